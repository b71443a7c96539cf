/*
 * Holds six values of one record as a mutable JAXB bean under the type name AccLog that is also
 * Serializable. hora is kept as a String with no parsing.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "AccLog")
public final class AccLog implements Serializable {

	/**
	 * Fixed at 1, so streams written before a field was added still deserialize, with the new
	 * field left null.
	 */
	private static final long serialVersionUID = 1L;

	private String hora;
	private String codigoAdi;
	/**
	 * codigoEcu and codigoMsg are Integer, so null marks an unset value.
	 */
	private Integer codigoEcu;
	private String terminal;
	private Integer codigoMsg;
	private String mensaje;

	public final String getHora() {
		return hora;
	}

	public final void setHora(String hora) {
		this.hora = hora;
	}

	public final String getCodigoAdi() {
		return codigoAdi;
	}

	public final void setCodigoAdi(String codigoAdi) {
		this.codigoAdi = codigoAdi;
	}

	public final Integer getCodigoEcu() {
		return codigoEcu;
	}

	public final void setCodigoEcu(Integer codigoEcu) {
		this.codigoEcu = codigoEcu;
	}

	public final String getTerminal() {
		return terminal;
	}

	public final void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public final Integer getCodigoMsg() {
		return codigoMsg;
	}

	public final void setCodigoMsg(Integer codigoMsg) {
		this.codigoMsg = codigoMsg;
	}

	public final String getMensaje() {
		return mensaje;
	}

	public final void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
}
