package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls anaserver$net_upd_all with 24 IN parameters in the order listed, then reads a row count
 * from OUT parameter 25.
 */
public final class NetUpdAllCall extends ProcedureBase
{
	public static NetUpdAllResult updateAll(Connection connection, String net, Integer empresa, String account,
			String family, String netType, String netIf, String poll, String poll2, String time, Integer circuit,
			String time2, String groupAdd, String printer, String user, String location,
			String text1, String text2, String text3, String text4, String serieTerm, String netEnable,
			String accountty, String departmentCodes, String securityLevel)
			throws SQLException
	{
		final NetUpdAllResult result = new NetUpdAllResult();

		final CallableStatement procedure = prepareCall(connection,
		"{call anaserver$net_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			procedure.setString(1, net);
			// Integer arguments go through setObject so that null is sent as SQL NULL.
			procedure.setObject(2, empresa, Types.INTEGER);
			procedure.setString(3, account);
			procedure.setString(4, family);
			procedure.setString(5, netType);
			procedure.setString(6, netIf);
			procedure.setString(7, poll);
			procedure.setString(8, poll2);
			procedure.setString(9, time);
			procedure.setObject(10, circuit, Types.INTEGER);
			procedure.setString(11, time2);
			procedure.setString(12, groupAdd);
			procedure.setString(13, printer);
			procedure.setString(14, user);
			procedure.setString(15, location);
			procedure.setString(16, text1);
			procedure.setString(17, text2);
			procedure.setString(18, text3);
			procedure.setString(19, text4);
			procedure.setString(20, serieTerm);
			procedure.setString(21, netEnable);
			procedure.setString(22, accountty);
			procedure.setString(23, departmentCodes);
			procedure.setString(24, securityLevel);
			procedure.registerOutParameter(25, Types.INTEGER);
			procedure.execute();
			// updatedRows is null if the procedure leaves the OUT parameter NULL.
			result.setUpdatedRows(toInteger(procedure.getObject(25)));
		}
		finally {
			procedure.close();
		}

		return result;
	}
}
