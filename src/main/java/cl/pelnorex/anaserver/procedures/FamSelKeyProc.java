package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to procedure anaserver$fam_sel_key.
 * <p>Generic call: {@code {call anaserver$fam_sel_key(?,?,?,?)}}</p>
 */
public final class FamSelKeyProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_sel_key.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param familia     input parameter value for parameter p_familia
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamSelKeyResult selectFamKey(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia) throws SQLException {
		final FamSelKeyResult result = new FamSelKeyResult();
		final String url;
		// The cursor OUT parameter adds a fifth placeholder for Oracle and PostgreSQL; other
		// databases use only four inputs.
		if ((url = getUrl(dbconn)).startsWith("jdbc:oracle:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_key(?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				dbstmt.registerOutParameter(5, oracle.jdbc.OracleTypes.CURSOR); // ACCFAMS
				dbstmt.execute();
				result.setAccFams(readFamList((ResultSet)dbstmt.getObject(5))); // ACCFAMS
			} finally {
				dbstmt.close();
			}
			
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_key(?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				// Types.OTHER fetches the PostgreSQL refcursor, which the driver returns as a
				// ResultSet.
				dbstmt.registerOutParameter(5, Types.OTHER); // ACCFAMS
				dbstmt.execute();
				result.setAccFams(readFamList((ResultSet)dbstmt.getObject(5))); // ACCFAMS
			} finally {
				dbstmt.close();
			}
			
		} else {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_key(?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				boolean hasnext = dbstmt.execute();
				int updcnt = 0;
				// first result set is kept, further ones are discarded
				while (hasnext || updcnt != -1) {
					if (!hasnext) {
						updcnt = dbstmt.getUpdateCount();
					} else if (result.getAccFams() == null) {
						result.setAccFams(readFamList(dbstmt.getResultSet())); // ACCFAMS
					} else {
						closeResultSet(dbstmt.getResultSet());
					}
					hasnext = dbstmt.getMoreResults();
				}
			} finally {
				dbstmt.close();
			}
		}
		return result;
	}

	/**
	 * Transforms result set to output parameter ACCFAMS.
	 * 
	 * @param dbrset  result set to read
	 * @return        value
	 * @throws SQLException for reading errors
	 */
	private static final List<AccFam> readFamList(final ResultSet dbrset) throws SQLException {
		// A null result set gives a null list rather than an empty one.
		if (dbrset == null) {
			return null;
		}
		try {
			// findColumn throws if a column is missing, before any row is read.
			final int colFamilia = dbrset.findColumn("FAMILIA");
			final int colUsuario = dbrset.findColumn("USUARIO");
			final int colUbicacion = dbrset.findColumn("UBICACION");
			final int colTexto1 = dbrset.findColumn("TEXTO1");
			final int colTexto2 = dbrset.findColumn("TEXTO2");
			final int colTexto3 = dbrset.findColumn("TEXTO3");
			final int colTexto4 = dbrset.findColumn("TEXTO4");
			final List<AccFam> dblist = new ArrayList<AccFam>();
			while (dbrset.next()) {
				final AccFam elem = new AccFam();
				elem.setFamilia(dbrset.getString(colFamilia)); // FAMILIA
				elem.setUsuario(dbrset.getString(colUsuario)); // USUARIO
				elem.setUbicacion(dbrset.getString(colUbicacion)); // UBICACION
				elem.setTexto1(dbrset.getString(colTexto1)); // TEXTO1
				elem.setTexto2(dbrset.getString(colTexto2)); // TEXTO2
				elem.setTexto3(dbrset.getString(colTexto3)); // TEXTO3
				elem.setTexto4(dbrset.getString(colTexto4)); // TEXTO4
				dblist.add(elem);
			}
			return dblist;
		} finally {
			// The set is closed even when reading a row fails.
			dbrset.close();
		}
	}
}
