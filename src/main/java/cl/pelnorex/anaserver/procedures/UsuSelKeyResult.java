/*
 * Carries a list of AccessUser entries; the setter keeps the given reference, so later changes to
 * that list show through.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name = "UsuSelKeyResult")
public final class UsuSelKeyResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;

	private List<AccessUser> accUsus;

	public final List<AccessUser> getAccUsus() {
		return accUsus;
	}

	public final void setAccUsus(List<AccessUser> accUsus) {
		this.accUsus = accUsus;
	}
}
