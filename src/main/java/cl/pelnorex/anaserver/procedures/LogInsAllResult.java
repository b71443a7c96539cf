package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$log_ins_all.
 */
@XmlType(name = "LogInsAllResult")
public final class LogInsAllResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;
}
