/*
 * Holds twenty-one values of one record as a mutable bean, bound by JAXB under the type name
 * AccNet and Serializable for Java serialization. Only circuito is numeric. Every other field,
 * including the address, key, hour and habilitado values, is a String stored exactly as its setter
 * receives it. No setter validates, trims or converts, so the bean accepts any text, null
 * included, and hands it back unchanged.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "AccNet")
public final class AccNet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombre;
	private String familia;
	private String tipo;
	/**
	 * direccionIp is plain text; nothing here parses it or checks that it holds an address.
	 */
	private String direccionIp;
	private String pollPrimario;
	private String pollBackup;
	/**
	 * circuito is the only non-String field; being Integer, it reads back null until set.
	 */
	private Integer circuito;
	/**
	 * masterkey1, masterkey2, horaKey1 and horaKey2 are four independent Strings; setting one
	 * never changes another.
	 */
	private String masterkey1;
	private String masterkey2;
	private String horaKey1;
	private String horaKey2;
	private String grupoDyn;
	private String printer;
	private String usuario;
	/**
	 * usuario, ubicacion and texto1 to texto4 repeat field names of AccFam but are separate
	 * copies; nothing here keeps the two beans in step.
	 */
	private String ubicacion;
	private String texto1;
	private String texto2;
	private String texto3;
	private String texto4;
	private String serieterm;
	/**
	 * habilitado is a String rather than a boolean, so any text, including null, is accepted and
	 * returned unchanged.
	 */
	private String habilitado;

	public final String getNombre() {
		return nombre;
	}

	public final void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public final String getFamilia() {
		return familia;
	}

	public final void setFamilia(String familia) {
		this.familia = familia;
	}

	public final String getTipo() {
		return tipo;
	}

	public final void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public final String getDireccionIp() {
		return direccionIp;
	}

	public final void setDireccionIp(String direccionIp) {
		this.direccionIp = direccionIp;
	}

	public final String getPollPrimario() {
		return pollPrimario;
	}

	public final void setPollPrimario(String pollPrimario) {
		this.pollPrimario = pollPrimario;
	}

	public final String getPollBackup() {
		return pollBackup;
	}

	public final void setPollBackup(String pollBackup) {
		this.pollBackup = pollBackup;
	}

	public final Integer getCircuito() {
		return circuito;
	}

	public final void setCircuito(Integer circuito) {
		this.circuito = circuito;
	}

	public final String getMasterkey1() {
		return masterkey1;
	}

	public final void setMasterkey1(String masterkey1) {
		this.masterkey1 = masterkey1;
	}

	public final String getMasterkey2() {
		return masterkey2;
	}

	public final void setMasterkey2(String masterkey2) {
		this.masterkey2 = masterkey2;
	}

	public final String getHoraKey1() {
		return horaKey1;
	}

	public final void setHoraKey1(String horaKey1) {
		this.horaKey1 = horaKey1;
	}

	public final String getHoraKey2() {
		return horaKey2;
	}

	public final void setHoraKey2(String horaKey2) {
		this.horaKey2 = horaKey2;
	}

	public final String getGrupoDyn() {
		return grupoDyn;
	}

	public final void setGrupoDyn(String grupoDyn) {
		this.grupoDyn = grupoDyn;
	}

	public final String getPrinter() {
		return printer;
	}

	public final void setPrinter(String printer) {
		this.printer = printer;
	}

	public final String getUsuario() {
		return usuario;
	}

	public final void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public final String getUbicacion() {
		return ubicacion;
	}

	public final void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}

	public final String getTexto1() {
		return texto1;
	}

	public final void setTexto1(String texto1) {
		this.texto1 = texto1;
	}

	public final String getTexto2() {
		return texto2;
	}

	public final void setTexto2(String texto2) {
		this.texto2 = texto2;
	}

	public final String getTexto3() {
		return texto3;
	}

	public final void setTexto3(String texto3) {
		this.texto3 = texto3;
	}

	public final String getTexto4() {
		return texto4;
	}

	public final void setTexto4(String texto4) {
		this.texto4 = texto4;
	}

	public final String getSerieterm() {
		return serieterm;
	}

	public final void setSerieterm(String serieterm) {
		this.serieterm = serieterm;
	}

	public final String getHabilitado() {
		return habilitado;
	}

	public final void setHabilitado(String habilitado) {
		this.habilitado = habilitado;
	}
}
