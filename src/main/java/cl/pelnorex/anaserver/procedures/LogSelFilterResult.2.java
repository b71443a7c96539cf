package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result of procedure anaserver$log_sel_filter.
 */
@XmlType(name = "LogSelFilterResult")
public final class LogSelFilterResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;
	
	/** Output parameter ACCLOGS */
	private List<AccLog> accLogs;
	
	/**
	 * Gets output parameter ACCLOGS.
	 * 
	 * @return value
	 */
	public final List<AccLog> getAccLogs() {
		// Null means no result set was received; an empty list means no matching entries.
		return accLogs;
	}

	/**
	 * Sets output parameter ACCLOGS.
	 * 
	 * @param value  value
	 */
	public final void setAccLogs(final List<AccLog> value) {
		accLogs = value;
	}
	
}
