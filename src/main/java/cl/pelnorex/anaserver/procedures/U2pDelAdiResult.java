package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$u2p_del_adi.
 */
@XmlType(name = "U2pDelAdiResult")
public final class U2pDelAdiResult extends ProcedureResult {
	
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
		// Null means no count was returned, which is not the same as zero rows deleted.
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
