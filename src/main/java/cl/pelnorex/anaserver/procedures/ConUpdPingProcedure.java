package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$CON_UPD_PING.
 */
public final class ConUpdPingProcedure extends ProcedureBase {
	
	/**
	 * Ejecuta el procedimiento.
	 * 
	 * @param connection
	 *        Conexi√≥n.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param tipoIn
	 *        Valor para el argumento IN tipo_in.
	 * @param eclNameIn
	 *        Valor para el argumento IN ecl_name_in.
	 * @param uniqueIdIn
	 *        Valor para el argumento IN unique_id_in.
	 * @param eclUltPingIn
	 *        Valor para el argumento IN ecl_ult_ping_in.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static ConUpdPingResult updatePing(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String tipoIn, String eclNameIn, Long uniqueIdIn,
			String eclUltPingIn) throws SQLException {
		ConUpdPingResult result = new ConUpdPingResult();
		// Eight arguments on every database; the last is the INTEGER OUT count of updated rows.
		CallableStatement callableStmt = prepareCall(connection,
				"{call anaserver$con_upd_ping(?,?,?,?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, tipoIn);
			callableStmt.setString(5, eclNameIn);
			// BIGINT with setObject lets a null Long go as SQL NULL.
			callableStmt.setObject(6, uniqueIdIn, Types.BIGINT);
			callableStmt.setString(7, eclUltPingIn);
			// register OUT updated_rows
			callableStmt.registerOutParameter(8, Types.INTEGER);
			// execute
			callableStmt.execute();
			// read updated_rows
			result.setUpdatedRows(toInteger(callableStmt.getObject(8)));
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
