/*
 * Sends a network name with two masterkey values, two horaKey values and serieterm to the
 * procedure anaserver$net_upd_mkeys. It returns the tenth parameter, an INTEGER OUT parameter, as
 * updatedRows.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class NetUpdMkeysCall extends ProcedureBase
{
	public static NetUpdMkeysResult updateMkeys(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
			String nombre, String masterkey1, String masterkey2, String horaKey1, String horaKey2, String serieterm)
			throws SQLException
	{
		final NetUpdMkeysResult result = new NetUpdMkeysResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$net_upd_mkeys(?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, nombre);
			// These five values are bound with setString at positions 5 through 9, in the same
			// relative order that NetUpdAllCall uses for them.
			procedure.setString(5, masterkey1);
			procedure.setString(6, masterkey2);
			procedure.setString(7, horaKey1);
			procedure.setString(8, horaKey2);
			procedure.setString(9, serieterm);
			procedure.registerOutParameter(10, Types.INTEGER);
			procedure.execute();
			result.setUpdatedRows(toInteger(procedure.getObject(10)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
