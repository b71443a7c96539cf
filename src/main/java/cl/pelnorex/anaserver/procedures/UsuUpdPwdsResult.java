/*
 * Carries the Integer out value from slot 14 of anaserver$usu_upd_pwds back to the caller; it
 * stays null until UsuUpdPwdsCall sets it.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "UsuUpdPwdsResult")
public final class UsuUpdPwdsResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;

	private Integer updatedRows;

	public final Integer getUpdatedRows() {
		return updatedRows;
	}

	public final void setUpdatedRows(Integer updatedRows) {
		this.updatedRows = updatedRows;
	}
}
