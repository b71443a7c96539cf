package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$per_del_key and returns the deleted-row count from OUT parameter 5.
 */
public final class PerDelKeyCall extends ProcedureBase
{
	public static PerDelKeyResult deleteKey(Connection connection,
			String user, Integer empresa, String account, Integer nivelEmpresa)
			throws SQLException
	{
		final PerDelKeyResult result = new PerDelKeyResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$per_del_key(?,?,?,?,?)}");
		try {
			procedure.setString(1, user);
			procedure.setObject(2, empresa, Types.INTEGER);
			procedure.setString(3, account);
			// A null nivelEmpresa is sent as SQL NULL.
			procedure.setObject(4, nivelEmpresa, Types.INTEGER);
			procedure.registerOutParameter(5, Types.INTEGER);
			procedure.execute();
			result.setDeletedRows(toInteger(procedure.getObject(5)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
