package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides access to procedure anaserver$fam_upd_all.
 * <p>Generic call: {@code {call anaserver$fam_upd_all(?,?,?,?,?,?,?,?,?,?,?)}}</p>
 */
public final class FamUpdAllProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_upd_all.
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
	public static FamUpdAllResult updateFamAll(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia, final String usuario, final String ubicacion, final String texto1, final String texto2, final String texto3, final String texto4) throws SQLException {
		// Each call builds a new result; UPD_CNT is set only after a successful execute.
		final FamUpdAllResult result = new FamUpdAllResult();
		final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_upd_all(?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			dbstmt.setString(1, usuarioIn); // usuario_in
			dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
			dbstmt.setString(3, terminalIn); // terminal_in
			dbstmt.setString(4, familia); // p_familia
			// usuario, ubicacion and texto1 to texto4 take positions 5 to 10; UPD_CNT must stay at
			// 11, after them.
			dbstmt.setString(5, usuario); // p_usuario
			dbstmt.setString(6, ubicacion); // p_ubicacion
			dbstmt.setString(7, texto1); // p_texto1
			dbstmt.setString(8, texto2); // p_texto2
			dbstmt.setString(9, texto3); // p_texto3
			dbstmt.setString(10, texto4); // p_texto4
			// It must be registered before execute for the driver to return the count.
			dbstmt.registerOutParameter(11, Types.INTEGER); // UPD_CNT
			dbstmt.execute();
			// A SQL NULL count becomes a null Integer, not 0.
			result.setUpdatedRows(toInteger(dbstmt.getObject(11))); // UPD_CNT
		} finally {
			dbstmt.close();
		}
		return result;
	}
}
