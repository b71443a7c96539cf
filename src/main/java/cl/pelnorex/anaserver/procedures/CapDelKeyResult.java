/*
 * JAXB-mapped result type, named CapDelKeyResult in XML, that holds one nullable deleted-row
 * count.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CapDelKeyResult")
public final class CapDelKeyResult extends ProcedureResult {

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
