/*
 * Calls the procedure anaserver$per_del_children with a codigoEcu and a limite after the three
 * common leading values. It returns the deleted-row count from the sixth parameter, an INTEGER OUT
 * parameter, in a PerDelChildrenResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerDelChildrenCall extends ProcedureBase
{
	public static PerDelChildrenResult deleteChildren(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, Integer codigoEcu, Integer limite)
			throws SQLException
	{
		final PerDelChildrenResult result = new PerDelChildrenResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$per_del_children(?,?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			// codigoEcu and limite may be null and are then sent as SQL NULL.
			procedure.setObject(4, codigoEcu, Types.INTEGER);
			procedure.setObject(5, limite, Types.INTEGER);
			// The OUT count is read through toInteger only after execute; the statement is closed
			// in finally even when execute throws.
			procedure.registerOutParameter(6, Types.INTEGER);
			procedure.execute();
			result.setDeletedRows(toInteger(procedure.getObject(6)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
