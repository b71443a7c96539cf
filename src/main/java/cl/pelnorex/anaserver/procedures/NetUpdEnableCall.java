/*
 * Sends a network name and a habilitado value to the procedure anaserver$net_upd_enable. It
 * returns the sixth parameter, an INTEGER OUT parameter, as updatedRows.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class NetUpdEnableCall extends ProcedureBase
{
	public static NetUpdEnableResult updateEnable(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
			String nombre, String habilitado)
			throws SQLException
	{
		final NetUpdEnableResult result = new NetUpdEnableResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$net_upd_enable(?,?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, nombre);
			procedure.setString(5, habilitado);
			// Position 6 is the last placeholder; it is registered before execute and read by the
			// same index afterwards.
			procedure.registerOutParameter(6, Types.INTEGER);
			procedure.execute();
			result.setUpdatedRows(toInteger(procedure.getObject(6)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
