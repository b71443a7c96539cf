package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pInsAllCall extends ProcedureBase{

	/**
	 * Insert call with six inputs and no output; the result object is always empty.
	 */
	public static C2pInsAllResult callInsAll(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.Integer cod05,final String value1) throws SQLException{
		C2pInsAllResult rst=new C2pInsAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_ins_all(?,?,?,?,?,?)}");
		try{
			stm.setString(1,cod01);
			// Typed setObject so null Integer inputs reach the procedure as NULL.
			stm.setObject(2,cod02,java.sql.Types.INTEGER);
			stm.setString(3,cod03);
			stm.setString(4,vir01);
			stm.setObject(5,cod05,java.sql.Types.INTEGER);
			stm.setString(6,value1);
			stm.execute();
		}finally{
			stm.close();
		}
		return rst;
	}

}
