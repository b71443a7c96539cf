package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Resultado del procedimiento almacenado: anaserver$NET_HAS_KEY.
 */
@XmlType(name = "NetHasKeyResult")
public final class NetHasKeyResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null if the procedure left its OUT count unset.
	 */
	private Integer foundRows;
	
	/**
	 * @return the foundRows
	 */
	public final Integer getFoundRows() {
		return foundRows;
	}
	
	/**
	 * @param foundRows the foundRows to set
	 */
	public final void setFoundRows(Integer foundRows) {
		this.foundRows = foundRows;
	}
}
