/*
 * XML-bound result for the per_sel_adi call, holding the mapped profile list, or null when no
 * result set was read.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name = "PerSelAdiResult")
public final class PerSelAdiResult extends ProcedureResult {
	private static final long serialVersionUID = 1L;
	private List<AccessPermission> accPers;
	public final List<AccessPermission> getAccPers() {return accPers;}
	public final void setAccPers(List<AccessPermission> accPers) {this.accPers = accPers;}
}
