/*
 * Calls anaserver$con_del_key and reports the count it returns in a ConDelKeyResult. The public
 * callConDelKey passes its arguments unchanged to the private runConDelKey, which prepares,
 * executes and closes the statement.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Wraps anaserver$con_del_key. The key is tipoReg, eclName and uniqueId after the scope triple,
 * and the out parameter 7 gives the rows deleted.
 */
public final class ConDelKeyProc extends ProcedureBase {

  /**
   * The argument order follows the placeholders: user, code and terminal in 1 to 3, then tipoReg,
   * eclName and uniqueId in 4 to 6. Any change here must keep these indexes matched to the escape
   * string.
   */
  private static ConDelKeyResult runConDelKey(Connection connection,
                                              String usuarioIn,
                                              Integer codigoEcuIn,
                                              String terminalIn,
                                              String tipoReg,
                                              String eclName,
                                              Long uniqueId) throws SQLException {

    ConDelKeyResult result = new ConDelKeyResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_del_key(?,?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, tipoReg);
      cstmt.setString(5, eclName);
      // uniqueId is a Long bound as BIGINT, so a null value reaches the procedure as SQL NULL.
      cstmt.setObject(6, uniqueId, Types.BIGINT);
      cstmt.registerOutParameter(7, Types.INTEGER);
      cstmt.execute();

      result.setDeletedRows(toInteger(cstmt.getObject(7)));

    } finally {
      // The statement is closed whether execute and the read of parameter 7 succeed or throw.
      cstmt.close();
    }

    return result;
  }

  /**
   * Public entry point; it delegates to runConDelKey.
   */
  public static ConDelKeyResult callConDelKey(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
                                              String tipoReg, String eclName, Long uniqueId) throws SQLException {

    // The arguments are forwarded in the same order in which they were received.
    return runConDelKey(connection, usuarioIn, codigoEcuIn, terminalIn, tipoReg, eclName,uniqueId);
  }

}
