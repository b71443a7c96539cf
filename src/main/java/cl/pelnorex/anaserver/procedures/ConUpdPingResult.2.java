package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result holding the updatedRows count of a procedure call; it may be null.
 */
@XmlType(name="ConUpdPingResult")
public final class ConUpdPingResult extends ProcedureResult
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
