package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * U2p_Ins_All procedure result.
 *
 */
@XmlType(name = "U2pInsAllResult")
public final class U2pInsAllResult extends ProcedureResult {
//
// Constants.
//

    private static final long serialVersionUID = 1l;
}
