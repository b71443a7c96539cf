package cl.pelnorex.anaserver.procedures;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdAllCall extends ProcedureBase {

	/**
	 * Binds all arguments in order to the thirty-seven input placeholders of anaserver$per_upd_all
	 * and returns the procedure's integer out value. Any argument may be null. Integer, Long and
	 * BigDecimal nulls reach the procedure as SQL NULL of the declared type.
	 */
	public static PerUpdAllResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, Integer p_conexion,
			String p_dato1, String p_dato2, String p_dato3, String p_dato4,
			String p_dato5, String p_dato6, Integer p_evento, String p_login,
			BigDecimal p_nrodocumento, BigDecimal p_nrotransaccion,
			String p_operacion, String p_rut, String p_sequence,
			Integer p_sistema, Integer p_subsistema, Long p_td_parmstrmap,
			Integer p_tipodocumento, String p_tipolectura01,
			String p_tipolectura02, String p_tipolectura03,
			String p_tipolectura04, String p_tipolectura05,
			String p_tipolectura06, String p_tipolectura07,
			String p_tipolectura08, String p_tipolectura09,
			String p_tipolectura10, String p_tipolectura11,
			String p_tipolectura12, String p_tipolectura13,
			String p_tipolectura14, String p_tipolectura15,
			String p_tipolectura16) throws SQLException {
		PerUpdAllResult result = new PerUpdAllResult();
		// The placeholder count must equal the highest index bound below: 37 inputs plus the out
		// parameter at 38. Adding a parameter means adding a marker here and renumbering every
		// later index.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			// setObject with an explicit type is used instead of setInt so that a null Integer
			// binds as SQL NULL rather than failing on unboxing.
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setObject(4, p_conexion, Types.INTEGER);
			cs.setString(5, p_dato1);
			cs.setString(6, p_dato2);
			cs.setString(7, p_dato3);
			cs.setString(8, p_dato4);
			cs.setString(9, p_dato5);
			cs.setString(10, p_dato6);
			cs.setObject(11, p_evento, Types.INTEGER);
			cs.setString(12, p_login);
			cs.setBigDecimal(13, p_nrodocumento);
			cs.setBigDecimal(14, p_nrotransaccion);
			cs.setString(15, p_operacion);
			cs.setString(16, p_rut);
			cs.setString(17, p_sequence);
			cs.setObject(18, p_sistema, Types.INTEGER);
			cs.setObject(19, p_subsistema, Types.INTEGER);
			cs.setObject(20, p_td_parmstrmap, Types.BIGINT);
			cs.setObject(21, p_tipodocumento, Types.INTEGER);
			cs.setString(22, p_tipolectura01);
			cs.setString(23, p_tipolectura02);
			cs.setString(24, p_tipolectura03);
			cs.setString(25, p_tipolectura04);
			cs.setString(26, p_tipolectura05);
			cs.setString(27, p_tipolectura06);
			cs.setString(28, p_tipolectura07);
			cs.setString(29, p_tipolectura08);
			cs.setString(30, p_tipolectura09);
			cs.setString(31, p_tipolectura10);
			cs.setString(32, p_tipolectura11);
			cs.setString(33, p_tipolectura12);
			cs.setString(34, p_tipolectura13);
			cs.setString(35, p_tipolectura14);
			cs.setString(36, p_tipolectura15);
			cs.setString(37, p_tipolectura16);
			// The out parameter is registered last because it sits at the final position of the
			// call.
			cs.registerOutParameter(38, Types.INTEGER);
			cs.execute();

			// toInteger converts whatever numeric object the driver returns for the INTEGER out
			// parameter.
			result.setUpdatedRows(toInteger(cs.getObject(38)));
		} finally {
			// Closing in finally frees the statement even when a bind or execute throws. The
			// connection stays open and remains the caller's to close.
			cs.close();
		}
		return result;
	}
}
