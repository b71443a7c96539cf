/*
 * Calls the procedure anaserver$ctx_upi_all with the same nine inputs, in the same order, that
 * CtxUpdAllCall sends. It returns the tenth parameter, an INTEGER OUT parameter, as updatedRows in
 * a CtxUpiAllResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class CtxUpiAllCall extends ProcedureBase
{
	public static CtxUpiAllResult upiAll(Connection connection,
			String usuarioIn, Integer codigoEcuIn, String terminalIn, String station, String subdrop, Integer secuencia, String codigoAdi, Integer codigoEcu, String data)
			throws SQLException
	{
		final CtxUpiAllResult result = new CtxUpiAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$ctx_upi_all(?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, usuarioIn);
			// codigoEcuIn, secuencia and codigoEcu may be null and are then sent as SQL NULL.
			procedure.setObject(2, codigoEcuIn, Types.INTEGER);
			procedure.setString(3, terminalIn);
			procedure.setString(4, station);
			procedure.setString(5, subdrop);
			procedure.setObject(6, secuencia, Types.INTEGER);
			procedure.setString(7, codigoAdi);
			procedure.setObject(8, codigoEcu, Types.INTEGER);
			procedure.setString(9, data);
			// The OUT parameter must be registered before execute; its position, 10, must match
			// the placeholder count in the call string and the index read by getObject afterwards.
			procedure.registerOutParameter(10, Types.INTEGER);
			procedure.execute();
			result.setUpdatedRows(toInteger(procedure.getObject(10)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
