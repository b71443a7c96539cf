/*
 * Carries what ConUpdAllProcedure.updateAll reads back from anaserver$con_upd_all, for XML binding
 * and Java serialization.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ConUpdAllResult")
public final class ConUpdAllResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set from OUT parameter 13, registered as INTEGER, only after execute returns.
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
