package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$fam_upd_all.
 */
@XmlType(name = "FamUpdAllResult")
public final class FamUpdAllResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Output parameter UPD_CNT */
	private Integer updatedRows;
	
	/**
	 * Gets output parameter UPD_CNT.
	 * 
	 * @return value
	 */
	public final Integer getUpdatedRows() {
		// Null means no count was returned.
		return updatedRows;
	}

	/**
	 * Sets output parameter UPD_CNT.
	 * 
	 * @param value  value
	 */
	public final void setUpdatedRows(final Integer value) {
		updatedRows = value;
	}
}
