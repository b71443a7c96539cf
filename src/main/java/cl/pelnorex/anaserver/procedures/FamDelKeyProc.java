package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$fam_del_key.
 * <p>Generic call: {@code {call anaserver$fam_del_key(?,?,?,?,?)}}</p>
 */
public final class FamDelKeyProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_del_key.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param familia     input parameter value for parameter p_familia
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamDelKeyResult deleteFamKey(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia) throws SQLException {
		// A fresh result is built on every call, so nothing is shared between calls; its DEL_CNT
		// stays null if execute fails.
		final FamDelKeyResult result = new FamDelKeyResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_del_key(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			// setObject with Types.INTEGER lets a null codigoEcuIn be sent as SQL NULL, which
			// setInt could not do.
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			dbstmt.setString(4, familia); // p_familia
			// The output slot must be registered before execute, or the driver cannot return
			// DEL_CNT.
			dbstmt.registerOutParameter(5, Types.INTEGER); // DEL_CNT
			dbstmt.execute();
			result.setDeletedRows(toInteger(dbstmt.getObject(5))); // DEL_CNT
		} finally {
			// Closing in finally releases the statement even when execute or reading the output
			// throws.
			dbstmt.close();
		}
		return result;
	}
}
