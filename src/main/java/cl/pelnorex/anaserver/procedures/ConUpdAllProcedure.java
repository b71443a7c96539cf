package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$CON_UPD_ALL.
 */
public final class ConUpdAllProcedure extends ProcedureBase {
	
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
	 * @param usuario
	 *        Valor para el argumento IN p_usuario.
	 * @param correl
	 *        Valor para el argumento IN p_correl.
	 * @param terminal
	 *        Valor para el argumento IN p_terminal.
	 * @param horaConex
	 *        Valor para el argumento IN p_hora_conex.
	 * @param eclUltPing
	 *        Valor para el argumento IN p_ecl_ult_ping.
	 * @param eclUptime
	 *        Valor para el argumento IN p_ecl_uptime.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static ConUpdAllResult updateAll(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String tipoReg, String eclName,
			Long uniqueId, String usuario, Integer correl, String terminal, String horaConex,
			String eclUltPing, Long eclUptime) throws SQLException {
		ConUpdAllResult result = new ConUpdAllResult();
		// The same thirteen-argument call is used on every database; the thirteenth is the INTEGER
		// OUT count.
		CallableStatement callableStmt = prepareCall(connection,
				"{call anaserver$con_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, tipoReg);
			callableStmt.setString(5, eclName);
			// BIGINT with setObject lets a null Long go as SQL NULL.
			callableStmt.setObject(6, uniqueId, Types.BIGINT);
			callableStmt.setString(7, usuario);
			callableStmt.setObject(8, correl, Types.INTEGER);
			callableStmt.setString(9, terminal);
			callableStmt.setString(10, horaConex);
			callableStmt.setString(11, eclUltPing);
			callableStmt.setObject(12, eclUptime, Types.BIGINT);
			// register OUT updated_rows
			callableStmt.registerOutParameter(13, Types.INTEGER);
			// execute
			callableStmt.execute();
			// read updated_rows
			result.setUpdatedRows(toInteger(callableStmt.getObject(13)));
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
