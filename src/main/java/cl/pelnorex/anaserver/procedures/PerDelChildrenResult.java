package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Holds the deleted-row count that PerDelChildrenCall reads from its OUT parameter, bound to XML
 * as the type PerDelChildrenResult.
 */
@XmlType(name="PerDelChildrenResult")
public final class PerDelChildrenResult extends ProcedureResult
{
	private static final long serialVersionUID = 1L;
	private Integer deletedRows;
	public final Integer getDeletedRows() {
		return this.deletedRows;
	}
	public final void setDeletedRows(Integer deletedRows) {
		this.deletedRows = deletedRows;
	}
}
