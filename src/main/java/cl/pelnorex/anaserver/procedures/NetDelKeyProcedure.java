package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$NET_DEL_KEY.
 */
public final class NetDelKeyProcedure extends ProcedureBase {
	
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
	public static NetDelKeyResult deleteKey(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String nombre) throws SQLException {
		NetDelKeyResult result = new NetDelKeyResult();
		// Five arguments on every database; the fifth is the INTEGER OUT count of deleted rows.
		CallableStatement callableStmt = prepareCall(connection, "{call anaserver$net_del_key(?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			// Types.INTEGER lets a null codigoEcuIn be sent as SQL NULL.
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, nombre);
			// register OUT deleted_rows
			callableStmt.registerOutParameter(5, Types.INTEGER);
			// execute
			callableStmt.execute();
			// read deleted_rows
			result.setDeletedRows(toInteger(callableStmt.getObject(5)));
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
