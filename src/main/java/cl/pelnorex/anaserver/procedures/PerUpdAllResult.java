/*
 * Carries the single Integer out value of anaserver$per_upd_all back to the caller; it stays null
 * until set.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PerUpdAllResult")
public final class PerUpdAllResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;

	private Integer updatedRows;

	public final Integer getUpdatedRows() {
		return updatedRows;
	}

	public final void setUpdatedRows(Integer updatedRows) {
		this.updatedRows = updatedRows;
	}
}
