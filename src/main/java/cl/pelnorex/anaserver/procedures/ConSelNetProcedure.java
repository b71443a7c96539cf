package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Procedimiento almacenado: anaserver$CON_SEL_NET.
 */
public final class ConSelNetProcedure extends ProcedureBase {
	
	/**
	 * Ejecuta el procedimiento.
	 * 
	 * @param connection
	 *        Conexión.
	 * @param usuarioIn
	 *        Valor para el argumento IN usuario_in.
	 * @param codigoEcuIn
	 *        Valor para el argumento IN codigo_ecu_in.
	 * @param terminalIn
	 *        Valor para el argumento IN terminal_in.
	 * @param tipoReg
	 *        Valor para el argumento IN p_tipo_reg.
	 * @param terminal
	 *        Valor para el argumento IN p_terminal.
	 * @param max
	 *        Valor para el argumento IN p_max.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static ConSelNetResult selectConnections(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String tipoReg, String terminal, Integer max)
					throws SQLException {
		ConSelNetResult result = new ConSelNetResult();
		// The database is picked by the JDBC URL prefix; Oracle and PostgreSQL return the rows
		// through a seventh cursor OUT parameter, any other database returns them as a result set
		// of a six-argument call.
		String url = getUrl(connection);
		if (url.startsWith("jdbc:oracle:")) {
			// ORACLE
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$con_sel_net(?,?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				// setObject with Types.INTEGER lets a null Integer be sent as SQL NULL, which
				// setInt could not do.
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, tipoReg);
				callableStmt.setString(5, terminal);
				callableStmt.setObject(6, max, Types.INTEGER);
				// register OUT values
				callableStmt.registerOutParameter(7, oracle.jdbc.OracleTypes.CURSOR);
				// execute
				callableStmt.execute();
				// read cursor
				result.setAccCons(toConnections((ResultSet) callableStmt.getObject(7)));
			} finally {
				callableStmt.close();
			}
		} else if (url.startsWith("jdbc:postgresql:")) {
			// POSTGRESQL
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$con_sel_net(?,?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, tipoReg);
				callableStmt.setString(5, terminal);
				callableStmt.setObject(6, max, Types.INTEGER);
				// register OUT values
				callableStmt.registerOutParameter(7, Types.OTHER);
				// execute
				callableStmt.execute();
				// read cursor
				result.setAccCons(toConnections((ResultSet) callableStmt.getObject(7)));
			} finally {
				callableStmt.close();
			}
		} else {
			// EVERYTHING ELSE
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$con_sel_net(?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, tipoReg);
				callableStmt.setString(5, terminal);
				callableStmt.setObject(6, max, Types.INTEGER);
				// execute (execute() returns true if the first result is a ResultSet object)
				boolean resultIsSet = callableStmt.execute();
				// Starts at 0, not -1, so the loop runs at least once even when the first result
				// is not a result set.
				int resultUpdateCount = 0;
				// process result
				while (resultIsSet || resultUpdateCount != -1) {
					// if the current result is a ResultSet object
					if (resultIsSet) {
						// Only the first result set is mapped; any later result sets are closed
						// and dropped.
						if (result.getAccCons() == null) {
							result.setAccCons(toConnections(callableStmt.getResultSet()));
						} else {
							closeResultSet(callableStmt.getResultSet());
						}
					} else {
						resultUpdateCount = callableStmt.getUpdateCount();
					}
					// executes the next result (returns true if it is a ResultSet object)
					resultIsSet = callableStmt.getMoreResults();
				}
			} finally {
				callableStmt.close();
			}
		}
		return result;
	}
	
	/*
	 * Convierte el resultset a una lista de AccConEntry. <EM>Se cierra el resultset al
	 * terminar.</EM>
	 */
	private static List<AccConEntry> toConnections(ResultSet resultSet) throws SQLException {
		// A null cursor gives a null list, not an empty one; no rows gives an empty list.
		if (resultSet == null) {
			return null;
		}
		try {
			// Column positions are looked up by name once, so a missing column fails here before
			// any row is read.
			int iTIPO_REG = resultSet.findColumn("TIPO_REG");
			int iECL_NAME = resultSet.findColumn("ECL_NAME");
			int iUNIQUE_ID = resultSet.findColumn("UNIQUE_ID");
			int iUSUARIO = resultSet.findColumn("USUARIO");
			int iCORREL = resultSet.findColumn("CORREL");
			int iTERMINAL = resultSet.findColumn("TERMINAL");
			int iHORA_CONEX = resultSet.findColumn("HORA_CONEX");
			int iECL_ULT_PING = resultSet.findColumn("ECL_ULT_PING");
			int iECL_UPTIME = resultSet.findColumn("ECL_UPTIME");
			List<AccConEntry> list = new ArrayList<>();
			while (resultSet.next()) {
				AccConEntry row = new AccConEntry();
				row.setTipoReg(resultSet.getString(iTIPO_REG));
				row.setEclName(resultSet.getString(iECL_NAME));
				row.setUniqueId(toLong(resultSet.getObject(iUNIQUE_ID)));
				row.setUsuario(resultSet.getString(iUSUARIO));
				row.setCorrel(toInteger(resultSet.getObject(iCORREL)));
				row.setTerminal(resultSet.getString(iTERMINAL));
				row.setHoraConex(resultSet.getString(iHORA_CONEX));
				row.setEclUltPing(resultSet.getString(iECL_ULT_PING));
				row.setEclUptime(toLong(resultSet.getObject(iECL_UPTIME)));
				list.add(row);
			}
			return list;
		} finally {
			// The result set is always closed here, so callers must not read it after this call.
			resultSet.close();
		}
	}
}
