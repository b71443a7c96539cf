/*
 * Runs anaserver$per_upd_pwds, binding six leading inputs and seven Long values by position, then
 * returns the INTEGER out value from slot 14 inside a PerUpdPwdsResult. Like the other calls in
 * this package, it closes the statement in a finally block, whether or not execution throws.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdPwdsCall extends ProcedureBase {

	public static PerUpdPwdsResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, Integer codigoEcu,
			String indicadores, Integer vigPassw, Long password,
			Long password1, Long password2, Long password3,
			Long password4, Long password5, Long password6)
			throws SQLException {
		PerUpdPwdsResult result = new PerUpdPwdsResult();
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_pwds(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setObject(4, codigoEcu, Types.INTEGER);
			cs.setString(5, indicadores);
			// vigPassw binds as INTEGER at 6, so the seven Long values take 7 to 13: password at
			// 7, passwordN at 7 + N, and password6 at 13.
			cs.setObject(6, vigPassw, Types.INTEGER);
			// password and password1 to password6 travel as BIGINT numbers.
			cs.setObject(7, password, Types.BIGINT);
			cs.setObject(8, password1, Types.BIGINT);
			cs.setObject(9, password2, Types.BIGINT);
			cs.setObject(10, password3, Types.BIGINT);
			cs.setObject(11, password4, Types.BIGINT);
			cs.setObject(12, password5, Types.BIGINT);
			cs.setObject(13, password6, Types.BIGINT);
			cs.registerOutParameter(14, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(14)));
		} finally {
			cs.close();
		}
		return result;
	}
}
