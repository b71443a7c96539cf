package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * A result of calling a database procedure.
 * @see ProcedureBase
 */
@XmlType(name="ProcedureResult")
public abstract class ProcedureResult implements Serializable {

	/** Type-identifier */
	private static final long serialVersionUID = 1L;

}
