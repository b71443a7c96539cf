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
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param nombre
	 *        Valor para el argumento IN p_nombre.
	 * @param familia
	 *        Valor para el argumento IN p_familia.
	 * @param tipo
	 *        Valor para el argumento IN p_tipo.
	 * @param direccionIp
	 *        Valor para el argumento IN p_direccion_ip.
	 * @param pollPrimario
	 *        Valor para el argumento IN p_poll_primario.
	 * @param pollBackup
	 *        Valor para el argumento IN p_poll_backup.
	 * @param circuito
	 *        Valor para el argumento IN p_circuito.
	 * @param masterkey1
	 *        Valor para el argumento IN p_masterkey1.
	 * @param masterkey2
	 *        Valor para el argumento IN p_masterkey2.
	 * @param horaKey1
	 *        Valor para el argumento IN p_hora_key1.
	 * @param horaKey2
	 *        Valor para el argumento IN p_hora_key2.
	 * @param grupoDyn
	 *        Valor para el argumento IN p_grupo_dyn.
	 * @param printer
	 *        Valor para el argumento IN p_printer.
	 * @param usuario
	 *        Valor para el argumento IN p_usuario.
	 * @param ubicacion
	 *        Valor para el argumento IN p_ubicacion.
	 * @param texto1
	 *        Valor para el argumento IN p_texto1.
	 * @param texto2
	 *        Valor para el argumento IN p_texto2.
	 * @param texto3
	 *        Valor para el argumento IN p_texto3.
	 * @param texto4
	 *        Valor para el argumento IN p_texto4.
	 * @param serieterm
	 *        Valor para el argumento IN p_serieterm.
	 * @param habilitado
	 *        Valor para el argumento IN p_habilitado.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static NetInsAllResult insertAll(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String nombre, String familia, String tipo,
			String direccionIp, String pollPrimario, String pollBackup, Integer circuito,
			String masterkey1, String masterkey2, String horaKey1, String horaKey2,
			String grupoDyn, String printer, String usuario, String ubicacion, String texto1,
			String texto2, String texto3, String texto4, String serieterm,
			String habilitado) throws SQLException {
		NetInsAllResult result = new NetInsAllResult();
		// Twenty-four IN arguments and no OUT parameter, so the returned result carries no data.
		CallableStatement callableStmt = prepareCall(connection,
				"{call anaserver$net_ins_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			// assign IN values
			callableStmt.setString(1, usuarioIn);
			callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
			callableStmt.setString(3, terminalIn);
			callableStmt.setString(4, nombre);
			callableStmt.setString(5, familia);
			callableStmt.setString(6, tipo);
			callableStmt.setString(7, direccionIp);
			callableStmt.setString(8, pollPrimario);
			callableStmt.setString(9, pollBackup);
			callableStmt.setObject(10, circuito, Types.INTEGER);
			callableStmt.setString(11, masterkey1);
			callableStmt.setString(12, masterkey2);
			callableStmt.setString(13, horaKey1);
			callableStmt.setString(14, horaKey2);
			callableStmt.setString(15, grupoDyn);
			callableStmt.setString(16, printer);
			callableStmt.setString(17, usuario);
			callableStmt.setString(18, ubicacion);
			callableStmt.setString(19, texto1);
			callableStmt.setString(20, texto2);
			callableStmt.setString(21, texto3);
			callableStmt.setString(22, texto4);
			callableStmt.setString(23, serieterm);
			callableStmt.setString(24, habilitado);
			// execute
			callableStmt.execute();
		} finally {
			callableStmt.close();
		}
		return result;
	}
}
