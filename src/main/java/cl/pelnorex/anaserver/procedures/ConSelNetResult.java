package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Resultado del procedimiento almacenado: anaserver$CON_SEL_NET.
 */
@XmlType(name = "ConSelNetResult")
public final class ConSelNetResult extends ProcedureResult {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the procedure returned no result set; empty when it returned no rows.
	 */
	private List<AccConEntry> accCons;
	
	/**
	 * @return the accCons
	 */
	public final List<AccConEntry> getAccCons() {
		return accCons;
	}
	
	/**
	 * @param accCons the accCons to set
	 */
	public final void setAccCons(List<AccConEntry> accCons) {
		this.accCons = accCons;
	}
}
