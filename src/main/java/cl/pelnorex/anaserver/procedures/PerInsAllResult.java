/*
 * Empty XML-bound result type returned by the profile insert call.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PerInsAllResult")
public final class PerInsAllResult extends ProcedureResult {
	private static final long serialVersionUID = 1L;
}
