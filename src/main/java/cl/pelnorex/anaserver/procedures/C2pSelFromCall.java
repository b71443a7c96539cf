package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class C2pSelFromCall extends ProcedureBase{

	/**
	 * Runs the select procedure; how the row set comes back depends on the database named in the
	 * connection URL.
	 */
	public static C2pSelFromResult callSelFrom(final Connection con,
			final String cod01,final Integer cod02,final String cod03,final String vir01,
			final java.lang.Integer cod05,final java.lang.Integer cod06) throws SQLException{
		C2pSelFromResult rst=new C2pSelFromResult();
		final String str=getUrl(con);
		// Oracle returns the rows through a seventh out parameter typed as a REF CURSOR.
		if(str.startsWith("jdbc:oracle:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setObject(5,cod05,java.sql.Types.INTEGER);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				stm.registerOutParameter(7,oracle.jdbc.OracleTypes.CURSOR);
				stm.execute();
				final Object obj=stm.getObject(7);
				rst.setAccCaps(readAccCaps((ResultSet)obj));
			}finally{
				stm.close();
			}
		}else if(str.startsWith("jdbc:postgresql:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setObject(5,cod05,java.sql.Types.INTEGER);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				stm.registerOutParameter(7,java.sql.Types.OTHER);
				stm.execute();
				final Object obj=stm.getObject(7);
				rst.setAccCaps(readAccCaps((ResultSet)obj));
			}finally{
				stm.close();
			}
		}else{
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?)}");
			try{
				stm.setString(1,cod01);
				stm.setObject(2,cod02,java.sql.Types.INTEGER);
				stm.setString(3,cod03);
				stm.setString(4,vir01);
				stm.setObject(5,cod05,java.sql.Types.INTEGER);
				stm.setObject(6,cod06,java.sql.Types.INTEGER);
				// walk all results; only the first result set is read, later ones are discarded
				int uc=0;
				// Loop ends only when there is no result set and the update count is -1, the JDBC
				// signal that no results remain.
				for(boolean hrs=stm.execute();hrs||uc!=-1;hrs=stm.getMoreResults()){
					if(!hrs){uc=stm.getUpdateCount();}else{
						// Rows stay null if no result set was returned at all.
						if(rst.getAccCaps()==null){
							rst.setAccCaps(readAccCaps(stm.getResultSet()));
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

	/**
	 * Reads rows by column name, so column order in the procedure output does not matter; a
	 * missing column throws SQLException.
	 */
	static List<AccCap> readAccCaps(final ResultSet rst) throws SQLException{
		// A null cursor gives a null list; an empty cursor gives an empty list.
		if(rst==null){return null;}
		try{
			final int rc1=rst.findColumn("CODIGO");
			final int rc2=rst.findColumn("NOMBRE");
			final int rc3=rst.findColumn("TIPO");
			final int rc4=rst.findColumn("VALOR");
			final List<AccCap> lst=new ArrayList<AccCap>();
			while(rst.next()){
				AccCap obj=new AccCap();
				obj.setCodigo(rst.getString(rc1));
				obj.setNombre(rst.getString(rc2));
				// TIPO is read through getObject and toInteger so any numeric column type maps to
				// Integer.
				obj.setTipo(toInteger(rst.getObject(rc3)));
				obj.setValor(rst.getString(rc4));
				lst.add(obj);
			}
			return lst;
		}finally{
			rst.close();
		}
	}

}
