package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pUpdAllCall extends ProcedureBase{

	/**
	 * Update call with six inputs; the seventh parameter returns the number of rows changed.
	 */
	public static C2pUpdAllResult callUpdAll(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.Integer cod05,final String value1) throws SQLException{
		C2pUpdAllResult rst=new C2pUpdAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_upd_all(?,?,?,?,?,?,?)}");
		try{
			stm.setString(1,cod01);
			// Typed setObject so null Integer inputs are sent as NULL.
			stm.setObject(2,cod02,java.sql.Types.INTEGER);
			stm.setString(3,cod03);
			stm.setString(4,vir01);
			stm.setObject(5,cod05,java.sql.Types.INTEGER);
			stm.setString(6,value1);
			stm.registerOutParameter(7,java.sql.Types.INTEGER);
			stm.execute();
			final Object obj=stm.getObject(7);
			// Converted through toInteger so any driver numeric type becomes Integer.
			rst.setUpdatedRows(toInteger(obj));
		}finally{
			stm.close();
		}
		return rst;
	}

}
