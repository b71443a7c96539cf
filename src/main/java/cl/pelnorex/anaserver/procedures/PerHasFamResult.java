package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Holds the found-row count that PerHasFamCall reads from its OUT parameter, bound to XML as the
 * type PerHasFamResult.
 */
@XmlType(name="PerHasFamResult")
public final class PerHasFamResult extends ProcedureResult
{
	private static final long serialVersionUID = 1L;
	private Integer foundRows;
	public final Integer getFoundRows() {
		return this.foundRows;
	}
	public final void setFoundRows(Integer foundRows) {
		this.foundRows = foundRows;
	}
}
