package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$fam_has_key.
 */
public final class FamHasKeyProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_has_key.
	 * 
	 * @param dbconn     database connection to use
	 * @param usuario    input parameter value for parameter USUARIO
	 * @param correl     input parameter value for parameter CORREL
	 * @param terminal   input parameter value for parameter TERMINAL
	 * @param ubicacion  input parameter value for parameter UBICACION
	 * @return           procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamHasKeyResult hasFamKey(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String ubicacion) throws SQLException {
		// Callers get a new result per call; FND_CNT is null until the output is read.
		final FamHasKeyResult result = new FamHasKeyResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_has_key(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuario); // USUARIO
			dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
			dbstmt.setString(3, terminal); // TERMINAL
			dbstmt.setString(4, ubicacion); // UBICACION
			// Position 5 must match the procedure signature; a mismatch fails at execute, not
			// here.
			dbstmt.registerOutParameter(5, Types.INTEGER); // FND_CNT
			dbstmt.execute();
			// toInteger turns the driver's numeric type into Integer, so a SQL NULL count stays
			// null.
			result.setFoundRows(toInteger(dbstmt.getObject(5))); // FND_CNT
		} finally {
			dbstmt.close();
		}
		return result;
	}
}
