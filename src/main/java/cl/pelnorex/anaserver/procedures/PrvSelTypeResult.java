package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result of procedure anaserver$prv_sel_type.
 */
@XmlType(name = "PrvSelTypeResult")
public final class PrvSelTypeResult extends ProcedureResult {
	
	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Output parameter ACCPRVS */
	private List<AccessPrivilege> accPrvs;
	
	/**
	 * Gets output parameter ACCPRVS.
	 * 
	 * @return value
	 */
	public final List<AccessPrivilege> getAccPrvs() {
		// Null means no result set; an empty list means no privileges of that type.
		return accPrvs;
	}

	/**
	 * Sets output parameter ACCPRVS.
	 * 
	 * @param value  value
	 */
	public final void setAccPrvs(final List<AccessPrivilege> value) {
		accPrvs = value;
	}
	
}
