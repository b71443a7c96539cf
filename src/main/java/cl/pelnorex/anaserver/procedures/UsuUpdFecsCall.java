/*
 * Runs anaserver$usu_upd_fecs with six positional inputs, fecPriLog and fecUltLog among them as
 * strings. It reads the INTEGER out value at 7 into a UsuUpdFecsResult and closes the statement in
 * finally whether or not execution throws.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdFecsCall extends ProcedureBase {

	public static UsuUpdFecsResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String codigoAdi,
			String fecPriLog, String fecUltLog)
			throws SQLException {
		UsuUpdFecsResult result = new UsuUpdFecsResult();
		CallableStatement cs = prepareCall(con,
				"{call anaserver$usu_upd_fecs(?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setString(4, codigoAdi);
			cs.setString(5, fecPriLog);
			cs.setString(6, fecUltLog);
			cs.registerOutParameter(7, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(7)));
		} finally {
			cs.close();
		}
		return result;
	}
}
