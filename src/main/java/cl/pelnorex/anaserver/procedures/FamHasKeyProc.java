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
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param familia     input parameter value for parameter p_familia
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamHasKeyResult hasFamKey(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia) throws SQLException {
		// Callers get a new result per call; FND_CNT is null until the output is read.
		final FamHasKeyResult result = new FamHasKeyResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_has_key(?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			dbstmt.setString(4, familia); // p_familia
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
