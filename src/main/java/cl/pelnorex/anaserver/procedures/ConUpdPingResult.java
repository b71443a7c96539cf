package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Resultado del procedimiento almacenado: anaserver$CON_UPD_PING.
 */
@XmlType(name = "ConUpdPingResult")
public final class ConUpdPingResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null if the procedure left its OUT count unset.
	 */
	private Integer updatedRows;
	
	/**
	 * @return the updatedRows
	 */
	public final Integer getUpdatedRows() {
		return updatedRows;
	}
	
	/**
	 * @param updatedRows the updatedRows to set
	 */
	public final void setUpdatedRows(Integer updatedRows) {
		this.updatedRows = updatedRows;
	}
}
