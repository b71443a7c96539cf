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
	 * @param usuario     input parameter value for parameter USUARIO
	 * @param correl      input parameter value for parameter CORREL
	 * @param terminal    input parameter value for parameter TERMINAL
	 * @param hora        input parameter value for parameter HORA
	 * @param codigoAdi   input parameter value for parameter CODIGO_ADI
	 * @param codigoEcu   input parameter value for parameter CODIGO_ECU
	 * @param codigoMsg   input parameter value for parameter CODIGO_MSG
	 * @param mensajeNum  input parameter value for parameter MENSAJE_NUM
	 * @param mensaje     input parameter value for parameter MENSAJE
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static LogInsAllResult insertLogAll(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String hora, final String codigoAdi, final Integer codigoEcu, final String codigoMsg, final Integer mensajeNum, final String mensaje) throws SQLException {
		// The result has no fields; success is shown only by no exception being thrown.
		final LogInsAllResult result = new LogInsAllResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_ins_all(?,?,?,?,?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuario); // USUARIO
			dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
			dbstmt.setString(3, terminal); // TERMINAL
			// HORA is sent as a string; any format check happens in the procedure.
			dbstmt.setString(4, hora); // HORA
			dbstmt.setString(5, codigoAdi); // CODIGO_ADI
			// CODIGO_ECU and MENSAJE_NUM are Integers bound with Types.INTEGER so that nulls
			// become SQL NULL.
			dbstmt.setObject(6, codigoEcu, Types.INTEGER); // CODIGO_ECU
			dbstmt.setString(7, codigoMsg); // CODIGO_MSG
			dbstmt.setObject(8, mensajeNum, Types.INTEGER); // MENSAJE_NUM
			dbstmt.setString(9, mensaje); // MENSAJE
			dbstmt.execute();
		} finally {
			// Closed in finally so a failed log insert does not leak the statement.
			dbstmt.close();
		}
		return result;
	}
	
}
