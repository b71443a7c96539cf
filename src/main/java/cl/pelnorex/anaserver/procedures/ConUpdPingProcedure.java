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
	 *        Conexión.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param tipoReg
	 *        Valor para el argumento IN p_tipo_reg.
	 * @param eclName
	 *        Valor para el argumento IN p_ecl_name.
	 * @param uniqueId
	 *        Valor para el argumento IN p_unique_id.
	 * @param eclUltPing
	 *        Valor para el argumento IN p_ecl_ult_ping.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static ConUpdPingResult updatePing(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String tipoReg, String eclName, Long uniqueId,
			String eclUltPing) throws SQLException {
		ConUpdPingResult result = new ConUpdPingResult();
		// Eight arguments on every database; the last is the INTEGER OUT count of updated rows.
		CallableStatement callableStmt = prepareCall(connection,
				"{call anaserver$con_upd_ping(?,?,?,?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, tipoReg);
			callableStmt.setString(5, eclName);
			// BIGINT with setObject lets a null Long go as SQL NULL.
			callableStmt.setObject(6, uniqueId, Types.BIGINT);
			callableStmt.setString(7, eclUltPing);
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
