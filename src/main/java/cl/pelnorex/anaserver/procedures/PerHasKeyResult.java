/*
 * Result holder for a single nullable Integer row count, bound to XML under the type name
 * PerHasKeyResult.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PerHasKeyResult")
public final class PerHasKeyResult extends ProcedureResult {
	private static final long serialVersionUID = 1L;
	private Integer foundRows;
	public final Integer getFoundRows() {return foundRows;}
	public final void setFoundRows(Integer foundRows) {this.foundRows = foundRows;}
}
