/*
 * Holds one mutable record of six values, four Strings and two Integers, read and written only
 * through its getters and setters. The JAXB XmlType annotation binds it under the type name
 * AccCtx, and Serializable lets it pass through Java serialization.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "AccCtx")
public final class AccCtx implements Serializable {

	private static final long serialVersionUID = 1L;

	private String station;
	private String subdrop;
	/**
	 * secuencia and codigoEcu are Integer, not int, so an unset value reads back as null rather
	 * than 0.
	 */
	private Integer secuencia;
	private String codigoAdi;
	private Integer codigoEcu;
	private String data;

	public final String getStation() {
		return station;
	}

	public final void setStation(String station) {
		this.station = station;
	}

	public final String getSubdrop() {
		return subdrop;
	}

	public final void setSubdrop(String subdrop) {
		this.subdrop = subdrop;
	}

	public final Integer getSecuencia() {
		return secuencia;
	}

	public final void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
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

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}
}
