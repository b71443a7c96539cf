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
	 *        Conexi√≥n.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param tipoRegIn
	 *        Valor para el argumento IN tipo_reg_in.
	 * @param eclNameIn
	 *        Valor para el argumento IN ecl_name_in.
	 * @param uniqueIdIn
	 *        Valor para el argumento IN unique_id_in.
	 * @param horaConexIn
	 *        Valor para el argumento IN hora_conex_in.
	 * @param correlIn
	 *        Valor para el argumento IN correl_in.
	 * @param ipClIn
	 *        Valor para el argumento IN ip_cl_in.
	 * @param portClIn
	 *        Valor para el argumento IN port_cl_in.
	 * @param eclModelIn
	 *        Valor para el argumento IN ecl_model_in.
	 * @param eclDiskSizeIn
	 *        Valor para el argumento IN ecl_disk_size_in.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static ConUpdAllResult updateAll(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String tipoRegIn, String eclNameIn,
			Long uniqueIdIn, String horaConexIn, Integer correlIn, String ipClIn, String portClIn,
			String eclModelIn, Long eclDiskSizeIn) throws SQLException {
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
			callableStmt.setString(4, tipoRegIn);
			callableStmt.setString(5, eclNameIn);
			// BIGINT with setObject lets a null Long go as SQL NULL.
			callableStmt.setObject(6, uniqueIdIn, Types.BIGINT);
			callableStmt.setString(7, horaConexIn);
			callableStmt.setObject(8, correlIn, Types.INTEGER);
			callableStmt.setString(9, ipClIn);
			callableStmt.setString(10, portClIn);
			callableStmt.setString(11, eclModelIn);
			callableStmt.setObject(12, eclDiskSizeIn, Types.BIGINT);
			// register OUT result_count
			callableStmt.registerOutParameter(13, Types.INTEGER);
			// execute
			callableStmt.execute();
			// read result_count
			result.setUpdatedRows(toInteger(callableStmt.getObject(13)));
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
