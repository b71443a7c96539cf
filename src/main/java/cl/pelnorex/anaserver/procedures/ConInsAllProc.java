package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Wraps anaserver$con_ins_all with twelve inputs. There is no out value.
 */
public final class ConInsAllProc extends ProcedureBase {

  public static ConInsAllResult callConInsAll(Connection connection, String tipoReg, Integer correl, String eclName,
                                              String usuario, String terminal, Long uniqueId, String horaConex, Integer eclStatus, String eclUltPing,
                                              String eclIncidencia, String eclRom, Long eclUptime) throws SQLException {

    ConInsAllResult result = new ConInsAllResult();

    CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_ins_all(?,?,?,?,?,?,?,?,?,?,?,?)}");
    try {
      cstmt.setString(1, tipoReg);
      cstmt.setObject(2, correl, Types.INTEGER);
      cstmt.setString(3, eclName);
      cstmt.setString(4, usuario);
      cstmt.setString(5, terminal);
      cstmt.setObject(6, uniqueId, Types.BIGINT);
      cstmt.setString(7, horaConex);
      cstmt.setObject(8, eclStatus, Types.INTEGER);
      cstmt.setString(9, eclUltPing);
      cstmt.setString(10, eclIncidencia);
      cstmt.setString(11, eclRom);
      // The uptime is bound as BIGINT. Hour and ping times are passed as strings.
      cstmt.setObject(12, eclUptime, Types.BIGINT);

      cstmt.execute();

    } finally {
      cstmt.close();
    }

    return result;
  }

}
