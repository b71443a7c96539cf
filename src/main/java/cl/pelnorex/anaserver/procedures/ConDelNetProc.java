/*
 * Calls anaserver$con_del_net with the user, code and terminal, plus tipoReg and a terminal value,
 * and returns the count from out parameter 6 in a ConDelNetResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class ConDelNetProc extends ProcedureBase {

  public static ConDelNetResult callConDelNet(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn, String tipoReg, String terminal) throws SQLException {

    ConDelNetResult result = new ConDelNetResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_del_net(?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, tipoReg);
      // The terminal argument is bound as parameter 5 and is separate from terminalIn in parameter
      // 3.
      cstmt.setString(5, terminal);
      cstmt.registerOutParameter(6, Types.INTEGER);
      cstmt.execute();

      result.setDeletedRows(toInteger(cstmt.getObject(6)));

    } finally {
      cstmt.close();
    }

    return result;
  }

}
