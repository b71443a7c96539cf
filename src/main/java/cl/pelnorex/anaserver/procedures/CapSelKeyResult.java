/*
 * JAXB-mapped holder for the AccCap list that CapSelKeyProc reads.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name="CapSelKeyResult")
public final class CapSelKeyResult extends ProcedureResult {

  private static final long serialVersionUID = 0x1L;

  /**
   * Null if no result set was read, and an empty list if the set had no rows.
   */
  private List<AccCap> accCaps;

  public final List<AccCap> getAccCaps() {
    return accCaps;
  }
  public final void setAccCaps(List<AccCap> argValue) {
    accCaps = argValue;
  }

}
