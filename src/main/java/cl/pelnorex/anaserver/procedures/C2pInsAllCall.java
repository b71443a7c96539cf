/*
 * Runs anaserver$c2p_ins_all with six IN parameters: user, codigoEcuIn, terminal, codigo,
 * codigoEcu and valor. No OUT parameter is registered, so the returned C2pInsAllResult holds
 * nothing from the call, and success means only that no SQLException was thrown.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2pInsAllCall extends ProcedureBase{

	public static C2pInsAllResult callInsAll(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.Integer codigoEcu,final String valor) throws SQLException{
		C2pInsAllResult result=new C2pInsAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_ins_all(?,?,?,?,?,?)}");
		try{
			stm.setString(1,usuarioIn);
			stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
			stm.setString(3,terminalIn);
			stm.setString(4,codigo);
			stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
			stm.setString(6,valor);
			stm.execute();
		}finally{
			stm.close();
		}
		return result;
	}

}
