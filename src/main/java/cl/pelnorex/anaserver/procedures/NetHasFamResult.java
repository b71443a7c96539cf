package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Resultado del procedimiento almacenado: anaserver$NET_HAS_FAM.
 */
@XmlType(name = "NetHasFamResult")
public final class NetHasFamResult extends ProcedureResult {
	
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
