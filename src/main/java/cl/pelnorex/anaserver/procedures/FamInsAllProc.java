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
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param familia     input parameter value for parameter p_familia
	 * @param usuario     input parameter value for parameter p_usuario
	 * @param ubicacion   input parameter value for parameter p_ubicacion
	 * @param texto1      input parameter value for parameter p_texto1
	 * @param texto2      input parameter value for parameter p_texto2
	 * @param texto3      input parameter value for parameter p_texto3
	 * @param texto4      input parameter value for parameter p_texto4
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamInsAllResult insertFamAll(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia, final String usuario, final String ubicacion, final String texto1, final String texto2, final String texto3, final String texto4) throws SQLException {
		// The result carries no fields, so a normal return means only that execute raised no
		// SQLException.
		final FamInsAllResult result = new FamInsAllResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_ins_all(?,?,?,?,?,?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			// Types.INTEGER keeps a null codigoEcuIn as SQL NULL instead of throwing on unboxing.
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			dbstmt.setString(4, familia); // p_familia
			// usuario, ubicacion and texto1 to texto4 bind in the same order as the placeholders,
			// positions 5 to 10; changing the order silently swaps columns.
			dbstmt.setString(5, usuario); // p_usuario
			dbstmt.setString(6, ubicacion); // p_ubicacion
			dbstmt.setString(7, texto1); // p_texto1
			dbstmt.setString(8, texto2); // p_texto2
			dbstmt.setString(9, texto3); // p_texto3
			dbstmt.setString(10, texto4); // p_texto4
			dbstmt.execute();
		} finally {
			// The statement is closed in finally so a failed insert never leaks it.
			dbstmt.close();
		}
		return result;
	}
}
