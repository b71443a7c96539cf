package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdFecsCall extends ProcedureBase {

	/**
	 * Binds six inputs of anaserver$usu_upd_fecs and returns the integer out value at 7. The
	 * date-like arguments are passed as strings.
	 */
	public static UsuUpdFecsResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, String p_contrato,
			String p_inicio, String p_login)
			throws SQLException {
		UsuUpdFecsResult result = new UsuUpdFecsResult();
		// Seven markers: six inputs plus the out parameter.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$usu_upd_fecs(?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setString(4, p_contrato);
			cs.setString(5, p_inicio);
			cs.setString(6, p_login);
			cs.registerOutParameter(7, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(7)));
		} finally {
			// Closed in finally.
			cs.close();
		}
		return result;
	}
}
