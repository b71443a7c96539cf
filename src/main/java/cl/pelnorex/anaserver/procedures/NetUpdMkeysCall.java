package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$net_upd_mkeys with nine IN parameters in the order listed, then reads the row
 * count from OUT parameter 10.
 */
public final class NetUpdMkeysCall extends ProcedureBase
{
	public static NetUpdMkeysResult updateMkeys(Connection connection, String net, Integer empresa, String account,
			String family, String approvalKey, String approvalKey2, String time, String time2, String groupAdd)
			throws SQLException
	{
		final NetUpdMkeysResult result = new NetUpdMkeysResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$net_upd_mkeys(?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, net);
			procedure.setObject(2, empresa, Types.INTEGER);
			procedure.setString(3, account);
			procedure.setString(4, family);
			procedure.setString(5, approvalKey);
			procedure.setString(6, approvalKey2);
			procedure.setString(7, time);
			procedure.setString(8, time2);
			procedure.setString(9, groupAdd);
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
