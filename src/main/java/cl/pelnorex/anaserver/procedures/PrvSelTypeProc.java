package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to procedure anaserver$prv_sel_type.
 * <p>Generic call: {@code {call anaserver$prv_sel_type(?,?,?,?,?)}}</p>
 */
public final class PrvSelTypeProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$prv_sel_type.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param tipo        input parameter value for parameter p_tipo
	 * @param max         input parameter value for parameter p_max
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static PrvSelTypeResult selectPrvType(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String tipo, final Integer max) throws SQLException {
		final PrvSelTypeResult result = new PrvSelTypeResult();
		final String url;
		// Oracle and PostgreSQL take a sixth cursor OUT slot; other databases use five
		// placeholders and return a result set.
		if ((url = getUrl(dbconn)).startsWith("jdbc:oracle:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$prv_sel_type(?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, tipo); // p_tipo
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				dbstmt.registerOutParameter(6, oracle.jdbc.OracleTypes.CURSOR); // ACCPRVS
				dbstmt.execute();
				result.setAccPrvs(readPrvList((ResultSet)dbstmt.getObject(6))); // ACCPRVS
			} finally {
				dbstmt.close();
			}
			
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$prv_sel_type(?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, tipo); // p_tipo
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				// Types.OTHER returns the PostgreSQL refcursor as a ResultSet.
				dbstmt.registerOutParameter(6, Types.OTHER); // ACCPRVS
				dbstmt.execute();
				result.setAccPrvs(readPrvList((ResultSet)dbstmt.getObject(6))); // ACCPRVS
			} finally {
				dbstmt.close();
			}
			
		} else {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$prv_sel_type(?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, tipo); // p_tipo
				dbstmt.setObject(5, max, Types.INTEGER); // p_max
				boolean hasnext = dbstmt.execute();
				int updcnt = 0;
				// first result set is kept, further ones are discarded
				while (hasnext || updcnt != -1) {
					if (!hasnext) {
						updcnt = dbstmt.getUpdateCount();
					} else if (result.getAccPrvs() == null) {
						result.setAccPrvs(readPrvList(dbstmt.getResultSet())); // ACCPRVS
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
	 * Transforms result set to output parameter ACCPRVS.
	 * 
	 * @param dbrset  result set to read
	 * @return        value
	 * @throws SQLException for reading errors
	 */
	private static final List<AccessPrivilege> readPrvList(final ResultSet dbrset) throws SQLException {
		// A null result set gives a null list, not an empty one.
		if (dbrset == null) {
			return null;
		}
		try {
			// findColumn resolves each name once and throws if a column is missing.
			final int colTipo = dbrset.findColumn("TIPO");
			final int colNumero = dbrset.findColumn("NUMERO");
			final int colNombre = dbrset.findColumn("NOMBRE");
			final int colConstante = dbrset.findColumn("CONSTANTE");
			final int colSyslog = dbrset.findColumn("SYSLOG");
			final List<AccessPrivilege> dblist = new ArrayList<AccessPrivilege>();
			while (dbrset.next()) {
				final AccessPrivilege elem = new AccessPrivilege();
				elem.setTipo(dbrset.getString(colTipo)); // TIPO
				// NUMERO goes through toInteger, so SQL NULL stays null instead of 0.
				elem.setNumero(toInteger(dbrset.getObject(colNumero))); // NUMERO
				elem.setNombre(dbrset.getString(colNombre)); // NOMBRE
				elem.setConstante(dbrset.getString(colConstante)); // CONSTANTE
				elem.setSyslog(dbrset.getString(colSyslog)); // SYSLOG
				dblist.add(elem);
			}
			return dblist;
		} finally {
			// The set is closed even when reading a row throws.
			dbrset.close();
		}
	}
}
