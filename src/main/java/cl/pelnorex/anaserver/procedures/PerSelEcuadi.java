package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Procedure <code>ANASERVER$PER_SEL_ECUADI</code>.
 * <p>
 * Calls the stored procedure and builds a result object from the rows it returns.
 */
public final class PerSelEcuadi extends ProcedureBase
{
	/**
	 * Invokes procedure <code>ANASERVER$PER_SEL_ECUADI</code> from the specified database 
	 * connection.
	 * 
	 * @param connection        database connection for the current session
	 * @param usuarioIn         first procedure argument
	 * @param codigoEcuIn       second procedure argument
	 * @param terminalIn        third procedure argument
	 * @param codigoAdi         fourth procedure argument
	 * @param codigoEcu         fifth procedure argument
	 * @param max               sixth procedure argument
	 * @return                  procedure result
     * @throws SQLException     if a database access error occurs
	 */
	public static PerSelEcuadiResult selectEcuadi(
		Connection connection, String usuarioIn, Integer codigoEcuIn, String terminalIn, 
		String codigoAdi, Integer codigoEcu, 
		Integer max) throws SQLException
	{
		CallableStatement c;

		PerSelEcuadiResult result = new PerSelEcuadiResult();

		// Database-specific execution path
		String s_JdbcUrl = getUrl(connection);

        // Only the URL prefix picks the call form. Oracle and PostgreSQL return rows through a
        // seventh, cursor-typed OUT parameter; other databases use six placeholders and plain
        // results.
        if (s_JdbcUrl.startsWith("jdbc:oracle:")) {
	    
	        // ORACLE BIND REF CURSOR
	        c = prepareCall(connection, "{call anaserver$per_sel_ecuadi(?,?,?,?,?,?,?)}");
	        try
	        {
	        	// The binding order must match the procedure's parameter order.
	        	c.setString(1, usuarioIn); // usuario_in
		        c.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
		        c.setString(3, terminalIn); // terminal_in
		        c.setString(4, codigoAdi); // p_codigo_adi
		        c.setObject(5, codigoEcu, Types.INTEGER); // p_codigo_ecu
		        c.setObject(6, max, Types.INTEGER); // p_max
		
			    // The cursor OUT parameter must be the index right after the six IN arguments.
			    c.registerOutParameter(7, oracle.jdbc.OracleTypes.CURSOR); // Cursor BIND
			 
			    c.execute();

			    // readEcuadiRows closes this cursor. It yields null if the driver returned none.
		        result.setAccPers(readEcuadiRows((ResultSet) c.getObject(7)));
	        }
	        finally 
	        {
	            c.close();
	        }
        }
        else if (s_JdbcUrl.startsWith("jdbc:postgresql:")) {
	
	        // POSTGRESQL BIND REF CURSOR
	        c = prepareCall(connection, "{call anaserver$per_sel_ecuadi(?,?,?,?,?,?,?)}");
	        try
	        {
		        c.setString(1, usuarioIn); // usuario_in
		        c.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
		        c.setString(3, terminalIn); // terminal_in
		        c.setString(4, codigoAdi); // p_codigo_adi
		        c.setObject(5, codigoEcu, Types.INTEGER); // p_codigo_ecu
		        c.setObject(6, max, Types.INTEGER); // p_max
		
				// PostgreSQL exposes the ref cursor as Types.OTHER, read back as a ResultSet.
				c.registerOutParameter(7, Types.OTHER);

				c.execute();

			    result.setAccPers(readEcuadiRows((ResultSet) c.getObject(7)));
	        }
	        finally 
	        {
	            c.close();
	        }
        }
        else {
	
	        // OTHER DBMS - No bind REF CURSOR
	        c = prepareCall(connection, "{call anaserver$per_sel_ecuadi(?,?,?,?,?,?)}");
	        try
	        {
	        	c.setString(1, usuarioIn); // usuario_in
		        c.setObject(2, codigoEcuIn, Types.INTEGER); // codigo_ecu_in
		        c.setString(3, terminalIn); // terminal_in
		        c.setString(4, codigoAdi); // p_codigo_adi
		        c.setObject(5, codigoEcu, Types.INTEGER); // p_codigo_ecu
		        c.setObject(6, max, Types.INTEGER); // p_max
			    
		        // Gets the results of the query
		        boolean isResultSet = c.execute();
			    // This starts at 0 so the loop runs even if the first result is an update count.
			    int updateCount = 0;
			    // The loop ends only when there is no result set and the update count is -1, which
			    // is the end of results.
			    while ((isResultSet == true) || (updateCount != -1)) {
			    	 if (isResultSet == false) { // This is an update count
			    		 updateCount = c.getUpdateCount();
			    	 }
			    	 else {
			    		 // This is a result set - only the first one is kept
			    		 if (result.getAccPers() == null) { // obtain the first one
			    			 result.setAccPers(readEcuadiRows(c.getResultSet()));
			    		 }
			    		 else {
			    			 closeResultSet(c.getResultSet());
			    		 }
			    	 }
			    	 isResultSet = c.getMoreResults();
			    }
				
	        }
	        finally 
	        {
	            c.close();
	        }
        }

		// Returns the procedure result object
		return (result);
	}
	
	/** Utility function to read the results.
	 * 
	 *  Returns NULL if the result set is null.
	 */
	private static List<AccessPermission> readEcuadiRows(ResultSet r) throws SQLException
	{
		if (r == null) {
			return (null);
		}
		
		try {
		
			// Retrieves ResultSet column names to get their current indexes
			// and optimize rows scroll performance
			final int c_codigoEcu = r.findColumn("CODIGO_ECU");
			final int c_privMen = r.findColumn("PRIV_MEN");
			final int c_privVarl = r.findColumn("PRIV_VARL");
			final int c_privVarm = r.findColumn("PRIV_VARM");
			final int c_privRegl = r.findColumn("PRIV_REGL");
			final int c_privRegm = r.findColumn("PRIV_REGM");
			final int c_name = r.findColumn("NAME");
			final int c_exp = r.findColumn("EXP");
			final int c_indicadores = r.findColumn("INDICADORES");
			final int c_horaInic = r.findColumn("HORA_INIC");
			final int c_horaFin = r.findColumn("HORA_FIN");
			final int c_clasePd = r.findColumn("CLASE_PD");
			final int c_progIni = r.findColumn("PROG_INI");
			final int c_familia = r.findColumn("FAMILIA");
			final int c_diasVigPassw = r.findColumn("DIAS_VIG_PASSW");
			final int c_vigPassw = r.findColumn("VIG_PASSW");
			final int c_password = r.findColumn("PASSWORD");
			final int c_password1 = r.findColumn("PASSWORD1");
			final int c_password2 = r.findColumn("PASSWORD2");
			final int c_password3 = r.findColumn("PASSWORD3");
			final int c_password4 = r.findColumn("PASSWORD4");
			final int c_password5 = r.findColumn("PASSWORD5");
			final int c_password6 = r.findColumn("PASSWORD6");
			final int c_cantTerm = r.findColumn("CANT_TERM");
			final int c_term01 = r.findColumn("TERM01");
			final int c_term02 = r.findColumn("TERM02");
			final int c_term03 = r.findColumn("TERM03");
			final int c_term04 = r.findColumn("TERM04");
			final int c_term05 = r.findColumn("TERM05");
			final int c_term06 = r.findColumn("TERM06");
			final int c_term07 = r.findColumn("TERM07");
			final int c_term08 = r.findColumn("TERM08");
			final int c_term09 = r.findColumn("TERM09");
			final int c_term10 = r.findColumn("TERM10");
			final int c_term11 = r.findColumn("TERM11");
			final int c_term12 = r.findColumn("TERM12");
			final int c_term13 = r.findColumn("TERM13");
			final int c_term14 = r.findColumn("TERM14");
			final int c_term15 = r.findColumn("TERM15");
			final int c_term16 = r.findColumn("TERM16");
		
			// Creates the result list
			List<AccessPermission> list = new ArrayList<AccessPermission>();
		
			// Reads each row of the result set
			AccessPermission e;
			while (r.next())
			{
				e = new AccessPermission();
	
				// getObject plus a conversion keeps SQL NULL as null rather than 0.
				e.setCodigoEcu(toInteger(r.getObject(c_codigoEcu)));
				e.setPrivMen(r.getString(c_privMen));
				e.setPrivVarl(r.getString(c_privVarl));
				e.setPrivVarm(r.getString(c_privVarm));
				e.setPrivRegl(r.getString(c_privRegl));
				e.setPrivRegm(r.getString(c_privRegm));
				e.setName(r.getString(c_name));
				e.setExp(toInteger(r.getObject(c_exp)));
				e.setIndicadores(r.getString(c_indicadores));
				e.setHoraInic(r.getBigDecimal(c_horaInic)); 
				e.setHoraFin(r.getBigDecimal(c_horaFin)); 
				e.setClasePd(r.getString(c_clasePd));
				e.setProgIni(r.getString(c_progIni));
				e.setFamilia(r.getString(c_familia));
				e.setDiasVigPassw(toInteger(r.getObject(c_diasVigPassw)));
				e.setVigPassw(toInteger(r.getObject(c_vigPassw)));
				// These values are kept as Long.
				e.setPassword(toLong(r.getObject(c_password)));
				e.setPassword1(toLong(r.getObject(c_password1)));
				e.setPassword2(toLong(r.getObject(c_password2)));
				e.setPassword3(toLong(r.getObject(c_password3)));
				e.setPassword4(toLong(r.getObject(c_password4)));
				e.setPassword5(toLong(r.getObject(c_password5)));
				e.setPassword6(toLong(r.getObject(c_password6)));
				e.setCantTerm(toInteger(r.getObject(c_cantTerm)));
				e.setTerm01(r.getString(c_term01));
				e.setTerm02(r.getString(c_term02));
				e.setTerm03(r.getString(c_term03));
				e.setTerm04(r.getString(c_term04));
				e.setTerm05(r.getString(c_term05));
				e.setTerm06(r.getString(c_term06));
				e.setTerm07(r.getString(c_term07));
				e.setTerm08(r.getString(c_term08));
				e.setTerm09(r.getString(c_term09));
				e.setTerm10(r.getString(c_term10));
				e.setTerm11(r.getString(c_term11));
				e.setTerm12(r.getString(c_term12));
				e.setTerm13(r.getString(c_term13));
				e.setTerm14(r.getString(c_term14));
				e.setTerm15(r.getString(c_term15));
				e.setTerm16(r.getString(c_term16));
				list.add(e);
			}
			return (list);
		}
		finally {
			// Releases ResultSet resources
			r.close();
		}
	}
}
