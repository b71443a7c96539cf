/*
 * Asks the procedure anaserver$per_has_fam about a familia value and returns, as foundRows, the
 * INTEGER placed in its fifth parameter, an OUT parameter. foundRows is an Integer count rather
 * than a boolean.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerHasFamCall extends ProcedureBase
{
	public static PerHasFamResult hasFam(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, String familia)
			throws SQLException
	{
		final PerHasFamResult result = new PerHasFamResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$per_has_fam(?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, familia);
			procedure.registerOutParameter(5, Types.INTEGER);
			procedure.execute();
			result.setFoundRows(toInteger(procedure.getObject(5)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
