/*
 * JAXB-mapped result of CapHasKeyProc that holds the count read from out parameter 5.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CapHasKeyResult")
public final class CapHasKeyResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;

  /**
   * CapHasKeyProc sets this from toInteger of that out value.
   */
  private Integer foundRows;

  public final Integer getFoundRows() {
    return foundRows;
  }
  public final void setFoundRows(Integer argValue) {
    foundRows = argValue;
  }

}
