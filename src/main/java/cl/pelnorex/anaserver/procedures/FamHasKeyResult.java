package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$fam_has_key.
 */
@XmlType(name = "FamHasKeyResult")
public final class FamHasKeyResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Output parameter FND_CNT */
	private Integer foundRows;

	/**
	 * Gets output parameter FND_CNT.
	 * 
	 * @return value
	 */
	public final Integer getFoundRows() {
		// Null means no count was returned, which differs from zero matching rows.
		return foundRows;
	}

	/**
	 * Sets output parameter FND_CNT.
	 * 
	 * @param value  value
	 */
	public final void setFoundRows(final Integer value) {
		foundRows = value;
	}
}
