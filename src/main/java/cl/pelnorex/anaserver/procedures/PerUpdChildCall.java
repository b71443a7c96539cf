package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdChildCall extends ProcedureBase {

	/**
	 * Binds eleven inputs of anaserver$per_upd_child and reads the integer out value from position
	 * 12. Null wrapper arguments bind as SQL NULL.
	 */
	public static PerUpdChildResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, Integer p_conexion,
			String p_dato1, String p_dato2, String p_dato3, String p_dato4,
			String p_dato5, String p_dato6, String p_subdrop)
			throws SQLException {
		PerUpdChildResult result = new PerUpdChildResult();
		// Twelve markers: eleven inputs and one out parameter. The count must track the indexes
		// below.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_child(?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setObject(4, p_conexion, Types.INTEGER);
			cs.setString(5, p_dato1);
			cs.setString(6, p_dato2);
			cs.setString(7, p_dato3);
			cs.setString(8, p_dato4);
			cs.setString(9, p_dato5);
			cs.setString(10, p_dato6);
			cs.setString(11, p_subdrop);
			cs.registerOutParameter(12, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(12)));
		} finally {
			// Closed in finally. The connection is not closed here.
			cs.close();
		}
		return result;
	}
}
