/*
 * Runs anaserver$usu_upd_all once, binding every argument after the connection to its own
 * placeholder in order, then reading one INTEGER out value into a UsuUpdAllResult. Integers go
 * through setObject with Types.INTEGER, so a null one reaches the procedure as SQL NULL. The
 * statement is opened by the inherited prepareCall before the try, so a failure there leaves
 * nothing to close. A failure during binding or execute still reaches the finally that closes it.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdAllCall extends ProcedureBase {

	/**
	 * Binds fifty-one inputs of anaserver$usu_upd_all by position and returns the integer out
	 * value at 52.
	 */
	public static UsuUpdAllResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, String codigoAdi,
			String apellidoPat, String apellidoMat, String nombres, String rut,
			String usuEstado, String certifId, String pswTipo, Integer pswVigDesd,
			String password, String password1, String password2, String password3,
			String password4, String password5, String password6,
			Integer pswDiasCaduc, String pswEstado, String rutInst, String familia,
			String cargo, String direccion, String comuna,
			String ciudad, String estado, String pais,
			String fono1, String fono2, String fax,
			String email, Integer fecRegistro, String codContrato,
			String anexoContrato, Integer fecVigDesd, Integer fecVigHast,
			String fecCreUsu, String fecPriLog, String fecUltLog,
			String codFacturacion, String facturacion, Integer demoDias,
			String demoAuto, Integer demoFecIni, Integer demoVeces,
			Integer demoDiasTot, String swCertDig, String usuarioim,
			String nickname) throws SQLException {
		UsuUpdAllResult result = new UsuUpdAllResult();
		CallableStatement cs = prepareCall(con,
				"{call anaserver$usu_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setString(4, codigoAdi);
			cs.setString(5, apellidoPat);
			cs.setString(6, apellidoMat);
			cs.setString(7, nombres);
			cs.setString(8, rut);
			cs.setString(9, usuEstado);
			cs.setString(10, certifId);
			cs.setString(11, pswTipo);
			cs.setObject(12, pswVigDesd, Types.INTEGER);
			// Here password to password6 are Strings at 13 to 19, unlike the Long BIGINT values
			// that anaserver$per_upd_pwds receives.
			cs.setString(13, password);
			cs.setString(14, password1);
			cs.setString(15, password2);
			cs.setString(16, password3);
			cs.setString(17, password4);
			cs.setString(18, password5);
			cs.setString(19, password6);
			cs.setObject(20, pswDiasCaduc, Types.INTEGER);
			cs.setString(21, pswEstado);
			cs.setString(22, rutInst);
			cs.setString(23, familia);
			cs.setString(24, cargo);
			cs.setString(25, direccion);
			cs.setString(26, comuna);
			cs.setString(27, ciudad);
			cs.setString(28, estado);
			cs.setString(29, pais);
			cs.setString(30, fono1);
			cs.setString(31, fono2);
			cs.setString(32, fax);
			cs.setString(33, email);
			// The fec values differ in type: fecRegistro at 34 and fecVigDesd and fecVigHast at 37
			// and 38 bind as INTEGER, while fecCreUsu, fecPriLog and fecUltLog at 39 to 41 bind as
			// strings.
			cs.setObject(34, fecRegistro, Types.INTEGER);
			cs.setString(35, codContrato);
			cs.setString(36, anexoContrato);
			cs.setObject(37, fecVigDesd, Types.INTEGER);
			cs.setObject(38, fecVigHast, Types.INTEGER);
			cs.setString(39, fecCreUsu);
			cs.setString(40, fecPriLog);
			cs.setString(41, fecUltLog);
			cs.setString(42, codFacturacion);
			cs.setString(43, facturacion);
			cs.setObject(44, demoDias, Types.INTEGER);
			cs.setString(45, demoAuto);
			cs.setObject(46, demoFecIni, Types.INTEGER);
			cs.setObject(47, demoVeces, Types.INTEGER);
			cs.setObject(48, demoDiasTot, Types.INTEGER);
			cs.setString(49, swCertDig);
			cs.setString(50, usuarioim);
			cs.setString(51, nickname);
			// Slot 52 follows the fifty-one inputs; inserting an input shifts this index and every
			// later one.
			cs.registerOutParameter(52, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(52)));
		} finally {
			cs.close();
		}
		return result;
	}
}
