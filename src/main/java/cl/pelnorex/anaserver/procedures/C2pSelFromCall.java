/*
 * Fetches AccCap rows through anaserver$c2p_sel_from and picks the call shape from the connection
 * URL. Oracle and PostgreSQL get a cursor back through a seventh OUT parameter; any other database
 * returns the rows as a result set of a six-parameter call. All three paths bind the same six
 * inputs and pass the rows to readAccCaps, which maps the CODIGO, NOMBRE, TIPO and VALOR columns
 * into a list stored on the result. The statement is closed in finally on every path.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class C2pSelFromCall extends ProcedureBase{

	public static C2pSelFromResult callSelFrom(final Connection con,
			final String usuarioIn,final Integer codigoEcuIn,final String terminalIn,final String codigo,
			final java.lang.Integer codigoEcu,final java.lang.Integer max) throws SQLException{
		C2pSelFromResult result=new C2pSelFromResult();
		final String url=getUrl(con);
		// The URL prefix alone picks the driver-specific cursor handling; any URL that doesn't
		// start with either prefix falls to the generic branch.
		if(url.startsWith("jdbc:oracle:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// The Oracle driver needs its own CURSOR type code to return a REF CURSOR, which
				// getObject then returns as a ResultSet.
				stm.registerOutParameter(7,oracle.jdbc.OracleTypes.CURSOR);
				stm.execute();
				result.setAccCaps(readAccCaps((ResultSet)stm.getObject(7)));
			}finally{
				stm.close();
			}
		}else if(url.startsWith("jdbc:postgresql:")){
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// The PostgreSQL driver takes a refcursor OUT parameter as Types.OTHER and returns
				// it from getObject as a ResultSet.
				stm.registerOutParameter(7,java.sql.Types.OTHER);
				stm.execute();
				result.setAccCaps(readAccCaps((ResultSet)stm.getObject(7)));
			}finally{
				stm.close();
			}
		}else{
			// Only six placeholders here, because the rows arrive as a result set of the call
			// itself rather than through an OUT parameter.
			final CallableStatement stm=prepareCall(con,"{call anaserver$c2p_sel_from(?,?,?,?,?,?)}");
			try{
				stm.setString(1,usuarioIn);
				stm.setObject(2,codigoEcuIn,java.sql.Types.INTEGER);
				stm.setString(3,terminalIn);
				stm.setString(4,codigo);
				stm.setObject(5,codigoEcu,java.sql.Types.INTEGER);
				stm.setObject(6,max,java.sql.Types.INTEGER);
				// walk all results; only the first result set is read, later ones are discarded
				int uc=0;
				// The loop stops only when there is no current result set and getUpdateCount
				// returns -1, which is JDBC's signal that no results remain.
				for(boolean hrs=stm.execute();hrs||uc!=-1;hrs=stm.getMoreResults()){
					if(!hrs){uc=stm.getUpdateCount();}else{
						// A null accCaps marks the first result set; a set with no rows still
						// becomes a non-null empty list, so every later set is closed.
						if(result.getAccCaps()==null){
							result.setAccCaps(readAccCaps(stm.getResultSet()));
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

	/**
	 * Maps every row to an AccCap and closes rs in all cases. It returns null rather than an empty
	 * list when rs is null, so callers can tell no cursor apart from no rows.
	 */
	static List<AccCap> readAccCaps(final ResultSet rs) throws SQLException{
		if(rs==null){return null;}
		try{
			// Column indexes are looked up by name once, before the loop; a missing column throws
			// SQLException before any row is read.
			final int colCodigo=rs.findColumn("CODIGO");
			final int colNombre=rs.findColumn("NOMBRE");
			final int colTipo=rs.findColumn("TIPO");
			final int colValor=rs.findColumn("VALOR");
			final List<AccCap> lst=new ArrayList<AccCap>();
			while(rs.next()){
				AccCap cap=new AccCap();
				cap.setCodigo(rs.getString(colCodigo));
				cap.setNombre(rs.getString(colNombre));
				// TIPO is read with getObject so toInteger receives NULL as null, whereas getInt
				// would turn it into 0.
				cap.setTipo(toInteger(rs.getObject(colTipo)));
				cap.setValor(rs.getString(colValor));
				lst.add(cap);
			}
			return lst;
		}finally{
			rs.close();
		}
	}

}
