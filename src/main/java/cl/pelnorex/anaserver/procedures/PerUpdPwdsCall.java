package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdPwdsCall extends ProcedureBase {

	/**
	 * Binds thirteen inputs of anaserver$per_upd_pwds. The Long arguments bind as BIGINT and a
	 * null binds as SQL NULL. Returns the integer out value at position 14.
	 */
	public static PerUpdPwdsResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, Integer p_conexion,
			String p_easyaccess, Integer p_evento, Long p_fechanacimiento,
			Long p_fechatoken, Long p_td_chgpwd, Long p_td_exppwd,
			Long p_td_lognwrong, Long p_td_thpwd, Long p_td_wrngpwd)
			throws SQLException {
		PerUpdPwdsResult result = new PerUpdPwdsResult();
		// Fourteen markers. Inserting a parameter shifts the out index, which must be updated in
		// both places where it is used.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_pwds(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setObject(4, p_conexion, Types.INTEGER);
			cs.setString(5, p_easyaccess);
			cs.setObject(6, p_evento, Types.INTEGER);
			// Date and td values travel as BIGINT numbers, not as SQL date types.
			cs.setObject(7, p_fechanacimiento, Types.BIGINT);
			cs.setObject(8, p_fechatoken, Types.BIGINT);
			cs.setObject(9, p_td_chgpwd, Types.BIGINT);
			cs.setObject(10, p_td_exppwd, Types.BIGINT);
			cs.setObject(11, p_td_lognwrong, Types.BIGINT);
			cs.setObject(12, p_td_thpwd, Types.BIGINT);
			cs.setObject(13, p_td_wrngpwd, Types.BIGINT);
			cs.registerOutParameter(14, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(14)));
		} finally {
			// Closed in finally. The caller still owns the connection.
			cs.close();
		}
		return result;
	}
}
