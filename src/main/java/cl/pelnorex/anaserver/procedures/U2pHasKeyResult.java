/*
 * Carries the found-row count that U2pHasKeyProcedure.hasKey reads from output parameter 6, typed
 * for JAXB as U2pHasKeyResult; null until setFoundRows is called.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * U2p_Has_Key procedure result.
 *
 */
@XmlType(name = "U2pHasKeyResult")
public final class U2pHasKeyResult extends ProcedureResult {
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
