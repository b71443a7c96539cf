/*
 * Calls anaserver$cap_upd_all with six inputs of the same kinds and order as cap_ins_all, and
 * returns the row count from out parameter 7 in a CapUpdAllResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class CapUpdAllProc extends ProcedureBase {

  public static CapUpdAllResult callCapUpdAll(Connection connection,
                                              String usuarioIn,
                                              Integer codigoEcuIn,
                                              String terminalIn,
                                              String codigo,
                                              String nombre,
                                              Integer tipo) throws SQLException {

    CapUpdAllResult result = new CapUpdAllResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_upd_all(?,?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, codigo);
      cstmt.setString(5, nombre);
      cstmt.setObject(6, tipo, Types.INTEGER);
      // The seventh parameter is out-only. It must be registered before execute so that
      // getObject(7) can be read afterwards.
      cstmt.registerOutParameter(7, Types.INTEGER);
      cstmt.execute();

      // The count is read with getObject rather than getInt, so SQL NULL is not turned into 0 at
      // this step.
      result.setUpdatedRows(toInteger(cstmt.getObject(7)));

    } finally {
      cstmt.close();
    }

    return result;
  }

}
