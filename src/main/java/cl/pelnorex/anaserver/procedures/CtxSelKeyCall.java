/*
 * Reads context rows through the procedure anaserver$ctx_sel_key and maps them to AccCtx objects.
 * selectKey chooses the calling form from the JDBC URL. Oracle and PostgreSQL return a cursor in a
 * seventh OUT parameter, while any other database is called with six parameters and its rows are
 * taken from the result sets that execute produces. Every branch passes the rows to readCtxs,
 * which resolves columns by name and closes the ResultSet it receives.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class CtxSelKeyCall extends ProcedureBase
{
	public static CtxSelKeyResult selectKey(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, String station,
			String subdrop, Integer secuencia)
			throws SQLException
	{
		final CtxSelKeyResult result = new CtxSelKeyResult();
		final String url = getUrl(connection);

		if (url.startsWith("jdbc:oracle:")) {
			// Oracle: REF CURSOR como parámetro de salida
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$ctx_sel_key(?,?,?,?,?,?,?)}");
			try {
				procedure.setString(1, usuarioIn);
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, station);
				procedure.setString(5, subdrop);
				procedure.setObject(6, secuencia, Types.INTEGER);
				procedure.registerOutParameter(7, oracle.jdbc.OracleTypes.CURSOR);
				procedure.execute();
				result.setAccCtxs(readCtxs((ResultSet)procedure.getObject(7)));
			}
			finally {
				procedure.close();
			}
		}
		else if (url.startsWith("jdbc:postgresql:")) {
			// PostgreSQL: REF CURSOR como parámetro de salida
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$ctx_sel_key(?,?,?,?,?,?,?)}");
			try {
				procedure.setString(1, usuarioIn);
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, station);
				procedure.setString(5, subdrop);
				procedure.setObject(6, secuencia, Types.INTEGER);
				// A PostgreSQL refcursor is registered as Types.OTHER, and getObject(7) then
				// yields a ResultSet.
				procedure.registerOutParameter(7, Types.OTHER);
				procedure.execute();
				result.setAccCtxs(readCtxs((ResultSet)procedure.getObject(7)));
			}
			finally {
				procedure.close();
			}
		}
		else {
			// Otra BD: result sets devueltos por execute()
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$ctx_sel_key(?,?,?,?,?,?)}");
			try {
				procedure.setString(1, usuarioIn);
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, station);
				procedure.setString(5, subdrop);
				procedure.setObject(6, secuencia, Types.INTEGER);
				boolean isResultSet = procedure.execute();
				int updateCount = 0;
				// updateCount starts at 0 only so the loop is entered when execute returns an
				// update count; the loop ends once no result set is current and getUpdateCount has
				// returned -1. Example: an update count of 3 followed by one result set gives
				// these passes: count 3, read the set, count still 3 so one more pass, count -1,
				// exit.
				while (isResultSet || updateCount != (-1)) {
					if (! isResultSet) {
						updateCount = procedure.getUpdateCount();
					}
					else if (result.getAccCtxs() == null) {
						result.setAccCtxs(readCtxs(procedure.getResultSet()));
					}
					else {
						closeResultSet(procedure.getResultSet());// Ignorar cualquier set adicional
					}
					isResultSet = procedure.getMoreResults();
				}
			}
			finally {
				procedure.close();
			}
		}

		return result;
	}

	private static List<AccCtx> readCtxs(ResultSet ctxRows)
			throws SQLException
	{
		// A null ResultSet gives null and leaves accCtxs unset, while a ResultSet with no rows
		// gives an empty list.
		if (ctxRows == null) {
			return null;
		}
		try {
			// Identificar columnas por nombre
			final int ctxRow_STATION = ctxRows.findColumn("STATION");
			final int ctxRow_SUBDROP = ctxRows.findColumn("SUBDROP");
			final int ctxRow_SECUENCIA = ctxRows.findColumn("SECUENCIA");
			final int ctxRow_CODIGO_ADI = ctxRows.findColumn("CODIGO_ADI");
			final int ctxRow_CODIGO_ECU = ctxRows.findColumn("CODIGO_ECU");
			final int ctxRow_DATA = ctxRows.findColumn("DATA");
			final List<AccCtx> ctxs = new ArrayList<AccCtx>();
			while (ctxRows.next()) {
				final AccCtx acc = new AccCtx();
				acc.setStation(ctxRows.getString(ctxRow_STATION));
				acc.setSubdrop(ctxRows.getString(ctxRow_SUBDROP));
				acc.setSecuencia(toInteger(ctxRows.getObject(ctxRow_SECUENCIA)));
				acc.setCodigoAdi(ctxRows.getString(ctxRow_CODIGO_ADI));
				acc.setCodigoEcu(toInteger(ctxRows.getObject(ctxRow_CODIGO_ECU)));
				acc.setData(ctxRows.getString(ctxRow_DATA));
				ctxs.add(acc);
			}
			return ctxs;
		}
		finally {
			ctxRows.close();
		}
	}
}
