package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$u2p_del_adi.
 * <p>Generic call: {@code {call anaserver$u2p_del_adi(?,?,?,?,?)}}</p>
 */
public final class U2pDelAdiProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$u2p_del_adi.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param codigoAdi   input parameter value for parameter p_codigo_adi
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static U2pDelAdiResult deleteU2pAdi(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi) throws SQLException {
		// A new result is built on each call; DEL_CNT stays null if the call fails.
		final U2pDelAdiResult result = new U2pDelAdiResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$u2p_del_adi(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			// Types.INTEGER sends a null codigoEcuIn as SQL NULL.
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			dbstmt.setString(4, codigoAdi); // p_codigo_adi
			// It must be registered before execute so the driver returns DEL_CNT.
			dbstmt.registerOutParameter(5, Types.INTEGER); // DEL_CNT
			dbstmt.execute();
			result.setDeletedRows(toInteger(dbstmt.getObject(5))); // DEL_CNT
		} finally {
			// Closed in finally so a failed delete does not leak the statement.
			dbstmt.close();
		}
		return result;
	}
}
