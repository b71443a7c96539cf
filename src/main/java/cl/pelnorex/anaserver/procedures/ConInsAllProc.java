/*
 * Calls anaserver$con_ins_all with twelve inputs and no out parameter, then returns an empty
 * ConInsAllResult once the call completes.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class ConInsAllProc extends ProcedureBase {

  public static ConInsAllResult callConInsAll(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
                                              String tipoReg, String eclName, Long uniqueId, String usuario, Integer correl, String terminal,
                                              String horaConex, String eclUltPing, Long eclUptime) throws SQLException {

    ConInsAllResult result = new ConInsAllResult();

    // The placeholders map one to one onto the arguments in declaration order, 1 through 12, so a
    // new argument means changing the escape string and the indexes together.
    CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_ins_all(?,?,?,?,?,?,?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, usuarioIn);
      cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
      cstmt.setString(3, terminalIn);
      cstmt.setString(4, tipoReg);
      cstmt.setString(5, eclName);
      // The boxed numbers are bound through setObject with an explicit type: BIGINT for the Long
      // values and INTEGER for correl, so each may be null.
      cstmt.setObject(6, uniqueId, Types.BIGINT);
      cstmt.setString(7, usuario);
      cstmt.setObject(8, correl, Types.INTEGER);
      cstmt.setString(9, terminal);
      cstmt.setString(10, horaConex);
      cstmt.setString(11, eclUltPing);
      cstmt.setObject(12, eclUptime, Types.BIGINT);

      cstmt.execute();

    } finally {
      cstmt.close();
    }

    return result;
  }

}
