/*
 * Runs anaserver$c2u_del_key with the same shape as C2pDelKeyCall but keyed by a String codigoAdi
 * instead of an Integer codigoEcu, and returns the sixth, integer OUT parameter as deletedRows;
 * the statement is closed in finally.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2uDelKeyCall extends ProcedureBase{

	public static C2uDelKeyResult callDelKey(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.String codigoAdi) throws SQLException{
		C2uDelKeyResult result=new C2uDelKeyResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_del_key(?,?,?,?,?,?)}");
		try{
			stm.setString(1,usuarioIn);
			stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
			stm.setString(3,terminalIn);
			stm.setString(4,codigo);
			stm.setString(5,codigoAdi);
			stm.registerOutParameter(6,java.sql.Types.INTEGER);
			stm.execute();
			result.setDeletedRows(toInteger(stm.getObject(6)));
		}finally{
			stm.close();
		}
		return result;
	}

}
