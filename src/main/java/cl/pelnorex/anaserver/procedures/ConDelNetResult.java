/*
 * JAXB-mapped result of ConDelNetProc that holds the count from out parameter 6.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="ConDelNetResult")
public final class ConDelNetResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;

  /**
   * Stays null until setDeletedRows is called.
   */
  private Integer deletedRows;

  public final Integer getDeletedRows() {
    return deletedRows;
  }
  public final void setDeletedRows(Integer argValue) {
    deletedRows = argValue;
  }

}
