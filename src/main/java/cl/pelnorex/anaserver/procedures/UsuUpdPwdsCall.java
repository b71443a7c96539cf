package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdPwdsCall extends ProcedureBase {

	/**
	 * Binds thirteen inputs of anaserver$usu_upd_pwds and returns the integer out value at 14.
	 * Only p_revision is numeric; a null there binds as SQL NULL.
	 */
	public static UsuUpdPwdsResult call(Connection con, String p_codigoadi, Integer p_codigoeve, String p_codigousu, String p_login,
		Integer p_revision, String p_rutof, String p_rutusu, String p_serieterm, String p_tipousu, String p_transportml,
		String p_transportst, String p_uso, String p_validacion) throws SQLException {
		UsuUpdPwdsResult result = new UsuUpdPwdsResult();
		// Fourteen markers. The out index 14 appears twice below and both must change together.
		CallableStatement cs = prepareCall(con, "{call anaserver$usu_upd_pwds(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setString(4, p_login);
			cs.setObject(5, p_revision, Types.INTEGER);
			cs.setString(6, p_rutof);
			cs.setString(7, p_rutusu);
			cs.setString(8, p_serieterm);
			cs.setString(9, p_tipousu);
			cs.setString(10, p_transportml);
			cs.setString(11, p_transportst);
			cs.setString(12, p_uso);
			cs.setString(13, p_validacion);
			cs.registerOutParameter(14, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(14)));
		} finally {
			// Closed in finally. The connection is not closed here.
			cs.close();
		}
		return result;
	}
}
