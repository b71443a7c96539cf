/*
 * Carries the updated-row count that U2pUpdAdiProcedure.updAdi reads from output parameter 6,
 * named U2pUpdAdiResult for JAXB; it stays null until setUpdatedRows runs.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * U2p_Upd_Adi procedure result.
 *
 */
@XmlType(name = "U2pUpdAdiResult")
public final class U2pUpdAdiResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
//
// Properties.
//

    private Integer updatedRows;

    public final Integer getUpdatedRows() {
        return this.updatedRows;
    }

    public final void setUpdatedRows(final Integer updatedRows) {
        this.updatedRows = updatedRows;
    }
}
