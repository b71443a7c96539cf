/*
 * Calls the procedure anaserver$ctx_ins_all with nine input values describing one context row and
 * returns an empty CtxInsAllResult. No OUT parameter is registered, so the caller learns of
 * success only by the absence of an SQLException.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class CtxInsAllCall extends ProcedureBase
{
	public static CtxInsAllResult insertAll(Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn,
			String station, String subdrop, Integer secuencia, String codigoAdi, Integer codigoEcu, String data)
			throws SQLException
	{
		final CtxInsAllResult result = new CtxInsAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$ctx_ins_all(?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			// The three Integer values go through setObject with Types.INTEGER, so a null reaches
			// the procedure as SQL NULL.
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, station);
			procedure.setString(5, subdrop);
			procedure.setObject(6, secuencia, Types.INTEGER);
			procedure.setString(7, codigoAdi);
			procedure.setObject(8, codigoEcu, Types.INTEGER);
			procedure.setString(9, data);
			procedure.execute();
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
