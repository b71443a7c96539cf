/*
 * Runs anaserver$per_upd_child with eleven positional inputs, all of them also taken by
 * per_upd_all. It returns the integer out value from position 12 in a PerUpdChildResult and closes
 * the statement in finally even when execute throws.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdChildCall extends ProcedureBase {

	public static PerUpdChildResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, Integer codigoEcu,
			String privMen, String privVarl, String privVarm, String privRegl,
			String privRegm, String indicadores, String familia)
			throws SQLException {
		PerUpdChildResult result = new PerUpdChildResult();
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_child(?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setObject(4, codigoEcu, Types.INTEGER);
			cs.setString(5, privMen);
			cs.setString(6, privVarl);
			cs.setString(7, privVarm);
			cs.setString(8, privRegl);
			cs.setString(9, privRegm);
			cs.setString(10, indicadores);
			cs.setString(11, familia);
			// The out slot must be registered before execute; otherwise reading getObject(12)
			// afterwards fails.
			cs.registerOutParameter(12, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(12)));
		} finally {
			cs.close();
		}
		return result;
	}
}
