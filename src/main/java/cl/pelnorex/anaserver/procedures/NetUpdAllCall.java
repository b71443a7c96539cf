/*
 * Writes every field of one network entry through the procedure anaserver$net_upd_all and returns
 * the row count the procedure reports. The twenty-one values after the three leading ones follow
 * the same order as the columns NetSelKeyCall reads. The count comes back in the twenty-fifth
 * parameter, an INTEGER OUT parameter.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class NetUpdAllCall extends ProcedureBase
{
	public static NetUpdAllResult updateAll(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
			String nombre, String familia, String tipo, String direccionIp, String pollPrimario, String pollBackup, Integer circuito,
			String masterkey1, String masterkey2, String horaKey1, String horaKey2, String grupoDyn,
			String printer, String usuario, String ubicacion, String texto1, String texto2, String texto3,
			String texto4, String serieterm, String habilitado)
			throws SQLException
	{
		final NetUpdAllResult result = new NetUpdAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$net_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		// The call string holds twenty-five placeholders: twenty-four inputs bound in order below
		// and the OUT count at position 25. Adding a field means changing the string, every index
		// after it and the OUT index together.
		try {
			procedure.setString(1, usuarioIn);
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, nombre);
			procedure.setString(5, familia);
			procedure.setString(6, tipo);
			procedure.setString(7, direccionIp);
			procedure.setString(8, pollPrimario);
			procedure.setString(9, pollBackup);
			// circuito is the only Integer besides codigoEcuIn; setObject with Types.INTEGER sends
			// a null as SQL NULL.
			procedure.setObject(10, circuito, Types.INTEGER);
			procedure.setString(11, masterkey1);
			procedure.setString(12, masterkey2);
			procedure.setString(13, horaKey1);
			procedure.setString(14, horaKey2);
			procedure.setString(15, grupoDyn);
			procedure.setString(16, printer);
			procedure.setString(17, usuario);
			procedure.setString(18, ubicacion);
			procedure.setString(19, texto1);
			procedure.setString(20, texto2);
			procedure.setString(21, texto3);
			procedure.setString(22, texto4);
			procedure.setString(23, serieterm);
			procedure.setString(24, habilitado);
			procedure.registerOutParameter(25, Types.INTEGER);
			procedure.execute();
			result.setUpdatedRows(toInteger(procedure.getObject(25)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
