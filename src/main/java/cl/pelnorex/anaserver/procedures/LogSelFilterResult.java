package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result wrapper for a log query; holds AccLog entries.
 * Result of procedure anaserver$log_sel_filter.
 */
@XmlType(name = "LogSelFilterResult")
public final class LogSelFilterResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null means no result set was set.
	 */
	private List<AccLog> accLogs;
	
	/**
	 * @return the accLogs
	 */
	public final List<AccLog> getAccLogs() {
		// Null means no result set was received; an empty list means no matching entries.
		return accLogs;
	}
	
	/**
	 * @param accLogs the accLogs to set
	 */
	public final void setAccLogs(List<AccLog> accLogs) {
		this.accLogs = accLogs;
	}
}
