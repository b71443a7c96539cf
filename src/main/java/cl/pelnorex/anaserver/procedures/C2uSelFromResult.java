/*
 * Holds the accCaps list that C2uSelFromCall fills; the list stays null when the call yields no
 * rows as a result set.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name="C2uSelFromResult")
public final class C2uSelFromResult extends ProcedureResult{
	private static final long serialVersionUID = 1L;

	private List<AccCap> accCaps;

	public final List<AccCap> getAccCaps(){
		return this.accCaps;
	}

	public final void setAccCaps(List<AccCap> accCaps){
		this.accCaps=accCaps;
	}

}
