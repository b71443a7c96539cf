/*
 * Runs anaserver$c2u_ins_all with the user, codigoEcuIn and terminal plus codigo, a String
 * codigoAdi and valor. Nothing is read back, so the empty result only confirms that execute did
 * not throw.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public final class C2uInsAllCall extends ProcedureBase{

	public static C2uInsAllResult callInsAll(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.String codigoAdi,final String valor) throws SQLException{
		C2uInsAllResult result=new C2uInsAllResult();
		final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_ins_all(?,?,?,?,?,?)}");
		try{
			stm.setString(1,usuarioIn);
			stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
			stm.setString(3,terminalIn);
			stm.setString(4,codigo);
			stm.setString(5,codigoAdi);
			stm.setString(6,valor);
			stm.execute();
		}finally{
			stm.close();
		}
		return result;
	}

}
