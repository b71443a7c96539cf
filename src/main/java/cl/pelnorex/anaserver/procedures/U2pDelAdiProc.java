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
	 * @param dbconn     database connection to use
	 * @param usuario    input parameter value for parameter USUARIO
	 * @param correl     input parameter value for parameter CORREL
	 * @param terminal   input parameter value for parameter TERMINAL
	 * @param ubicacion  input parameter value for parameter UBICACION
	 * @return           procedure result
	 * @throws SQLException for data access errors
	 */
	public static U2pDelAdiResult deleteU2pAdi(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String ubicacion) throws SQLException {
		// A new result is built on each call; DEL_CNT stays null if the call fails.
		final U2pDelAdiResult result = new U2pDelAdiResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$u2p_del_adi(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuario); // USUARIO
			// Types.INTEGER sends a null correl as SQL NULL.
			dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
			dbstmt.setString(3, terminal); // TERMINAL
			dbstmt.setString(4, ubicacion); // UBICACION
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
