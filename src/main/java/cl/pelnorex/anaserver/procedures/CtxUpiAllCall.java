package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$ctx_upi_all with nine IN parameters and reads the row count from OUT parameter
 * 10.
 */
public final class CtxUpiAllCall extends ProcedureBase
{
	public static CtxUpiAllResult upiAll(Connection connection,
			String code, Integer upi, String upc, String level, String type, Integer circuit, String label, Integer serialTerm, String text)
			throws SQLException
	{
		final CtxUpiAllResult result = new CtxUpiAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$ctx_upi_all(?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, code);
			// upi, circuit and serialTerm may be null and are then sent as SQL NULL.
			procedure.setObject(2, upi, Types.INTEGER);
			procedure.setString(3, upc);
			procedure.setString(4, level);
			procedure.setString(5, type);
			procedure.setObject(6, circuit, Types.INTEGER);
			procedure.setString(7, label);
			procedure.setObject(8, serialTerm, Types.INTEGER);
			procedure.setString(9, text);
			procedure.registerOutParameter(10, Types.INTEGER);
			procedure.execute();
			// updatedRows is null if the OUT value is NULL.
			result.setUpdatedRows(toInteger(procedure.getObject(10)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
