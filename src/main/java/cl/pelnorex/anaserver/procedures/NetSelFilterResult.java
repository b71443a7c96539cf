package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Resultado del procedimiento: anaserver$NET_SEL_FILTER.
 */
@XmlType(name = "NetSelFilterResult")
public final class NetSelFilterResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the procedure returned no result set.
	 */
	private List<AccNet> accNets;
	
	/**
	 * @return the accNets
	 */
	public final List<AccNet> getAccNets() {
		return accNets;
	}
	
	/**
	 * @param accNets the accNets to set
	 */
	public final void setAccNets(List<AccNet> accNets) {
		this.accNets = accNets;
	}
}
