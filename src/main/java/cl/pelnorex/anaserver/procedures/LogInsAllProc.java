package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$log_ins_all.
 * <p>Generic call: {@code {call anaserver$log_ins_all(?,?,?,?,?,?,?,?,?)}}</p>
 */
public final class LogInsAllProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$log_ins_all.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param hora        input parameter value for parameter p_hora
	 * @param codigoAdi   input parameter value for parameter p_codigo_adi
	 * @param codigoEcu   input parameter value for parameter p_codigo_ecu
	 * @param terminal    input parameter value for parameter p_terminal
	 * @param codigoMsg   input parameter value for parameter p_codigo_msg
	 * @param mensaje     input parameter value for parameter p_mensaje
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static LogInsAllResult insertLogAll(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String hora, final String codigoAdi, final Integer codigoEcu, final String terminal, final Integer codigoMsg, final String mensaje) throws SQLException {
		// The result has no fields; success is shown only by no exception being thrown.
		final LogInsAllResult result = new LogInsAllResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_ins_all(?,?,?,?,?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			// HORA is sent as a string; any format check happens in the procedure.
			dbstmt.setString(4, hora); // p_hora
			dbstmt.setString(5, codigoAdi); // p_codigo_adi
			// codigoEcu and codigoMsg are Integers bound with Types.INTEGER so that nulls
			// become SQL NULL.
			dbstmt.setObject(6, codigoEcu, Types.INTEGER); // p_codigo_ecu
			dbstmt.setString(7, terminal); // p_terminal
			dbstmt.setObject(8, codigoMsg, Types.INTEGER); // p_codigo_msg
			dbstmt.setString(9, mensaje); // p_mensaje
			dbstmt.execute();
		} finally {
			// Closed in finally so a failed log insert does not leak the statement.
			dbstmt.close();
		}
		return result;
	}
	
}
