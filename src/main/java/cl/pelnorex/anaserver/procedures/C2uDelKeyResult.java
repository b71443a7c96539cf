/*
 * Carries deletedRows from the c2u_del_key OUT parameter; it is a separate type from
 * C2pDelKeyResult even though the shape matches.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="C2uDelKeyResult")
public final class C2uDelKeyResult extends ProcedureResult{
	private static final long serialVersionUID = 1L;

	private Integer deletedRows;

	public final Integer getDeletedRows(){
		return this.deletedRows;
	}

	public final void setDeletedRows(Integer deletedRows){
		this.deletedRows=deletedRows;
	}

}
