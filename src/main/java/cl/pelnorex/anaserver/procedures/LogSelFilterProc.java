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
	 * @param usuarioIn   input parameter value for parameter usuario_in
	 * @param codigoEcuIn input parameter value for parameter codigo_ecu_in
	 * @param terminalIn  input parameter value for parameter terminal_in
	 * @param fechaDesde  input parameter value for parameter p_fecha_desde
	 * @param fechaHasta  input parameter value for parameter p_fecha_hasta
	 * @param codigoAdi   input parameter value for parameter p_codigo_adi
	 * @param codigoEcu   input parameter value for parameter p_codigo_ecu
	 * @param terminal    input parameter value for parameter p_terminal
	 * @param codigoMsg   input parameter value for parameter p_codigo_msg
	 * @param max         input parameter value for parameter p_max
	 * @return            procedure result
	 * @throws SQLException for data access errors
	 */
	public static LogSelFilterResult selectLogFilter(final Connection dbconn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String fechaDesde, final String fechaHasta, final String codigoAdi, final Integer codigoEcu, final String terminal, final Integer codigoMsg, final Integer max) throws SQLException {
		final LogSelFilterResult result = new LogSelFilterResult();
		final String url;
		// Oracle and PostgreSQL get an eleventh cursor OUT slot; other databases return rows as a
		// result set from ten placeholders.
		if ((url = getUrl(dbconn)).startsWith("jdbc:oracle:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, fechaDesde); // p_fecha_desde
				dbstmt.setString(5, fechaHasta); // p_fecha_hasta
				dbstmt.setString(6, codigoAdi); // p_codigo_adi
				dbstmt.setObject(7, codigoEcu, Types.INTEGER); // p_codigo_ecu
				dbstmt.setString(8, terminal); // p_terminal
				dbstmt.setObject(9, codigoMsg, Types.INTEGER); // p_codigo_msg
				dbstmt.setObject(10, max, Types.INTEGER); // p_max
				dbstmt.registerOutParameter(11, oracle.jdbc.OracleTypes.CURSOR); // ACCLOGS
				dbstmt.execute();
				result.setAccLogs(readLogEntries((ResultSet)dbstmt.getObject(11))); // ACCLOGS
			} finally {
				dbstmt.close();
			}
			
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement dbstmt = prepareCall(dbconn, "{call anaserver$log_sel_filter(?,?,?,?,?,?,?,?,?,?,?)}");
			try {
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, fechaDesde); // p_fecha_desde
				dbstmt.setString(5, fechaHasta); // p_fecha_hasta
				dbstmt.setString(6, codigoAdi); // p_codigo_adi
				dbstmt.setObject(7, codigoEcu, Types.INTEGER); // p_codigo_ecu
				dbstmt.setString(8, terminal); // p_terminal
				dbstmt.setObject(9, codigoMsg, Types.INTEGER); // p_codigo_msg
				dbstmt.setObject(10, max, Types.INTEGER); // p_max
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
				dbstmt.setString(1, usuarioIn); // usuario_in
				dbstmt.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
				dbstmt.setString(3, terminalIn); // terminal_in
				dbstmt.setString(4, fechaDesde); // p_fecha_desde
				dbstmt.setString(5, fechaHasta); // p_fecha_hasta
				dbstmt.setString(6, codigoAdi); // p_codigo_adi
				dbstmt.setObject(7, codigoEcu, Types.INTEGER); // p_codigo_ecu
				dbstmt.setString(8, terminal); // p_terminal
				dbstmt.setObject(9, codigoMsg, Types.INTEGER); // p_codigo_msg
				dbstmt.setObject(10, max, Types.INTEGER); // p_max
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
