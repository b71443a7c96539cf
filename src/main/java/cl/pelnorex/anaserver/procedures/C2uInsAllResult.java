/*
 * Empty result for c2u_ins_all, matching the return type of the other calls.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="C2uInsAllResult")
public final class C2uInsAllResult extends ProcedureResult{
	private static final long serialVersionUID = 1L;

}
