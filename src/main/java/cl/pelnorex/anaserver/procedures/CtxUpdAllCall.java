package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$ctx_upd_all with nine IN parameters and reads the row count from OUT parameter
 * 10.
 */
public final class CtxUpdAllCall extends ProcedureBase
{
	public static CtxUpdAllResult updateAll(Connection connection, String net, Integer empresa, String account,
			String cardFormat, String subdrop, Integer distinctPos, String distinctKey, Integer hardwareType, String moduleLevel)
			throws SQLException
	{
		final CtxUpdAllResult result = new CtxUpdAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$ctx_upd_all(?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, net);
			procedure.setObject(2, empresa, Types.INTEGER);
			procedure.setString(3, account);
			procedure.setString(4, cardFormat);
			procedure.setString(5, subdrop);
			// Integer arguments go through setObject so null becomes SQL NULL.
			procedure.setObject(6, distinctPos, Types.INTEGER);
			procedure.setString(7, distinctKey);
			procedure.setObject(8, hardwareType, Types.INTEGER);
			procedure.setString(9, moduleLevel);
			procedure.registerOutParameter(10, Types.INTEGER);
			procedure.execute();
			// updatedRows is null if the OUT value is NULL.
			result.setUpdatedRows(toInteger(procedure.getObject(10)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
