/*
 * Calls the procedure anaserver$per_del_key for one codigoEcu and returns the deleted-row count
 * from its fifth parameter, an INTEGER OUT parameter, in a PerDelKeyResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerDelKeyCall extends ProcedureBase
{
	public static PerDelKeyResult deleteKey(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, Integer codigoEcu)
			throws SQLException
	{
		final PerDelKeyResult result = new PerDelKeyResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$per_del_key(?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			// A null codigoEcu is sent as SQL NULL.
			procedure.setObject(4, codigoEcu, Types.INTEGER);
			// Position 5 must be registered before execute so that getObject(5) can return the OUT
			// value afterwards.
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
