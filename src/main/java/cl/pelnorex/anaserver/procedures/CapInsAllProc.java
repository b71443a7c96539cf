package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Wraps anaserver$cap_ins_all. It has no out parameter, so the returned result carries no data.
 */
public final class CapInsAllProc extends ProcedureBase {

  public static CapInsAllResult callCapInsAll(Connection connection,
                                              String eclName,
                                              Integer correl,
                                              String capCodigo,
                                              String usuario,
                                              String horaNet,
                                              Integer value) throws SQLException {

    CapInsAllResult result = new CapInsAllResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_ins_all(?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, eclName);
      cstmt.setObject(2, correl, Types.INTEGER);
      cstmt.setString(3, capCodigo);
      cstmt.setString(4, usuario);
      cstmt.setString(5, horaNet);
      // A null value is sent as SQL NULL of type INTEGER, not rejected.
      cstmt.setObject(6, value, Types.INTEGER);
      cstmt.execute();

    } finally {
      // Closed on every path, including when execute fails.
      cstmt.close();
    }

    return result;
  }

}
