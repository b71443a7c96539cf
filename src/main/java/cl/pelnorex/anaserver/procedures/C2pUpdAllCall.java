/*
 * Runs anaserver$c2p_upd_all with the user, codigoEcuIn and terminal plus codigo, codigoEcu and
 * valor, then reads the seventh, integer OUT parameter into updatedRows. The OUT value is read
 * only after execute returns, and the statement is closed in finally even if either step throws.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pUpdAllCall extends ProcedureBase{

	public static C2pUpdAllResult callUpdAll(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.Integer codigoEcu,final String valor) throws SQLException{
		C2pUpdAllResult result=new C2pUpdAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_upd_all(?,?,?,?,?,?,?)}");
		try{
			stm.setString(1,usuarioIn);
			stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
			stm.setString(3,terminalIn);
			stm.setString(4,codigo);
			stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
			stm.setString(6,valor);
			stm.registerOutParameter(7,java.sql.Types.INTEGER);
			stm.execute();
			result.setUpdatedRows(toInteger(stm.getObject(7)));
		}finally{
			stm.close();
		}
		return result;
	}

}
