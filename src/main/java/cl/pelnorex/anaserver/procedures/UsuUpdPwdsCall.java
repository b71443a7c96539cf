/*
 * Sends seven password Strings, along with the caller, target and state inputs, to
 * anaserver$usu_upd_pwds in a single call. It wraps the procedure's INTEGER out value in a
 * UsuUpdPwdsResult and closes the statement in finally.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdPwdsCall extends ProcedureBase {

	/**
	 * Binds thirteen inputs of anaserver$usu_upd_pwds and returns the integer out value at 14.
	 * Only pswVigDesd is numeric; a null there binds as SQL NULL.
	 */
	public static UsuUpdPwdsResult call(Connection con, String usuarioIn, Integer codigoEcuIn, String terminalIn, String codigoAdi,
		Integer pswVigDesd, String password, String password1, String password2, String password3, String password4,
		String password5, String password6, String pswEstado) throws SQLException {
		UsuUpdPwdsResult result = new UsuUpdPwdsResult();
		CallableStatement cs = prepareCall(con, "{call anaserver$usu_upd_pwds(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			// codigoEcuIn also binds through setObject with Types.INTEGER, so a null there reaches
			// the procedure as SQL NULL as well.
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setString(4, codigoAdi);
			cs.setObject(5, pswVigDesd, Types.INTEGER);
			// Unlike anaserver$per_upd_pwds, these password values bind as Strings at 6 to 12,
			// with pswEstado after them at 13.
			cs.setString(6, password);
			cs.setString(7, password1);
			cs.setString(8, password2);
			cs.setString(9, password3);
			cs.setString(10, password4);
			cs.setString(11, password5);
			cs.setString(12, password6);
			cs.setString(13, pswEstado);
			cs.registerOutParameter(14, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(14)));
		} finally {
			cs.close();
		}
		return result;
	}
}
