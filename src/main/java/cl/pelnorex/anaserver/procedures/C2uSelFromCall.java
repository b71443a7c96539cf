package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class C2uSelFromCall extends ProcedureBase{

	/**
	 * Runs the select procedure; how the row set comes back depends on the database named in the
	 * connection URL.
	 */
	public static C2uSelFromResult callSelFrom(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final String vir02,final java.lang.Integer cod06) throws SQLException{
		C2uSelFromResult rst=new C2uSelFromResult();
		final String str=getUrl(con);
		// Oracle returns the rows through a seventh out parameter typed as a REF CURSOR.
		if(str.startsWith("jdbc:oracle:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setString(5,vir02);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				stm.registerOutParameter(7,oracle.jdbc.OracleTypes.CURSOR);
				stm.execute();
				final Object obj=stm.getObject(7);
				rst.setAccCaps(C2pSelFromCall.readAccCaps((ResultSet)obj));
			}finally{
				stm.close();
			}
		}else if(str.startsWith("jdbc:postgresql:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setString(5,vir02);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				stm.registerOutParameter(7,java.sql.Types.OTHER);
				stm.execute();
				final Object obj=stm.getObject(7);
				rst.setAccCaps(C2pSelFromCall.readAccCaps((ResultSet)obj));
			}finally{
				stm.close();
			}
		}else{
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2u_sel_from(?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setString(5,vir02);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				// walk all results; only the first result set is read, later ones are discarded
				int uc=0;
				// Loop ends only when there is no result set and the update count is -1, the JDBC
				// signal that no results remain.
				for(boolean hrs=stm.execute();hrs||uc!=-1;hrs=stm.getMoreResults()){
					if(!hrs){uc=stm.getUpdateCount();}else{
						// Rows stay null if no result set was returned at all.
						if(rst.getAccCaps()==null){
							rst.setAccCaps(C2pSelFromCall.readAccCaps(stm.getResultSet()));
						}else{
							closeResultSet(stm.getResultSet());
						}
					}
				}
			}finally{
				stm.close();
			}
		}
		return rst;
	}

}
