package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Usu_Ins_All procedure result.
 *
 */
@XmlType(name = "UsuInsAllResult")
public final class UsuInsAllResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
}
