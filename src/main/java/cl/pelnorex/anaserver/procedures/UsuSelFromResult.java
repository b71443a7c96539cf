/*
 * Holds the AccessUser rows that UsuSelFromProcedure.selectUsus maps, typed for JAXB as
 * UsuSelFromResult. Null means no result set arrived, and an empty list means no rows.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Usu_Sel_From procedure result.
 *
 */
@XmlType(name = "UsuSelFromResult")
public final class UsuSelFromResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
//
// Properties.
//

    private List<AccessUser> accUsus;

    public final List<AccessUser> getAccUsus() {
        return this.accUsus;
    }

    public final void setAccUsus(final List<AccessUser> accUsus) {
        this.accUsus = accUsus;
    }
}
