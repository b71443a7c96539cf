package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2uInsAllCall extends ProcedureBase{

	/**
	 * Insert call with six inputs and no output, so the returned result is always empty.
	 */
	public static C2uInsAllResult callInsAll(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.String value1,final String votd01) throws SQLException{
		C2uInsAllResult rst=new C2uInsAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_ins_all(?,?,?,?,?,?)}");
		try{
			stm.setString(1,cod01);
			// Typed setObject so a null Integer is sent as NULL.
			stm.setObject(2,cod02,java.sql.Types.INTEGER);
			stm.setString(3,cod03);
			stm.setString(4,vir01);
			stm.setString(5,value1);
			stm.setString(6,votd01);
			stm.execute();
		}finally{
			stm.close();
		}
		return rst;
	}

}
