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
	 * @param dbconn     database connection to use
	 * @param usuario    input parameter value for parameter USUARIO
	 * @param correl     input parameter value for parameter CORREL
	 * @param terminal   input parameter value for parameter TERMINAL
	 * @param ubicacion  input parameter value for parameter UBICACION
	 * @return           procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamDelKeyResult deleteFamKey(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String ubicacion) throws SQLException {
		// A fresh result is built on every call, so nothing is shared between calls; its DEL_CNT
		// stays null if execute fails.
		final FamDelKeyResult result = new FamDelKeyResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_del_key(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuario); // USUARIO
			// setObject with Types.INTEGER lets a null correl be sent as SQL NULL, which setInt
			// could not do.
			dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
			dbstmt.setString(3, terminal); // TERMINAL
			dbstmt.setString(4, ubicacion); // UBICACION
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
