/*
 * JAXB-mapped holder for the AccConEntry list that ConSelKeyProc reads.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name="ConSelKeyResult")
public final class ConSelKeyResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;

  /**
   * Null if no result set was read, and an empty list if the set had no rows.
   */
  private List<AccConEntry> accCons;

  public final List<AccConEntry> getAccCons() {
    return accCons;
  }
  public final void setAccCons(List<AccConEntry> argValue) {
    accCons = argValue;
  }

}
