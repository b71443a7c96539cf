package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Procedimiento almacenado: anaserver$NET_SEL_FILTER.
 */
public final class NetSelFilterProcedure extends ProcedureBase {
	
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
	 * @param nombre
	 *        Valor para el argumento IN p_nombre.
	 * @param familia
	 *        Valor para el argumento IN p_familia.
	 * @param max
	 *        Valor para el argumento IN p_max.
	 * @return Resultado del procedimiento.
	 * @throws SQLException
	 *         si ocurre un error.
	 */
	public static NetSelFilterResult selectFilter(Connection connection, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String nombre, String familia, Integer max)
					throws SQLException {
		NetSelFilterResult result = new NetSelFilterResult();
		String url = getUrl(connection);
		// Oracle and PostgreSQL return rows through a seventh cursor OUT parameter; other
		// databases use a six-argument call and the first returned result set.
		if (url.startsWith("jdbc:oracle:")) {
			// ORACLE
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$net_sel_filter(?,?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, nombre);
				callableStmt.setString(5, familia);
				// Types.INTEGER lets a null max be sent as SQL NULL.
				callableStmt.setObject(6, max, Types.INTEGER);
				// register OUT result
				callableStmt.registerOutParameter(7, oracle.jdbc.OracleTypes.CURSOR);
				// execute
				callableStmt.execute();
				// read result
				result.setAccNets(toNets((ResultSet) callableStmt.getObject(7)));
			} finally {
				callableStmt.close();
			}
		} else if (url.startsWith("jdbc:postgresql:")) {
			// POSTGRESQL
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$net_sel_filter(?,?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, nombre);
				callableStmt.setString(5, familia);
				callableStmt.setObject(6, max, Types.INTEGER);
				// register OUT result
				callableStmt.registerOutParameter(7, Types.OTHER);
				// execute
				callableStmt.execute();
				// read result
				result.setAccNets(toNets((ResultSet) callableStmt.getObject(7)));
			} finally {
				callableStmt.close();
			}
		} else {
			// EVERYTHING ELSE
			CallableStatement callableStmt = prepareCall(connection,
					"{call anaserver$net_sel_filter(?,?,?,?,?,?)}");
			try {
				// assign IN values
				callableStmt.setString(1, usuarioIn);
				callableStmt.setObject(2, codigoEcuIn, Types.INTEGER);
				callableStmt.setString(3, terminalIn);
				callableStmt.setString(4, nombre);
				callableStmt.setString(5, familia);
				callableStmt.setObject(6, max, Types.INTEGER);
				// execute (execute() returns true if the first result is a ResultSet object)
				boolean resultIsSet = callableStmt.execute();
				// Starts at 0 so the loop runs at least once whatever execute returned.
				int resultUpdateCount = 0;
				// process result
				while (resultIsSet || resultUpdateCount != -1) {
					// if the current result is a ResultSet object
					if (resultIsSet) {
						// Only the first result set is mapped; later ones are closed and dropped.
						if (result.getAccNets() == null) {
							result.setAccNets(toNets(callableStmt.getResultSet()));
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
	 * Convierte el resultset a una lista de AccNet. <EM>Se cierra el resultset al terminar.</EM>
	 */
	private static List<AccNet> toNets(ResultSet resultSet) throws SQLException {
		// A null cursor gives a null list, no rows an empty list.
		if (resultSet == null) {
			return null;
		}
		try {
			// All 21 column names are resolved before reading, so a missing column fails before
			// any row is built.
			int iNOMBRE = resultSet.findColumn("NOMBRE");
			int iFAMILIA = resultSet.findColumn("FAMILIA");
			int iTIPO = resultSet.findColumn("TIPO");
			int iDIRECCION_IP = resultSet.findColumn("DIRECCION_IP");
			int iPOLL_PRIMARIO = resultSet.findColumn("POLL_PRIMARIO");
			int iPOLL_BACKUP = resultSet.findColumn("POLL_BACKUP");
			int iCIRCUITO = resultSet.findColumn("CIRCUITO");
			int iMASTERKEY1 = resultSet.findColumn("MASTERKEY1");
			int iMASTERKEY2 = resultSet.findColumn("MASTERKEY2");
			int iHORA_KEY1 = resultSet.findColumn("HORA_KEY1");
			int iHORA_KEY2 = resultSet.findColumn("HORA_KEY2");
			int iGRUPO_DYN = resultSet.findColumn("GRUPO_DYN");
			int iPRINTER = resultSet.findColumn("PRINTER");
			int iUSUARIO = resultSet.findColumn("USUARIO");
			int iUBICACION = resultSet.findColumn("UBICACION");
			int iTEXTO1 = resultSet.findColumn("TEXTO1");
			int iTEXTO2 = resultSet.findColumn("TEXTO2");
			int iTEXTO3 = resultSet.findColumn("TEXTO3");
			int iTEXTO4 = resultSet.findColumn("TEXTO4");
			int iSERIETERM = resultSet.findColumn("SERIETERM");
			int iHABILITADO = resultSet.findColumn("HABILITADO");
			List<AccNet> list = new ArrayList<>();
			while (resultSet.next()) {
				AccNet row = new AccNet();
				row.setNombre(resultSet.getString(iNOMBRE));
				row.setFamilia(resultSet.getString(iFAMILIA));
				row.setTipo(resultSet.getString(iTIPO));
				row.setDireccionIp(resultSet.getString(iDIRECCION_IP));
				row.setPollPrimario(resultSet.getString(iPOLL_PRIMARIO));
				row.setPollBackup(resultSet.getString(iPOLL_BACKUP));
				// CIRCUITO is the only numeric column; toInteger converts the driver's numeric
				// type.
				row.setCircuito(toInteger(resultSet.getObject(iCIRCUITO)));
				row.setMasterkey1(resultSet.getString(iMASTERKEY1));
				row.setMasterkey2(resultSet.getString(iMASTERKEY2));
				row.setHoraKey1(resultSet.getString(iHORA_KEY1));
				row.setHoraKey2(resultSet.getString(iHORA_KEY2));
				row.setGrupoDyn(resultSet.getString(iGRUPO_DYN));
				row.setPrinter(resultSet.getString(iPRINTER));
				row.setUsuario(resultSet.getString(iUSUARIO));
				row.setUbicacion(resultSet.getString(iUBICACION));
				row.setTexto1(resultSet.getString(iTEXTO1));
				row.setTexto2(resultSet.getString(iTEXTO2));
				row.setTexto3(resultSet.getString(iTEXTO3));
				row.setTexto4(resultSet.getString(iTEXTO4));
				row.setSerieterm(resultSet.getString(iSERIETERM));
				row.setHabilitado(resultSet.getString(iHABILITADO));
				list.add(row);
			}
			return list;
		} finally {
			// The result set is always closed, even if mapping fails.
			resultSet.close();
		}
	}
}
