/*
 * Empty result for c2p_ins_all, keeping the call's return type uniform.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="C2pInsAllResult")
public final class C2pInsAllResult extends ProcedureResult{
	private static final long serialVersionUID = 1L;

}
