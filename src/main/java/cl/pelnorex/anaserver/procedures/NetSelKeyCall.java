/*
 * Fetches network entries by name through the procedure anaserver$net_sel_key and turns each row
 * into an AccNet. selectNetKey chooses the calling form from the JDBC URL. Oracle and PostgreSQL
 * return a cursor in a fifth OUT parameter, while any other database is called with four
 * parameters and its rows are taken from the result sets that execute produces. All branches hand
 * the rows to readNets, which resolves twenty-one columns by name and closes the ResultSet it
 * receives.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class NetSelKeyCall extends ProcedureBase
{
	public static NetSelKeyResult selectNetKey(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, String nombre)
			throws SQLException
	{
		final NetSelKeyResult result = new NetSelKeyResult();
		// Only the URL prefix decides the branch; a URL that starts with neither the Oracle nor
		// the PostgreSQL prefix falls to the generic branch.
		final String url = getUrl(connection);

		if (url.startsWith("jdbc:oracle:")) {
			// Oracle: REF CURSOR como parámetro de salida
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$net_sel_key(?,?,?,?,?)}");
			try {
				procedure.setString(1, usuarioIn);
				// setObject with Types.INTEGER lets a null codigoEcuIn reach the procedure as SQL
				// NULL.
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, nombre);
				// Registering OracleTypes.CURSOR makes the driver return the cursor as a ResultSet
				// from getObject(5).
				procedure.registerOutParameter(5, oracle.jdbc.OracleTypes.CURSOR);
				procedure.execute();
				result.setAccNets(readNets((ResultSet)procedure.getObject(5)));
			}
			finally {
				procedure.close();
			}
		}
		else if (url.startsWith("jdbc:postgresql:")) {
			// PostgreSQL: REF CURSOR como parámetro de salida
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$net_sel_key(?,?,?,?,?)}");
			try {
				procedure.setString(1, usuarioIn);
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, nombre);
				// A PostgreSQL refcursor is registered as Types.OTHER, and getObject(5) then
				// yields a ResultSet.
				procedure.registerOutParameter(5, Types.OTHER);
				procedure.execute();
				result.setAccNets(readNets((ResultSet)procedure.getObject(5)));
			}
			finally {
				procedure.close();
			}
		}
		else {
			// Otra BD: result sets devueltos por execute()
			final CallableStatement procedure = prepareCall(connection,
			"{call anaserver$net_sel_key(?,?,?,?)}");
			// This call string has four placeholders and no cursor parameter, so only the four
			// inputs are bound.
			try {
				procedure.setString(1, usuarioIn);
				procedure.setObject(2, codigoEcuIn, Types.INTEGER);
				procedure.setString(3, terminalIn);
				procedure.setString(4, nombre);
				boolean isResultSet = procedure.execute();
				int updateCount = 0;
				// The loop keeps asking for results until no result set is current and
				// getUpdateCount has returned -1. Example: a single result set is read on the
				// first pass; getMoreResults returns false, updateCount is still 0 so one more
				// pass runs, getUpdateCount returns -1 and the loop ends.
				while (isResultSet || updateCount != (-1)) {
					if (! isResultSet) {
						updateCount = procedure.getUpdateCount();
					}
					else if (result.getAccNets() == null) {
						result.setAccNets(readNets(procedure.getResultSet()));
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

	private static List<AccNet> readNets(ResultSet netRows)
			throws SQLException
	{
		// A null ResultSet gives null and leaves accNets unset, while a ResultSet with no rows
		// gives an empty list.
		if (netRows == null) {
			return null;
		}
		try {
			// Identificar columnas por nombre
			final int netRow_NOMBRE = netRows.findColumn("NOMBRE");
			final int netRow_FAMILIA = netRows.findColumn("FAMILIA");
			final int netRow_TIPO = netRows.findColumn("TIPO");
			final int netRow_DIRECCION_IP = netRows.findColumn("DIRECCION_IP");
			final int netRow_POLL_PRIMARIO = netRows.findColumn("POLL_PRIMARIO");
			final int netRow_POLL_BACKUP = netRows.findColumn("POLL_BACKUP");
			final int netRow_CIRCUITO = netRows.findColumn("CIRCUITO");
			final int netRow_MASTERKEY1 = netRows.findColumn("MASTERKEY1");
			final int netRow_MASTERKEY2 = netRows.findColumn("MASTERKEY2");
			final int netRow_HORA_KEY1 = netRows.findColumn("HORA_KEY1");
			final int netRow_HORA_KEY2 = netRows.findColumn("HORA_KEY2");
			final int netRow_GRUPO_DYN = netRows.findColumn("GRUPO_DYN");
			final int netRow_PRINTER = netRows.findColumn("PRINTER");
			final int netRow_USUARIO = netRows.findColumn("USUARIO");
			final int netRow_UBICACION = netRows.findColumn("UBICACION");
			final int netRow_TEXTO1 = netRows.findColumn("TEXTO1");
			final int netRow_TEXTO2 = netRows.findColumn("TEXTO2");
			final int netRow_TEXTO3 = netRows.findColumn("TEXTO3");
			final int netRow_TEXTO4 = netRows.findColumn("TEXTO4");
			final int netRow_SERIETERM = netRows.findColumn("SERIETERM");
			final int netRow_HABILITADO = netRows.findColumn("HABILITADO");
			final List<AccNet> nets = new ArrayList<AccNet>();
			while (netRows.next()) {
				final AccNet acc = new AccNet();
				acc.setNombre(netRows.getString(netRow_NOMBRE));
				acc.setFamilia(netRows.getString(netRow_FAMILIA));
				acc.setTipo(netRows.getString(netRow_TIPO));
				acc.setDireccionIp(netRows.getString(netRow_DIRECCION_IP));
				acc.setPollPrimario(netRows.getString(netRow_POLL_PRIMARIO));
				acc.setPollBackup(netRows.getString(netRow_POLL_BACKUP));
				// CIRCUITO is the only column read with getObject and passed through toInteger;
				// every other column is read as a String.
				acc.setCircuito(toInteger(netRows.getObject(netRow_CIRCUITO)));
				acc.setMasterkey1(netRows.getString(netRow_MASTERKEY1));
				acc.setMasterkey2(netRows.getString(netRow_MASTERKEY2));
				acc.setHoraKey1(netRows.getString(netRow_HORA_KEY1));
				acc.setHoraKey2(netRows.getString(netRow_HORA_KEY2));
				acc.setGrupoDyn(netRows.getString(netRow_GRUPO_DYN));
				acc.setPrinter(netRows.getString(netRow_PRINTER));
				acc.setUsuario(netRows.getString(netRow_USUARIO));
				acc.setUbicacion(netRows.getString(netRow_UBICACION));
				acc.setTexto1(netRows.getString(netRow_TEXTO1));
				acc.setTexto2(netRows.getString(netRow_TEXTO2));
				acc.setTexto3(netRows.getString(netRow_TEXTO3));
				acc.setTexto4(netRows.getString(netRow_TEXTO4));
				acc.setSerieterm(netRows.getString(netRow_SERIETERM));
				acc.setHabilitado(netRows.getString(netRow_HABILITADO));
				nets.add(acc);
			}
			return nets;
		}
		finally {
			netRows.close();
		}
	}
}
