package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$ctx_ins_all with nine IN parameters. It has no OUT parameter, so the result
 * carries no data.
 */
public final class CtxInsAllCall extends ProcedureBase
{
	public static CtxInsAllResult insertAll(Connection connection, String net, Integer empresa, String account,
			String cardFormat, String subdrop, Integer distinctPos, String distinctKey, Integer hardwareType, String moduleLevel)
			throws SQLException
	{
		final CtxInsAllResult result = new CtxInsAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$ctx_ins_all(?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, net);
			procedure.setObject(2, empresa, Types.INTEGER);
			procedure.setString(3, account);
			procedure.setString(4, cardFormat);
			procedure.setString(5, subdrop);
			// Integer arguments are sent as SQL NULL when null.
			procedure.setObject(6, distinctPos, Types.INTEGER);
			procedure.setString(7, distinctKey);
			procedure.setObject(8, hardwareType, Types.INTEGER);
			procedure.setString(9, moduleLevel);
			procedure.execute();
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
