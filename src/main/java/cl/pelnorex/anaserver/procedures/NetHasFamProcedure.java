package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$NET_HAS_FAM.
 */
public final class NetHasFamProcedure extends ProcedureBase {
	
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
	 * @param familia
	 *        Valor para el argumento IN p_familia.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static NetHasFamResult hasFamily(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String familia) throws SQLException {
		NetHasFamResult result = new NetHasFamResult();
		// Five arguments on every database; the fifth is the INTEGER OUT count of rows found.
		CallableStatement callableStmt = prepareCall(connection, "{call anaserver$net_has_fam(?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, familia);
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
