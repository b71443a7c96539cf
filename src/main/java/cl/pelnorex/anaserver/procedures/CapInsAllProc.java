/*
 * Calls anaserver$cap_ins_all with six inputs: the user, code and terminal, followed by codigo,
 * nombre and tipo.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class CapInsAllProc extends ProcedureBase {

  public static CapInsAllResult callCapInsAll(Connection connection,
                                              String usuarioIn,
                                              Integer codigoEcuIn,
                                              String terminalIn,
                                              String codigo,
                                              String nombre,
                                              Integer tipo) throws SQLException {

    CapInsAllResult result = new CapInsAllResult();

    // No out parameter is registered, and the boolean that execute returns is ignored.
    CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_ins_all(?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, codigo);
      cstmt.setString(5, nombre);
      // A null tipo is sent as SQL NULL of type INTEGER, not rejected.
      cstmt.setObject(6, tipo, Types.INTEGER);
      cstmt.execute();

    } finally {
      cstmt.close();
    }

    // The returned CapInsAllResult has no fields, so a normal return only tells the caller that
    // the call completed without an SQLException.
    return result;
  }

}
