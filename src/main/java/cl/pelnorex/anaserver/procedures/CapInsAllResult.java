/*
 * Field-less JAXB result that CapInsAllProc returns after a completed call.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CapInsAllResult")
public final class CapInsAllResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;



}
