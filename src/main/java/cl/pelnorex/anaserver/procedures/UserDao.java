/*
 * Looks up users by code through the usu_sel_key procedure and maps each row into an AccessUser.
 * findUserKey picks the call form from the connection URL: on Oracle and PostgreSQL the rows come
 * back through a fifth output parameter read as a ResultSet, otherwise as result sets of the call
 * itself, walked in a loop until no results remain. readUsers finds column positions by name once,
 * copies every row into a new list and closes the ResultSet; each branch closes the statement in a
 * finally block.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/** Llamadas al procedimiento anaserver$usu_sel_key. */
public final class UserDao extends ProcedureBase {
	
	/**
	 *  Obtener datos para un usuario dado. 
	 *  @param con conexion a base de datos
	 *  @param usuarioIn usuario o proceso que llama (usuario_in)
	 *  @param codigoEcuIn código de perfil de quien llama (codigo_ecu_in)
	 *  @param terminalIn terminal de origen (terminal_in)
	 *  @param codigoAdi código del usuario buscado (p_codigo_adi)
	 *  @return datos encontrados
	 *  @throws SQLException */
	public static UsuSelKeyResult findUserKey(Connection con, String usuarioIn, Integer codigoEcuIn,
			String terminalIn, String codigoAdi) throws SQLException {
		final UsuSelKeyResult ret = new UsuSelKeyResult();
		// The prefix test is case-sensitive; only URLs starting exactly with jdbc:oracle: or
		// jdbc:postgresql: use the output-parameter forms.
		final String url = getUrl(con);
		if (url.startsWith("jdbc:oracle:")) {
			final CallableStatement cst = prepareCall(con, "{call anaserver$usu_sel_key(?,?,?,?,?)}");
			try {
				// Passing a null codigoEcuIn with Types.INTEGER sends SQL NULL instead of failing.
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);cst.registerOutParameter(5,oracle.jdbc.OracleTypes.CURSOR);
				cst.execute();
				// Index 5 must match the registered cursor; a null cursor makes readUsers return
				// null, and accUsus stays null.
				ret.setAccUsus(readUsers((ResultSet)cst.getObject(5)));
			} finally {cst.close();}
		} else if (url.startsWith("jdbc:postgresql:")) {
			final CallableStatement cst = prepareCall(con, "{call anaserver$usu_sel_key(?,?,?,?,?)}");
			try {
				// Registered as Types.OTHER here, but read back and cast to ResultSet exactly as
				// in the Oracle branch.
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);cst.registerOutParameter(5,Types.OTHER);
				cst.execute();
				ret.setAccUsus(readUsers((ResultSet)cst.getObject(5)));
			} finally {cst.close();}
		} else {
			// Four placeholders: there is no output parameter, so the users arrive as the
			// statement's own result sets.
			final CallableStatement cst = prepareCall(con, "{call anaserver$usu_sel_key(?,?,?,?)}");
			try {
				cst.setString(1,usuarioIn);cst.setObject(2,codigoEcuIn,Types.INTEGER);cst.setString(3,terminalIn);cst.setString(4,codigoAdi);
				boolean b = cst.execute();
				// Starts at 0 so the loop condition stays true until getUpdateCount actually
				// returns -1, the JDBC signal that results are exhausted.
				int usc = 0;
				// recorre todos los resultados; solo el primer ResultSet se lee
				do {
					// Trace with two result sets and nothing else: pass one stores the users and
					// getMoreResults is true; pass two finds accUsus set and closes the second
					// set, then getMoreResults is false but usc is still 0; pass three reads -1
					// from getUpdateCount, ending the loop.
					if (!b) usc = cst.getUpdateCount();
					else if (ret.getAccUsus() == null) ret.setAccUsus(readUsers(cst.getResultSet()));
					else closeResultSet(cst.getResultSet());
					b = cst.getMoreResults();
				} while (b || usc != -1);
			} finally {cst.close();}
		}
		// accUsus is null if no result set came back, and an empty list if one came back with no
		// rows.
		return ret;
	}
	
	/** Obtener usuarios. */
	private static List<AccessUser> readUsers(ResultSet rs) throws SQLException {
		// A null ResultSet gives null instead of an empty list, keeping "no result"
		// distinguishable from "no rows".
		if (rs == null) return null;
		try {
			// findColumn throws SQLException when any listed column is missing, so the procedure
			// must return every one of these names; their order in the result does not matter.
			final int col_codigoAdi = rs.findColumn("CODIGO_ADI");
			final int col_apellidoPat = rs.findColumn("APELLIDO_PAT");
			final int col_apellidoMat = rs.findColumn("APELLIDO_MAT");
			final int col_nombres = rs.findColumn("NOMBRES");
			final int col_rut = rs.findColumn("RUT");
			final int col_usuEstado = rs.findColumn("USU_ESTADO");
			final int col_certifId = rs.findColumn("CERTIF_ID");
			final int col_pswTipo = rs.findColumn("PSW_TIPO");
			final int col_pswVigDesd = rs.findColumn("PSW_VIG_DESD");
			final int col_password = rs.findColumn("PASSWORD");
			final int col_password1 = rs.findColumn("PASSWORD1");
			final int col_password2 = rs.findColumn("PASSWORD2");
			final int col_password3 = rs.findColumn("PASSWORD3");
			final int col_password4 = rs.findColumn("PASSWORD4");
			final int col_password5 = rs.findColumn("PASSWORD5");
			final int col_password6 = rs.findColumn("PASSWORD6");
			final int col_pswDiasCaduc = rs.findColumn("PSW_DIAS_CADUC");
			final int col_pswEstado = rs.findColumn("PSW_ESTADO");
			final int col_rutInst = rs.findColumn("RUT_INST");
			final int col_familia = rs.findColumn("FAMILIA");
			final int col_cargo = rs.findColumn("CARGO");
			final int col_direccion = rs.findColumn("DIRECCION");
			final int col_comuna = rs.findColumn("COMUNA");
			final int col_ciudad = rs.findColumn("CIUDAD");
			final int col_estado = rs.findColumn("ESTADO");
			final int col_pais = rs.findColumn("PAIS");
			final int col_fono1 = rs.findColumn("FONO1");
			final int col_fono2 = rs.findColumn("FONO2");
			final int col_fax = rs.findColumn("FAX");
			final int col_email = rs.findColumn("EMAIL");
			final int col_fecRegistro = rs.findColumn("FEC_REGISTRO");
			final int col_codContrato = rs.findColumn("COD_CONTRATO");
			final int col_anexoContrato = rs.findColumn("ANEXO_CONTRATO");
			final int col_fecVigDesd = rs.findColumn("FEC_VIG_DESD");
			final int col_fecVigHast = rs.findColumn("FEC_VIG_HAST");
			final int col_fecCreUsu = rs.findColumn("FEC_CRE_USU");
			final int col_fecPriLog = rs.findColumn("FEC_PRI_LOG");
			final int col_fecUltLog = rs.findColumn("FEC_ULT_LOG");
			final int col_codFacturacion = rs.findColumn("COD_FACTURACION");
			final int col_facturacion = rs.findColumn("FACTURACION");
			final int col_demoDias = rs.findColumn("DEMO_DIAS");
			final int col_demoAuto = rs.findColumn("DEMO_AUTO");
			final int col_demoFecIni = rs.findColumn("DEMO_FEC_INI");
			final int col_demoVeces = rs.findColumn("DEMO_VECES");
			final int col_demoDiasTot = rs.findColumn("DEMO_DIAS_TOT");
			final int col_swCertDig = rs.findColumn("SW_CERT_DIG");
			final int col_usuarioim = rs.findColumn("USUARIOIM");
			final int col_nickname = rs.findColumn("NICKNAME");
			// Stays empty when the result set has no rows.
			final List<AccessUser> lst = new ArrayList<AccessUser>();
			while (rs.next()) {
				final AccessUser m = new AccessUser();
				m.setCodigoAdi(rs.getString(col_codigoAdi));
				m.setApellidoPat(rs.getString(col_apellidoPat));
				m.setApellidoMat(rs.getString(col_apellidoMat));
				m.setNombres(rs.getString(col_nombres));
				m.setRut(rs.getString(col_rut));
				m.setUsuEstado(rs.getString(col_usuEstado));
				m.setCertifId(rs.getString(col_certifId));
				m.setPswTipo(rs.getString(col_pswTipo));
				// Numeric columns go through toInteger because drivers may return different number
				// classes for the same column.
				m.setPswVigDesd(toInteger(rs.getObject(col_pswVigDesd)));
				// Unlike the profile mapping, which reads password columns through toLong, these
				// are read as strings.
				m.setPassword(rs.getString(col_password));
				m.setPassword1(rs.getString(col_password1));
				m.setPassword2(rs.getString(col_password2));
				m.setPassword3(rs.getString(col_password3));
				m.setPassword4(rs.getString(col_password4));
				m.setPassword5(rs.getString(col_password5));
				m.setPassword6(rs.getString(col_password6));
				m.setPswDiasCaduc(toInteger(rs.getObject(col_pswDiasCaduc)));
				m.setPswEstado(rs.getString(col_pswEstado));
				m.setRutInst(rs.getString(col_rutInst));
				m.setFamilia(rs.getString(col_familia));
				m.setCargo(rs.getString(col_cargo));
				m.setDireccion(rs.getString(col_direccion));
				m.setComuna(rs.getString(col_comuna));
				m.setCiudad(rs.getString(col_ciudad));
				m.setEstado(rs.getString(col_estado));
				m.setPais(rs.getString(col_pais));
				m.setFono1(rs.getString(col_fono1));
				m.setFono2(rs.getString(col_fono2));
				m.setFax(rs.getString(col_fax));
				m.setEmail(rs.getString(col_email));
				// FEC_REGISTRO, FEC_VIG_DESD, FEC_VIG_HAST and DEMO_FEC_INI go through toInteger,
				// while FEC_CRE_USU, FEC_PRI_LOG and FEC_ULT_LOG are read as strings, so these
				// fields do not share one Java type.
				m.setFecRegistro(toInteger(rs.getObject(col_fecRegistro)));
				m.setCodContrato(rs.getString(col_codContrato));
				m.setAnexoContrato(rs.getString(col_anexoContrato));
				m.setFecVigDesd(toInteger(rs.getObject(col_fecVigDesd)));
				m.setFecVigHast(toInteger(rs.getObject(col_fecVigHast)));
				m.setFecCreUsu(rs.getString(col_fecCreUsu));
				m.setFecPriLog(rs.getString(col_fecPriLog));
				m.setFecUltLog(rs.getString(col_fecUltLog));
				m.setCodFacturacion(rs.getString(col_codFacturacion));
				m.setFacturacion(rs.getString(col_facturacion));
				m.setDemoDias(toInteger(rs.getObject(col_demoDias)));
				m.setDemoAuto(rs.getString(col_demoAuto));
				m.setDemoFecIni(toInteger(rs.getObject(col_demoFecIni)));
				m.setDemoVeces(toInteger(rs.getObject(col_demoVeces)));
				m.setDemoDiasTot(toInteger(rs.getObject(col_demoDiasTot)));
				m.setSwCertDig(rs.getString(col_swCertDig));
				m.setUsuarioim(rs.getString(col_usuarioim));
				m.setNickname(rs.getString(col_nickname));
				// Rows keep result-set order; duplicates are not checked.
				lst.add(m);
			}
			// The finally below closes rs on both return and exception, so callers never close it
			// themselves.
			return lst;
		} finally {rs.close();}
	}
}
