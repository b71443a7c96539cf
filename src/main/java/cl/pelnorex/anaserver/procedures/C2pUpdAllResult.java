/*
 * Carries updatedRows, the integer taken from the c2p_upd_all OUT parameter through toInteger.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="C2pUpdAllResult")
public final class C2pUpdAllResult extends ProcedureResult{
	private static final long serialVersionUID = 1L;

	private Integer updatedRows;

	public final Integer getUpdatedRows(){
		return this.updatedRows;
	}

	public final void setUpdatedRows(Integer updatedRows){
		this.updatedRows=updatedRows;
	}

}
