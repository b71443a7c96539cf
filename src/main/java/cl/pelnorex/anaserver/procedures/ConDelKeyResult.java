/*
 * JAXB-mapped result of ConDelKeyProc that holds the count from out parameter 7.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="ConDelKeyResult")
public final class ConDelKeyResult extends ProcedureResult {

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
