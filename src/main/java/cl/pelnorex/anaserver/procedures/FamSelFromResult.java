package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result of procedure anaserver$fam_sel_from.
 */
@XmlType(name = "FamSelFromResult")
public final class FamSelFromResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Output parameter ACCFAMS */
	private List<AccFam> accFams;
	
	/**
	 * Gets output parameter ACCFAMS.
	 * 
	 * @return value
	 */
	public final List<AccFam> getAccFams() {
		// Null means no result set arrived; an empty list means the query matched no rows.
		return accFams;
	}

	/**
	 * Sets output parameter ACCFAMS.
	 * 
	 * @param value  value
	 */
	public final void setAccFams(final List<AccFam> value) {
		accFams = value;
	}
}
