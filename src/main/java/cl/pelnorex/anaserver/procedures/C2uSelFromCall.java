/*
 * Calls the stored procedure anaserver$c2u_sel_from and returns the rows it yields as the accCaps
 * list of a C2uSelFromResult. The connection's JDBC URL picks how the rows come back. Oracle and
 * PostgreSQL return a cursor through a seventh out parameter. Any other database gets a
 * six-parameter call and returns a plain result set. In every branch, C2pSelFromCall.readAccCaps
 * turns the rows into the list.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class C2uSelFromCall extends ProcedureBase{

	public static C2uSelFromResult callSelFrom(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final String codigoAdi,final java.lang.Integer max) throws SQLException{
		C2uSelFromResult result=new C2uSelFromResult();
		final String url=getUrl(con);
		// getUrl returns "" when the driver reports no URL, so such a connection falls through to
		// the six-parameter branch.
		if(url.startsWith("jdbc:oracle:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setString(5,codigoAdi);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// The cursor arrives as the out value, which is why getObject(7) is cast to
				// ResultSet.
				stm.registerOutParameter(7,oracle.jdbc.OracleTypes.CURSOR);
				stm.execute();
				result.setAccCaps(C2pSelFromCall.readAccCaps((ResultSet)stm.getObject(7)));
			}finally{
				stm.close();
			}
		}else if(url.startsWith("jdbc:postgresql:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setString(5,codigoAdi);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// PostgreSQL takes Types.OTHER where Oracle needs its driver's CURSOR type; the
				// out value is then read as a ResultSet in the same way.
				stm.registerOutParameter(7,java.sql.Types.OTHER);
				stm.execute();
				result.setAccCaps(C2pSelFromCall.readAccCaps((ResultSet)stm.getObject(7)));
			}finally{
				stm.close();
			}
		}else{
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setString(5,codigoAdi);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// walk all results; only the first result set is read, later ones are discarded
				int uc=0;
				// The loop ends only when the current result is not a result set and
				// getUpdateCount is -1, which is JDBC's end-of-results signal. Because uc starts
				// at 0, the first pass always runs. If the procedure yields no result set, accCaps
				// stays null.
				for(boolean hrs=stm.execute();hrs||uc!=-1;hrs=stm.getMoreResults()){
					if(!hrs){uc=stm.getUpdateCount();}else{
						if(result.getAccCaps()==null){
							result.setAccCaps(C2pSelFromCall.readAccCaps(stm.getResultSet()));
						}else{
							closeResultSet(stm.getResultSet());
						}
					}
				}
			}finally{
				stm.close();
			}
		}
		return result;
	}

}
