/*
 * Holds seven String values as a mutable bean, bound by JAXB under the type name AccFam and
 * Serializable for Java serialization. Each setter stores its argument as given, null included,
 * and no field is checked or converted.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "AccFam")
public final class AccFam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String familia;
	private String usuario;
	private String ubicacion;
	/**
	 * texto1 to texto4 are four separate fields with their own accessors, not an indexed array, so
	 * a fifth would need a new field, getter and setter.
	 */
	private String texto1;
	private String texto2;
	private String texto3;
	private String texto4;

	public final String getFamilia() {
		return familia;
	}

	public final void setFamilia(String familia) {
		this.familia = familia;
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
}
