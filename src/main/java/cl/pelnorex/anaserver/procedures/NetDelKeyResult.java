package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Resultado del procedimiento almacenado: anaserver$NET_DEL_KEY.
 */
@XmlType(name = "NetDelKeyResult")
public final class NetDelKeyResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null if the procedure left its OUT count unset.
	 */
	private Integer deletedRows;
	
	/**
	 * @return the deletedRows
	 */
	public final Integer getDeletedRows() {
		return deletedRows;
	}
	
	/**
	 * @param deletedRows the deletedRows to set
	 */
	public final void setDeletedRows(Integer deletedRows) {
		this.deletedRows = deletedRows;
	}
}
