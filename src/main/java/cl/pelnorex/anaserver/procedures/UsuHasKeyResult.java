/*
 * Carries the found-row count that UsuHasKeyProcedure.hasKey reads from output parameter 5, typed
 * for JAXB as UsuHasKeyResult; null until setFoundRows is called.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Usu_Has_Key procedure result.
 *
 */
@XmlType(name = "UsuHasKeyResult")
public final class UsuHasKeyResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
//
// Properties.
//

    private Integer foundRows;

    public final Integer getFoundRows() {
        return this.foundRows;
    }

    public final void setFoundRows(final Integer foundRows) {
        this.foundRows = foundRows;
    }
}
