package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Holds the updated-row count that NetUpdAllCall reads from its OUT parameter, bound to XML as the
 * type NetUpdAllResult.
 */
@XmlType(name="NetUpdAllResult")
public final class NetUpdAllResult extends ProcedureResult
{
	private static final long serialVersionUID = 1L;
	private Integer updatedRows;
	public final Integer getUpdatedRows() {
		return this.updatedRows;
	}
	public final void setUpdatedRows(Integer updatedRows) {
		this.updatedRows = updatedRows;
	}
}
