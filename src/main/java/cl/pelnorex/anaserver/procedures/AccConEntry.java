package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * A connection register.
 */
@XmlType(name="AccCon")
public final class AccConEntry implements Serializable {

	/** Type-identifier */
	private static final long serialVersionUID = 1L;

	/** Value for column TIPO_REG */
	private String tipoReg;
	
	/** Value for column ECLNAME */
	private String eclName;
	
	/** Value for column UNIQUE_ID */
	private Long uniqueId;
	
	/** Value for column USUARIO */
	private String usuario;
	
	/** Value for column CORREL */
	private Integer correl;
	
	/** Value for column TERMINAL */
	private String terminal;
	
	/** Value for column HORA_CONEX */
	private String horaConex;
	
	/** Value for column ECL_ULT_PING */
	private String eclUltPing;
	
	/** Value for column ECL_UPTIME */
	private Long eclUptime;
	
	/**
	 * Gets column TIPO_REG.
	 * 
	 * @return value
	 */
	public final String getTipoReg() {
		// Each getter returns the stored column value as is; null stands for SQL NULL or a value
		// never set.
		return tipoReg;
	}
	
	/**
	 * Sets column TIPO_REG.
	 * 
	 * @param value  value
	 */
	public final void setTipoReg(final String value) {
		tipoReg = value;
	}
	
	/**
	 * Gets column ECLNAME.
	 * 
	 * @return value
	 */
	public final String getEclName() {
		return eclName;
	}
	
	/**
	 * Sets column ECLNAME.
	 * 
	 * @param value  value
	 */
	public final void setEclName(final String value) {
		eclName = value;
	}
	
	/**
	 * Gets column UNIQUE_ID.
	 * 
	 * @return value
	 */
	public final Long getUniqueId() {
		// UNIQUE_ID is a Long, so values beyond the Integer range fit.
		return uniqueId;
	}
	
	/**
	 * Sets column UNIQUE_ID.
	 * 
	 * @param value  value
	 */
	public final void setUniqueId(final Long value) {
		uniqueId = value;
	}
	
	/**
	 * Gets column USUARIO.
	 * 
	 * @return value
	 */
	public final String getUsuario() {
		return usuario;
	}
	
	/**
	 * Sets column USUARIO.
	 * 
	 * @param value  value
	 */
	public final void setUsuario(final String value) {
		usuario = value;
	}
	
	/**
	 * Gets column CORREL.
	 * 
	 * @return value
	 */
	public final Integer getCorrel() {
		// CORREL is an Integer, matching how the procedures bind it with Types.INTEGER.
		return correl;
	}
	
	/**
	 * Sets column CORREL.
	 * 
	 * @param value  value
	 */
	public final void setCorrel(final Integer value) {
		correl = value;
	}
	
	/**
	 * Gets column TERMINAL.
	 * 
	 * @return value
	 */
	public final String getTerminal() {
		return terminal;
	}
	
	/**
	 * Sets column TERMINAL.
	 * 
	 * @param value  value
	 */
	public final void setTerminal(final String value) {
		terminal = value;
	}
	
	/**
	 * Gets column HORA_CONEX.
	 * 
	 * @return value
	 */
	public final String getHoraConex() {
		// HORA_CONEX is kept as a string, so it is neither parsed nor checked here.
		return horaConex;
	}
	
	/**
	 * Sets column HORA_CONEX.
	 * 
	 * @param value  value
	 */
	public final void setHoraConex(final String value) {
		horaConex = value;
	}
	
	/**
	 * Gets column ECL_ULT_PING.
	 * 
	 * @return value
	 */
	public final String getEclUltPing() {
		// ECL_ULT_PING is a string, so no time conversion happens in this class.
		return eclUltPing;
	}
	
	/**
	 * Sets column ECL_ULT_PING.
	 * 
	 * @param value  value
	 */
	public final void setEclUltPing(final String value) {
		eclUltPing = value;
	}
	
	/**
	 * Gets column ECL_UPTIME.
	 * 
	 * @return value
	 */
	public final Long getEclUptime() {
		// ECL_UPTIME is a Long; null means no value was set.
		return eclUptime;
	}
	
	/**
	 * Sets column ECL_UPTIME.
	 * 
	 * @param value  value
	 */
	public final void setEclUptime(final Long value) {
		eclUptime = value;
	}
}
