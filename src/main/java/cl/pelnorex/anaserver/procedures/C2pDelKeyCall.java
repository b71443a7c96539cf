/*
 * Runs the anaserver$c2p_del_key stored procedure. callDelKey binds the caller's user, codigoEcuIn
 * and terminal, then codigo and codigoEcu, executes the call, and returns the sixth, integer OUT
 * parameter as deletedRows.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pDelKeyCall extends ProcedureBase{

	public static C2pDelKeyResult callDelKey(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.Integer codigoEcu) throws SQLException{
		C2pDelKeyResult result=new C2pDelKeyResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_del_key(?,?,?,?,?,?)}");
		try{
			stm.setString(1,usuarioIn);
			// setObject with Types.INTEGER binds a null Integer as SQL NULL, where setInt would
			// throw on unboxing.
			stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
			stm.setString(3,terminalIn);
			stm.setString(4,codigo);
			stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
			stm.registerOutParameter(6,java.sql.Types.INTEGER);
			stm.execute();
			result.setDeletedRows(toInteger(stm.getObject(6)));
		}finally{
			stm.close();
		}
		return result;
	}

}
