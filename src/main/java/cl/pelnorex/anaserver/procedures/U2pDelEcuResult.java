/*
 * Holds the deleted-row count that U2pDelEcuProcedure.delEcu reads from the fifth output
 * parameter, named U2pDelEcuResult for JAXB; the count stays null until setDeletedRows runs.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * U2p_Del_Ecu procedure result.
 *
 */
@XmlType(name = "U2pDelEcuResult")
public final class U2pDelEcuResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
//
// Properties.
//

    private Integer deletedRows;

    public final Integer getDeletedRows() {
        return this.deletedRows;
    }

    public final void setDeletedRows(final Integer deletedRows) {
        this.deletedRows = deletedRows;
    }
}
