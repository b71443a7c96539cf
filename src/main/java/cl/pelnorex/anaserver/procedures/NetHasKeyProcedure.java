package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$NET_HAS_KEY.
 */
public final class NetHasKeyProcedure extends ProcedureBase {
	
	/**
	 * Ejecuta el procedimiento.
	 * 
	 * @param connection
	 *        Conexión.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param nombre
	 *        Valor para el argumento IN p_nombre.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static NetHasKeyResult hasKey(Connection connection, String usuarioIn, Integer codigoEcuIn,
			String terminalIn, String nombre) throws SQLException {
		NetHasKeyResult result = new NetHasKeyResult();
		// Five arguments on every database; the fifth is the INTEGER OUT count of rows found.
		CallableStatement callableStmt = prepareCall(connection, "{call anaserver$net_has_key(?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, nombre);
			// register OUT found_rows
			callableStmt.registerOutParameter(5, Types.INTEGER);
			// execute
			callableStmt.execute();
			// read found_rows
			result.setFoundRows(toInteger(callableStmt.getObject(5)));
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
