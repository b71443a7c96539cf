/*
 * Wraps one call of anaserver$per_upd_flags. Five inputs are bound, the sixth slot is registered
 * as an INTEGER out value, and the statement is closed in finally after that value is copied into
 * a PerUpdFlagsResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdFlagsCall extends ProcedureBase {

	/**
	 * Sends indicadores as one string to anaserver$per_upd_flags and returns the integer out value
	 * at position 6.
	 */
	public static PerUpdFlagsResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, Integer codigoEcu,
			String indicadores) throws SQLException {
		PerUpdFlagsResult result = new PerUpdFlagsResult();
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_flags(?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setObject(4, codigoEcu, Types.INTEGER);
			cs.setString(5, indicadores);
			cs.registerOutParameter(6, Types.INTEGER);
			cs.execute();

			// getObject yields null if the procedure left the out value NULL, before the inherited
			// toInteger produces the stored Integer.
			result.setUpdatedRows(toInteger(cs.getObject(6)));
		} finally {
			cs.close();
		}
		return result;
	}
}
