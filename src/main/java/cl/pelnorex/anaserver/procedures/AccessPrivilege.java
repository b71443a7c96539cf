/*
 * Holds one AccPrv record of five nullable properties (tipo, numero, nombre, constante and
 * syslog), each a String or an Integer behind a final getter and setter with no validation, ready
 * for JAXB marshalling and Java serialization.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * The schema type name AccPrv is fixed independently of the class name.
 */
@XmlType(name="AccPrv")
public final class AccessPrivilege implements Serializable{
	private static final long serialVersionUID = 1L;

	private String tipo;
	private Integer numero;
	private String nombre;
	private String constante;
	private String syslog;

	public final String getTipo(){
		return this.tipo;
	}

	public final void setTipo(String tipo){
		this.tipo=tipo;
	}

	public final Integer getNumero(){
		return this.numero;
	}

	public final void setNumero(Integer numero){
		this.numero=numero;
	}

	public final String getNombre(){
		return this.nombre;
	}

	public final void setNombre(String nombre){
		this.nombre=nombre;
	}

	public final String getConstante(){
		return this.constante;
	}

	public final void setConstante(String constante){
		this.constante=constante;
	}

	public final String getSyslog(){
		return this.syslog;
	}

	public final void setSyslog(String syslog){
		this.syslog=syslog;
	}

}
