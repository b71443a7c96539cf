package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Procedimiento almacenado: anaserver$NET_INS_ALL.
 */
public final class NetInsAllProcedure extends ProcedureBase {
	
	/**
	 * Ejecuta el procedimiento.
	 * 
	 * @param connection
	 *        Conexión.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param nombreIn
	 *        Valor para el argumento IN nombre_in.
	 * @param familiaIn
	 *        Valor para el argumento IN familia_in.
	 * @param tipoIn
	 *        Valor para el argumento IN tipo_in.
	 * @param direccionIpIn
	 *        Valor para el argumento IN direccion_ip_in.
	 * @param pollPrimarioIn
	 *        Valor para el argumento IN poll_primario_in.
	 * @param pollBackupIn
	 *        Valor para el argumento IN poll_backup_in.
	 * @param masterkey1In
	 *        Valor para el argumento IN masterkey1_in.
	 * @param circuitoIn
	 *        Valor para el argumento IN circuito_in.
	 * @param masterkey2In
	 *        Valor para el argumento IN masterkey2_in.
	 * @param horaKey1In
	 *        Valor para el argumento IN hora_key1_in.
	 * @param horaKey2In
	 *        Valor para el argumento IN hora_key2_in.
	 * @param grupoDynIn
	 *        Valor para el argumento IN grupo_dyn_in.
	 * @param printerIn
	 *        Valor para el argumento IN printer_in.
	 * @param ubicacionIn
	 *        Valor para el argumento IN ubicacion_in.
	 * @param texto1In
	 *        Valor para el argumento IN texto1_in.
	 * @param texto2In
	 *        Valor para el argumento IN texto2_in.
	 * @param texto3In
	 *        Valor para el argumento IN texto3_in.
	 * @param texto4In
	 *        Valor para el argumento IN texto4_in.
	 * @param serietermIn
	 *        Valor para el argumento IN serieterm_in.
	 * @param habilitadoIn
	 *        Valor para el argumento IN habilitado_in.
	 * @param descripcionIn
	 *        Valor para el argumento IN descripcion_in.
	 * @param fechaVigenciaIn
	 *        Valor para el argumento IN fecha_vigencia_in.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static NetInsAllResult insertAll(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String nombreIn, String familiaIn, String tipoIn, String direccionIpIn,
			String pollPrimarioIn, String pollBackupIn, String masterkey1In, Integer circuitoIn,
			String masterkey2In, String horaKey1In, String horaKey2In, String grupoDynIn,
			String printerIn, String ubicacionIn, String texto1In, String texto2In, String texto3In,
			String texto4In, String serietermIn, String habilitadoIn, String descripcionIn,
			String fechaVigenciaIn) throws SQLException {
		NetInsAllResult result = new NetInsAllResult();
		// Twenty-four IN arguments and no OUT parameter, so the returned result carries no data.
		CallableStatement callableStmt = prepareCall(connection,
				"{call anaserver$net_ins_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, nombreIn);
			callableStmt.setString(4, familiaIn);
			callableStmt.setString(5, tipoIn);
			callableStmt.setString(6, direccionIpIn);
			callableStmt.setString(7, pollPrimarioIn);
			callableStmt.setString(8, pollBackupIn);
			callableStmt.setString(9, masterkey1In);
			callableStmt.setObject(10, circuitoIn, Types.INTEGER);
			callableStmt.setString(11, masterkey2In);
			callableStmt.setString(12, horaKey1In);
			callableStmt.setString(13, horaKey2In);
			callableStmt.setString(14, grupoDynIn);
			callableStmt.setString(15, printerIn);
			callableStmt.setString(16, ubicacionIn);
			callableStmt.setString(17, texto1In);
			callableStmt.setString(18, texto2In);
			callableStmt.setString(19, texto3In);
			callableStmt.setString(20, texto4In);
			callableStmt.setString(21, serietermIn);
			callableStmt.setString(22, habilitadoIn);
			callableStmt.setString(23, descripcionIn);
			callableStmt.setString(24, fechaVigenciaIn);
			// execute
			callableStmt.execute();
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
