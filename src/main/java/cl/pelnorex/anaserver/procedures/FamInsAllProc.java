package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$fam_ins_all.
 * <p>Generic call: {@code {call anaserver$fam_ins_all(?,?,?,?,?,?,?,?,?,?)}}</p>
 */
public final class FamInsAllProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_ins_all.
	 * 
	 * @param dbconn     database connection to use
	 * @param usuario    input parameter value for parameter USUARIO
	 * @param correl     input parameter value for parameter CORREL
	 * @param terminal   input parameter value for parameter TERMINAL
	 * @param ubicacion  input parameter value for parameter UBICACION
	 * @param texto1     input parameter value for parameter TEXTO1
	 * @param texto2     input parameter value for parameter TEXTO2
	 * @param texto3     input parameter value for parameter TEXTO3
	 * @param texto4     input parameter value for parameter TEXTO4
	 * @param texto5     input parameter value for parameter TEXTO5
	 * @param texto6     input parameter value for parameter TEXTO6
	 * @return           procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamInsAllResult insertFamAll(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String ubicacion, final String texto1, final String texto2, final String texto3, final String texto4, final String texto5, final String texto6) throws SQLException {
		// The result carries no fields, so a normal return means only that execute raised no
		// SQLException.
		final FamInsAllResult result = new FamInsAllResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_ins_all(?,?,?,?,?,?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuario); // USUARIO
			// Types.INTEGER keeps a null correl as SQL NULL instead of throwing on unboxing.
			dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
			dbstmt.setString(3, terminal); // TERMINAL
			dbstmt.setString(4, ubicacion); // UBICACION
			// The six text values bind in the same order as the placeholders, positions 5 to 10;
			// changing the order silently swaps columns.
			dbstmt.setString(5, texto1); // TEXTO1
			dbstmt.setString(6, texto2); // TEXTO2
			dbstmt.setString(7, texto3); // TEXTO3
			dbstmt.setString(8, texto4); // TEXTO4
			dbstmt.setString(9, texto5); // TEXTO5
			dbstmt.setString(10, texto6); // TEXTO6
			dbstmt.execute();
		} finally {
			// The statement is closed in finally so a failed insert never leaks it.
			dbstmt.close();
		}
		return result;
	}
}
