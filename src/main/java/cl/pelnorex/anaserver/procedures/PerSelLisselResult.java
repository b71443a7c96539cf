/*
 * Holds the AccessPermission list that PerSelLisselQuery.selectLissel sets; it is null when no
 * cursor or result set was read and empty when no rows matched.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name="PerSelLisselResult")
public final class PerSelLisselResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;
	
    private List<AccessPermission> accPers;

	public final List<AccessPermission> getAccPers() {
		return this.accPers;
	}
	public final void setAccPers(final List<AccessPermission> accPers) {
		this.accPers = accPers;
	}
}
