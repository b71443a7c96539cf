/*
 * Holds the Integer out value that PerUpdChildCall reads from anaserver$per_upd_child; it is null
 * until set and is JAXB-bound and Serializable.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PerUpdChildResult")
public final class PerUpdChildResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;

	private Integer updatedRows;

	public final Integer getUpdatedRows() {
		return updatedRows;
	}

	public final void setUpdatedRows(Integer updatedRows) {
		this.updatedRows = updatedRows;
	}
}
