/*
 * JAXB-mapped result of CapUpdAllProc that carries the row count from out parameter 7.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CapUpdAllResult")
public final class CapUpdAllResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;

  /**
   * Stays null until setUpdatedRows is called.
   */
  private Integer updatedRows;

  public final Integer getUpdatedRows() {
    return updatedRows;
  }
  public final void setUpdatedRows(Integer argValue) {
    updatedRows = argValue;
  }

}
