package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to procedure anaserver$fam_sel_from.
 * <p>Generic call: {@code {call anaserver$fam_sel_from(?,?,?,?,?)}}</p>
 */
public final class FamSelFromProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$fam_sel_from.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param familia     input parameter value for parameter p_familia
	 * @param max         input parameter value for parameter p_max
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static FamSelFromResult selectFamFrom(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String familia, final Integer max) throws SQLException {
		final FamSelFromResult result = new FamSelFromResult();
		final String url;
		// Oracle and PostgreSQL return the list through a sixth cursor OUT parameter; every other
		// database returns it as a result set from a five-placeholder call.
		if ((url = getUrl(dbconn)).startsWith("jdbc:oracle:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_from(?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				dbstmt.registerOutParameter(6, oracle.jdbc.OracleTypes.CURSOR); // ACCFAMS
				dbstmt.execute();
				// The cursor result set is read fully and closed inside readFamList before the
				// statement closes.
				result.setAccFams(readFamList((ResultSet)dbstmt.getObject(6))); // ACCFAMS
			} finally {
				dbstmt.close();
			}
			
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_from(?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				// PostgreSQL hands back a refcursor as Types.OTHER, and getObject yields it as a
				// ResultSet.
				dbstmt.registerOutParameter(6, Types.OTHER); // ACCFAMS
				dbstmt.execute();
				result.setAccFams(readFamList((ResultSet)dbstmt.getObject(6))); // ACCFAMS
			} finally {
				dbstmt.close();
			}
			
		} else {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$fam_sel_from(?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, familia); // p_familia
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				// For these databases the rows come as a result set, so execute returns true when
				// one comes first.
				boolean hasnext = dbstmt.execute();
				int updcnt = 0;
				// first result set is kept, further ones are discarded
				while (hasnext || updcnt != -1) {
					if (!hasnext) {
						updcnt = dbstmt.getUpdateCount();
					} else if (result.getAccFams() == null) {
						result.setAccFams(readFamList(dbstmt.getResultSet())); // ACCFAMS
					} else {
						// Extra result sets are closed so getMoreResults can advance without
						// holding cursors.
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
		// A null set gives a null list, so callers can tell a missing cursor from an empty list.
		if (dbrset == null) {
			return null;
		}
		try {
			// Columns are looked up by name once, before the loop, so column order in the query
			// does not matter; a missing column throws here.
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
			// The set is always closed here, so callers must not use it afterwards.
			dbrset.close();
		}
	}
}
