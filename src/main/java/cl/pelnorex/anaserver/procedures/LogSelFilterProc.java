package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to procedure anaserver$log_sel_filter.
 * <p>Generic call: {@code {call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?)}}</p>
 */
public final class LogSelFilterProc extends ProcedureBase {

	/**
	 * Executes procedure anaserver$log_sel_filter.
	 * 
	 * @param dbconn      database connection to use
	 * @param usuario     input parameter value for parameter USUARIO
	 * @param correl      input parameter value for parameter CORREL
	 * @param terminal    input parameter value for parameter TERMINAL
	 * @param hora        input parameter value for parameter HORA
	 * @param codigoAdi   input parameter value for parameter CODIGO_ADI
	 * @param codigoEcu   input parameter value for parameter CODIGO_ECU
	 * @param codigoMsg   input parameter value for parameter CODIGO_MSG
	 * @param mensaje     input parameter value for parameter MENSAJE
	 * @param desdeHora   input parameter value for parameter DESDE_HORA
	 * @param hastaHora   input parameter value for parameter HASTA_HORA
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static LogSelFilterResult selectLogFilter(final Connection dbconn, final String usuario, final Integer correl, final String terminal, final String hora, final String codigoAdi, final String codigoEcu, final Integer codigoMsg, final String mensaje, final Integer desdeHora, final Integer hastaHora) throws SQLException {
		final LogSelFilterResult result = new LogSelFilterResult();
		final String dbtype;
		// Oracle and PostgreSQL get an eleventh cursor OUT slot; other databases return rows as a
		// result set from ten placeholders.
		if ((dbtype = getUrl(dbconn)).startsWith("jdbc:oracle:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuario); // USUARIO
				dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
				dbstmt.setString(3, terminal); // TERMINAL
				dbstmt.setString(4, hora); // HORA
				dbstmt.setString(5, codigoAdi); // CODIGO_ADI
				// codigoEcu is a String here and bound with setString, while readLogEntries reads
				// CODIGO_ECU back as an Integer.
				dbstmt.setString(6, codigoEcu); // CODIGO_ECU
				// codigoMsg is an Integer bound as INTEGER, even though the insert procedure
				// passes CODIGO_MSG as a string.
				dbstmt.setObject(7, codigoMsg, Types.INTEGER); // CODIGO_MSG
				dbstmt.setString(8, mensaje); // MENSAJE
				// DESDE_HORA and HASTA_HORA are integers, unlike HORA, which is a string.
				dbstmt.setObject(9, desdeHora, Types.INTEGER); // DESDE_HORA
				dbstmt.setObject(10, hastaHora, Types.INTEGER); // HASTA_HORA
				// -10 is the Oracle driver's cursor type code.
				dbstmt.registerOutParameter(11, -10); // ACCLOGS (Oracle cursor)
				dbstmt.execute();
				result.setAccLogs(readLogEntries((ResultSet)dbstmt.getObject(11))); // ACCLOGS
			} finally {
				dbstmt.close();
			}
			
		} else if (dbtype.startsWith("jdbc:postgresql:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuario); // USUARIO
				dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
				dbstmt.setString(3, terminal); // TERMINAL
				dbstmt.setString(4, hora); // HORA
				dbstmt.setString(5, codigoAdi); // CODIGO_ADI
				dbstmt.setString(6, codigoEcu); // CODIGO_ECU
				dbstmt.setObject(7, codigoMsg, Types.INTEGER); // CODIGO_MSG
				dbstmt.setString(8, mensaje); // MENSAJE
				dbstmt.setObject(9, desdeHora, Types.INTEGER); // DESDE_HORA
				dbstmt.setObject(10, hastaHora, Types.INTEGER); // HASTA_HORA
				// The PostgreSQL refcursor comes back through Types.OTHER as a ResultSet.
				dbstmt.registerOutParameter(11, Types.OTHER); // ACCLOGS
				dbstmt.execute();
				result.setAccLogs(readLogEntries((ResultSet)dbstmt.getObject(11))); // ACCLOGS
			} finally {
				dbstmt.close();
			}
			
		} else {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuario); // USUARIO
				dbstmt.setObject(2, correl, Types.INTEGER); // CORREL
				dbstmt.setString(3, terminal); // TERMINAL
				dbstmt.setString(4, hora); // HORA
				dbstmt.setString(5, codigoAdi); // CODIGO_ADI
				dbstmt.setString(6, codigoEcu); // CODIGO_ECU
				dbstmt.setObject(7, codigoMsg, Types.INTEGER); // CODIGO_MSG
				dbstmt.setString(8, mensaje); // MENSAJE
				dbstmt.setObject(9, desdeHora, Types.INTEGER); // DESDE_HORA
				dbstmt.setObject(10, hastaHora, Types.INTEGER); // HASTA_HORA
				boolean hasnext = dbstmt.execute();
				int updcnt = 0;
				// first result set is kept, further ones are discarded
				while (hasnext || updcnt != -1) {
					if (!hasnext) {
						updcnt = dbstmt.getUpdateCount();
					} else if (result.getAccLogs() == null) {
						result.setAccLogs(readLogEntries(dbstmt.getResultSet())); // ACCLOGS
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
	 * Transforms result set to output parameter ACCLOGS.
	 * 
	 * @param dbrset  result set to read
	 * @return        value
	 * @throws SQLException for reading errors
	 */
	private static final List<AccLog> readLogEntries(final ResultSet dbrset) throws SQLException {
		// A null result set gives a null list, which differs from an empty list.
		if (dbrset == null) {
			return null;
		}
		try {
			// Columns are looked up by name once; a missing column throws before any row is read.
			final int colHora = dbrset.findColumn("HORA");
			final int colCodigoAdi = dbrset.findColumn("CODIGO_ADI");
			final int colCodigoEcu = dbrset.findColumn("CODIGO_ECU");
			final int colTerminal = dbrset.findColumn("TERMINAL");
			final int colCodigoMsg = dbrset.findColumn("CODIGO_MSG");
			final int colMensaje = dbrset.findColumn("MENSAJE");
			final List<AccLog> dblist = new ArrayList<AccLog>();
			while (dbrset.next()) {
				final AccLog elem = new AccLog();
				elem.setHora(dbrset.getString(colHora)); // HORA
				elem.setCodigoAdi(dbrset.getString(colCodigoAdi)); // CODIGO_ADI
				// toInteger turns the driver's numeric value into Integer, keeping SQL NULL as
				// null.
				elem.setCodigoEcu(toInteger(dbrset.getObject(colCodigoEcu))); // CODIGO_ECU
				elem.setTerminal(dbrset.getString(colTerminal)); // TERMINAL
				elem.setCodigoMsg(toInteger(dbrset.getObject(colCodigoMsg))); // CODIGO_MSG
				elem.setMensaje(dbrset.getString(colMensaje)); // MENSAJE
				dblist.add(elem);
			}
			return dblist;
		} finally {
			// The set is always closed here, so the caller must not reuse it.
			dbrset.close();
		}
	}
}
