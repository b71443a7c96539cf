package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2uDelKeyCall extends ProcedureBase{

	/**
	 * Unlike C2pDelKeyCall, the fifth input here is a String; the count comes back in the sixth
	 * parameter.
	 */
	public static C2uDelKeyResult callDelKey(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.String value1) throws SQLException{
		C2uDelKeyResult rst=new C2uDelKeyResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_del_key(?,?,?,?,?,?)}");
		try{
			stm.setString(1,cod01);
			// Typed setObject so a null Integer is sent as NULL.
			stm.setObject(2,cod02,java.sql.Types.INTEGER);
			stm.setString(3,cod03);
			stm.setString(4,vir01);
			stm.setString(5,value1);
			stm.registerOutParameter(6,java.sql.Types.INTEGER);
			stm.execute();
			final Object obj=stm.getObject(6);
			// Converted through toInteger so any driver numeric type becomes Integer.
			rst.setDeletedRows(toInteger(obj));
		}finally{
			stm.close();
		}
		return rst;
	}

}
