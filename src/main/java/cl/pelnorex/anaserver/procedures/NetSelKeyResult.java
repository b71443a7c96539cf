package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Carries the AccNet list filled by NetSelKeyCall, bound to XML as NetSelKeyResult; the list stays
 * null when no result set was read.
 */
@XmlType(name="NetSelKeyResult")
public final class NetSelKeyResult extends ProcedureResult
{
	private static final long serialVersionUID = 1L;
	private List<AccNet> accNets;
	public final List<AccNet> getAccNets() {
		return this.accNets;
	}
	public final void setAccNets(List<AccNet> accNets) {
		this.accNets = accNets;
	}
}
