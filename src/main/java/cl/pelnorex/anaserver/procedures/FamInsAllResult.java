package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Result of procedure anaserver$fam_ins_all.
 */
@XmlType(name = "FamInsAllResult")
public final class FamInsAllResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;
}
