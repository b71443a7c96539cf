package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pDelKeyCall extends ProcedureBase{

	/**
	 * Calls the delete procedure with five inputs and reads the deleted row count from the sixth,
	 * output, parameter.
	 */
	public static C2pDelKeyResult callDelKey(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.Integer cod05) throws SQLException{
		C2pDelKeyResult rst=new C2pDelKeyResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_del_key(?,?,?,?,?,?)}");
		try{
			stm.setString(1,cod01);
			// setObject with an explicit INTEGER type lets a null Integer be sent as SQL NULL.
			stm.setObject(2,cod02,java.sql.Types.INTEGER);
			stm.setString(3,cod03);
			stm.setString(4,vir01);
			stm.setObject(5,cod05,java.sql.Types.INTEGER);
			stm.registerOutParameter(6,java.sql.Types.INTEGER);
			stm.execute();
			final Object obj=stm.getObject(6);
			// The out value is converted with toInteger so a driver-specific numeric type still
			// becomes Integer.
			rst.setDeletedRows(toInteger(obj));
		}finally{
			stm.close();
		}
		return rst;
	}

}
