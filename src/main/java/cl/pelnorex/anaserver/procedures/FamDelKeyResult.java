package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$fam_del_key.
 */
@XmlType(name = "FamDelKeyResult")
public final class FamDelKeyResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Output parameter DEL_CNT */
	private Integer deletedRows;
	
	/**
	 * Gets output parameter DEL_CNT.
	 * 
	 * @return value
	 */
	public final Integer getDeletedRows() {
		// Null means the count was never read or the procedure returned SQL NULL, not zero.
		return deletedRows;
	}

	/**
	 * Sets output parameter DEL_CNT.
	 * 
	 * @param value  value
	 */
	public final void setDeletedRows(final Integer value) {
		deletedRows = value;
	}
}
