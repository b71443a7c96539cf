/*
 * Field-less JAXB result that ConInsAllProc returns after a completed call.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="ConInsAllResult")
public final class ConInsAllResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;



}
