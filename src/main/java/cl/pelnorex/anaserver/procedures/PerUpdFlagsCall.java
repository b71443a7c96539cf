package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdFlagsCall extends ProcedureBase {

	/**
	 * Sends p_payload as one string to anaserver$per_upd_flags and returns the integer out value
	 * at position 6.
	 */
	public static PerUpdFlagsResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, Integer p_conexion,
			String p_payload) throws SQLException {
		PerUpdFlagsResult result = new PerUpdFlagsResult();
		// Six markers: five inputs plus the out parameter.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_flags(?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setObject(4, p_conexion, Types.INTEGER);
			cs.setString(5, p_payload);
			cs.registerOutParameter(6, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(6)));
		} finally {
			// Closed in finally, also on failure.
			cs.close();
		}
		return result;
	}
}
