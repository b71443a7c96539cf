/*
 * Fetches the access profiles tied to one user code through the per_sel_adi procedure and maps
 * each row into an AccessPermission. selectAdi picks the call form from the connection URL: Oracle
 * and PostgreSQL hand the rows back through a sixth output parameter, while any other driver
 * returns them as result sets of the call itself, walked with the JDBC multiple-results loop. In
 * each branch readProfiles builds the list from any non-null ResultSet it gets and closes it, and
 * the statement is closed in a finally block.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/** Llamadas al procedimiento anaserver$per_sel_adi. */
public final class PerSelAdiCall extends ProcedureBase {
	/**
	 *  Obtener los perfiles asignados a un usuario dado. 
	 *  @param con conexion a base de datos
	 *  @param usuarioIn usuario o proceso que llama (usuario_in)
	 *  @param codigoEcuIn código de perfil de quien llama (codigo_ecu_in)
	 *  @param terminalIn terminal de origen (terminal_in)
	 *  @param codigoAdi código del usuario (p_codigo_adi)
	 *  @param max cantidad máxima de perfiles (p_max)
	 *  @return datos encontrados
	 *  @throws SQLException */
	public static PerSelAdiResult selectAdi(final Connection con, final String usuarioIn,
			final Integer codigoEcuIn, final String terminalIn, final String codigoAdi,
			final Integer max) throws SQLException {
		final PerSelAdiResult ret = new PerSelAdiResult();
		// The URL prefix chooses the call form; the test is case-sensitive, so only URLs starting
		// exactly with jdbc:oracle: or jdbc:postgresql: get the output-parameter variants.
		final String url = getUrl(con);
		if (url.startsWith("jdbc:oracle:")) {
			final CallableStatement cst = prepareCall(con, "{call anaserver$per_sel_adi(?,?,?,?,?,?)}");
			try {
				// The sixth parameter is the Oracle cursor; codigoEcuIn and max may be null because
				// Types.INTEGER sends SQL NULL.
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);cst.setObject(5,max,Types.INTEGER);cst.registerOutParameter(6,oracle.jdbc.OracleTypes.CURSOR);
				cst.execute();
				// The cursor comes back as a ResultSet from getObject; readProfiles closes it, and
				// a null one leaves accPers null.
				ret.setAccPers(readProfiles((ResultSet)cst.getObject(6)));
			} finally {cst.close();}
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement cst = prepareCall(con, "{call anaserver$per_sel_adi(?,?,?,?,?,?)}");
			try {
				// Same six-placeholder form as Oracle, but the out parameter is registered as
				// Types.OTHER before its value is cast to ResultSet.
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);cst.setObject(5,max,Types.INTEGER);cst.registerOutParameter(6,Types.OTHER);
				cst.execute();
				ret.setAccPers(readProfiles((ResultSet)cst.getObject(6)));
			} finally {cst.close();}
		} else {
			// Five placeholders only: with no output parameter the rows must come back as result
			// sets of the call itself.
			final CallableStatement cst = prepareCall(con, "{call anaserver$per_sel_adi(?,?,?,?,?)}");
			try {
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);cst.setObject(5,max,Types.INTEGER);
				boolean b = cst.execute();
				// Starting at 0 keeps the loop going until getUpdateCount reports -1, which JDBC
				// uses for no more results.
				int usc = 0;
				// recorre todos los resultados; solo el primer ResultSet se lee
				do {
					// Trace for an update count, then a result set, then nothing: pass one sets
					// usc to 1; pass two reads the profiles while usc stays 1, so the loop repeats
					// although b is false; pass three gets -1 and the loop ends. Any further
					// result set goes to closeResultSet.
					if (!b) usc = cst.getUpdateCount();
					else if (ret.getAccPers() == null) ret.setAccPers(readProfiles(cst.getResultSet()));
					else closeResultSet(cst.getResultSet());
					// By JDBC default getMoreResults also closes the current ResultSet before
					// moving on.
					b = cst.getMoreResults();
				} while (b || usc != -1);
			} finally {cst.close();}
		}
		// accPers is null here if no result set arrived, and an empty list if one arrived with no
		// rows.
		return ret;
	}
	
	/** Obtener perfiles. */
	private static List<AccessPermission> readProfiles(ResultSet rs) throws SQLException {
		// Null in, null out, so no result set stays distinct from an empty one.
		if (rs == null) return null;
		try {
			// Positions are found once by name before the loop; findColumn throws SQLException if
			// any of these columns is absent, so the procedure must return all of them, in
			// whatever column order.
			final int col_codigoEcu = rs.findColumn("CODIGO_ECU");
			final int col_privMen = rs.findColumn("PRIV_MEN");
			final int col_privVarl = rs.findColumn("PRIV_VARL");
			final int col_privVarm = rs.findColumn("PRIV_VARM");
			final int col_privRegl = rs.findColumn("PRIV_REGL");
			final int col_privRegm = rs.findColumn("PRIV_REGM");
			final int col_name = rs.findColumn("NAME");
			final int col_exp = rs.findColumn("EXP");
			final int col_indicadores = rs.findColumn("INDICADORES");
			final int col_horaInic = rs.findColumn("HORA_INIC");
			final int col_horaFin = rs.findColumn("HORA_FIN");
			final int col_clasePd = rs.findColumn("CLASE_PD");
			final int col_progIni = rs.findColumn("PROG_INI");
			final int col_familia = rs.findColumn("FAMILIA");
			final int col_diasVigPassw = rs.findColumn("DIAS_VIG_PASSW");
			final int col_vigPassw = rs.findColumn("VIG_PASSW");
			final int col_password = rs.findColumn("PASSWORD");
			final int col_password1 = rs.findColumn("PASSWORD1");
			final int col_password2 = rs.findColumn("PASSWORD2");
			final int col_password3 = rs.findColumn("PASSWORD3");
			final int col_password4 = rs.findColumn("PASSWORD4");
			final int col_password5 = rs.findColumn("PASSWORD5");
			final int col_password6 = rs.findColumn("PASSWORD6");
			final int col_cantTerm = rs.findColumn("CANT_TERM");
			final int col_term01 = rs.findColumn("TERM01");
			final int col_term02 = rs.findColumn("TERM02");
			final int col_term03 = rs.findColumn("TERM03");
			final int col_term04 = rs.findColumn("TERM04");
			final int col_term05 = rs.findColumn("TERM05");
			final int col_term06 = rs.findColumn("TERM06");
			final int col_term07 = rs.findColumn("TERM07");
			final int col_term08 = rs.findColumn("TERM08");
			final int col_term09 = rs.findColumn("TERM09");
			final int col_term10 = rs.findColumn("TERM10");
			final int col_term11 = rs.findColumn("TERM11");
			final int col_term12 = rs.findColumn("TERM12");
			final int col_term13 = rs.findColumn("TERM13");
			final int col_term14 = rs.findColumn("TERM14");
			final int col_term15 = rs.findColumn("TERM15");
			final int col_term16 = rs.findColumn("TERM16");
			final List<AccessPermission> lst = new ArrayList<AccessPermission>();
			while (rs.next()) {
				final AccessPermission m = new AccessPermission();
				m.setCodigoEcu(toInteger(rs.getObject(col_codigoEcu)));
				m.setPrivMen(rs.getString(col_privMen));
				m.setPrivVarl(rs.getString(col_privVarl));
				m.setPrivVarm(rs.getString(col_privVarm));
				m.setPrivRegl(rs.getString(col_privRegl));
				m.setPrivRegm(rs.getString(col_privRegm));
				m.setName(rs.getString(col_name));
				m.setExp(toInteger(rs.getObject(col_exp)));
				m.setIndicadores(rs.getString(col_indicadores));
				// The hour columns are kept as BigDecimal rather than going through toInteger.
				m.setHoraInic(rs.getBigDecimal(col_horaInic));
				m.setHoraFin(rs.getBigDecimal(col_horaFin));
				m.setClasePd(rs.getString(col_clasePd));
				m.setProgIni(rs.getString(col_progIni));
				m.setFamilia(rs.getString(col_familia));
				m.setDiasVigPassw(toInteger(rs.getObject(col_diasVigPassw)));
				m.setVigPassw(toInteger(rs.getObject(col_vigPassw)));
				// Password columns go through toLong instead of getString, so their
				// driver type need not be text.
				m.setPassword(toLong(rs.getObject(col_password)));
				m.setPassword1(toLong(rs.getObject(col_password1)));
				m.setPassword2(toLong(rs.getObject(col_password2)));
				m.setPassword3(toLong(rs.getObject(col_password3)));
				m.setPassword4(toLong(rs.getObject(col_password4)));
				m.setPassword5(toLong(rs.getObject(col_password5)));
				m.setPassword6(toLong(rs.getObject(col_password6)));
				m.setCantTerm(toInteger(rs.getObject(col_cantTerm)));
				// The sixteen terminal columns are copied one by one in fixed order; adding a
				// terminal needs both a new findColumn lookup above and a setter here.
				m.setTerm01(rs.getString(col_term01));
				m.setTerm02(rs.getString(col_term02));
				m.setTerm03(rs.getString(col_term03));
				m.setTerm04(rs.getString(col_term04));
				m.setTerm05(rs.getString(col_term05));
				m.setTerm06(rs.getString(col_term06));
				m.setTerm07(rs.getString(col_term07));
				m.setTerm08(rs.getString(col_term08));
				m.setTerm09(rs.getString(col_term09));
				m.setTerm10(rs.getString(col_term10));
				m.setTerm11(rs.getString(col_term11));
				m.setTerm12(rs.getString(col_term12));
				m.setTerm13(rs.getString(col_term13));
				m.setTerm14(rs.getString(col_term14));
				m.setTerm15(rs.getString(col_term15));
				m.setTerm16(rs.getString(col_term16));
				// Rows are added in the order the result set yields them, with no sorting or
				// duplicate check.
				lst.add(m);
			}
			// The finally below closes rs whether mapping succeeds or throws, so the caller never
			// needs to close it.
			return lst;
		} finally {rs.close();}
	}
}
