package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Representa un capila de recepciones de las cuentas del servidor.<BR>
 * <BR>
 */
@XmlType(name = "AccCap")
public final class AccCap implements Serializable {
	
	/**
	 * Plain serializable bean used as an XML type; all fields may be null.
	 */
	private static final long serialVersionUID = 1L;
	
	private String	codigo;
	private String	nombre;
	private Integer	tipo;
	private String	valor;
	
	/**
	 * A public no-argument constructor is required for XML binding.
	 */
	public AccCap() {
		
	}
	
	/**
	 * @return the codigo
	 */
	public final String getCodigo() {
		return codigo;
	}
	
	/**
	 * @param codigo the codigo to set
	 */
	public final void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * @return the nombre
	 */
	public final String getNombre() {
		return nombre;
	}
	
	/**
	 * @param nombre the nombre to set
	 */
	public final void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	/**
	 * @return the tipo
	 */
	public final Integer getTipo() {
		return tipo;
	}
	
	/**
	 * @param tipo the tipo to set
	 */
	public final void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * @return the valor
	 */
	public final String getValor() {
		return valor;
	}
	
	/**
	 * @param valor the valor to set
	 */
	public final void setValor(String valor) {
		this.valor = valor;
	}
}
