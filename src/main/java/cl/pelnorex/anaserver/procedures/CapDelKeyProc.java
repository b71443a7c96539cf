package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Wraps the stored procedure anaserver$cap_del_key. Its fifth parameter is an INTEGER out value
 * holding the count deleted.
 */
public final class CapDelKeyProc extends ProcedureBase {

  public static CapDelKeyResult callCapDelKey(Connection connection,
                                              String usuarioIn,
                                              Integer codigoEcuIn,
                                              String terminalIn,
                                              String codigo) throws SQLException {

    CapDelKeyResult result = new CapDelKeyResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_del_key(?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      // setObject with Types.INTEGER lets a null codigoEcuIn reach the procedure as SQL NULL, which
      // a primitive setter could not do.
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, codigo);
      // The OUT parameter must be registered before execute, or the driver has no slot to fill for
      // getObject(5).
      cstmt.registerOutParameter(5, Types.INTEGER);
      cstmt.execute();

      // Read with getObject rather than getInt. getInt would report an SQL NULL as 0.
      result.setDeletedRows(toInteger(cstmt.getObject(5)));

    } finally {
      // The statement is closed in finally, so it is released even when execute throws.
      cstmt.close();
    }

    return result;
  }

}
