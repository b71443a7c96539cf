package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Wraps anaserver$con_del_key. The key is type, correl, name, user, terminal and unique id, and
 * the out parameter 7 gives the rows deleted.
 */
public final class ConDelKeyProc extends ProcedureBase {

  private static ConDelKeyResult runConDelKey(Connection connection,
                                              String tipoReg,
                                              Integer correl,
                                              String eclName,
                                              String usuario,
                                              String terminal,
                                              Long uniqueId) throws SQLException {

    ConDelKeyResult result = new ConDelKeyResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_del_key(?,?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, tipoReg);
      cstmt.setObject(2, correl, Types.INTEGER);
      cstmt.setString(3, eclName);
      cstmt.setString(4, usuario);
      cstmt.setString(5, terminal);
      // The unique id is bound as BIGINT, so a null id is sent as SQL NULL.
      cstmt.setObject(6, uniqueId, Types.BIGINT);
      cstmt.registerOutParameter(7, Types.INTEGER);
      cstmt.execute();

      result.setDeletedRows(toInteger(cstmt.getObject(7)));

    } finally {
      cstmt.close();
    }

    return result;
  }

  /**
   * Public entry point. It creates an instance, but runConDelKey is static, so the instance holds
   * no state.
   */
  public static ConDelKeyResult callConDelKey(Connection connection, String tipoReg, Integer correl, String eclName,
                                              String usuario, String terminal, Long uniqueId) throws SQLException {

    ConDelKeyProc callService = new ConDelKeyProc();

    return callService.runConDelKey(connection, tipoReg, correl, eclName, usuario, terminal,uniqueId);
  }

}
