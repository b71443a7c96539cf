/*
 * Empty result type bound to XML as CtxInsAllResult; CtxInsAllCall returns it without setting
 * anything.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CtxInsAllResult")
public final class CtxInsAllResult extends ProcedureResult
{
    private static final long serialVersionUID = 1L;
    // Sin datos de salida
}
