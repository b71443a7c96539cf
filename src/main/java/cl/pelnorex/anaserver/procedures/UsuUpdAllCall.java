package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class UsuUpdAllCall extends ProcedureBase {

	/**
	 * Binds fifty-one inputs of anaserver$usu_upd_all by position and returns the integer out
	 * value at 52. The parameter order here does not follow the p_tipousuNN numbering: p_super,
	 * p_tipousuario, p_tx, p_tx_crt and p_tx_mul sit between them.
	 */
	public static UsuUpdAllResult call(Connection con, String p_codigoadi,
			Integer p_codigoeve, String p_codigousu, String p_contacto,
			String p_contrato, String p_dato1, String p_dato2, String p_dato3,
			String p_dato4, String p_dato5, String p_dato6, Integer p_evento,
			String p_inicio, String p_login, String p_nombre, String p_nombre2,
			String p_oid, String p_perfil, String p_referencia,
			Integer p_revision, String p_rol, String p_rutot, String p_rutusu,
			String p_serieterm, String p_slot, String p_status,
			String p_tipousu, String p_tipousu01, String p_tipousu02,
			String p_tipousu03, String p_tipousu04, String p_tipousu05,
			String p_tipousu06, Integer p_super, String p_tipousu07,
			String p_tipousu08, Integer p_tipousuario, Integer p_tx,
			String p_tipousu09, String p_tipousu10, String p_tipousu11,
			String p_tipousu12, String p_tipoverifica, Integer p_tx_crt,
			String p_tipoverifica2, Integer p_tx_mul, Integer p_limite,
			Integer p_contador, String p_udid, String p_uso,
			String p_validacion) throws SQLException {
		UsuUpdAllResult result = new UsuUpdAllResult();
		// Fifty-two markers: 51 inputs and one out parameter. Every index below is positional, so
		// inserting a parameter means renumbering all later binds and the out index.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$usu_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, p_codigoadi);
			cs.setObject(2, p_codigoeve, Types.INTEGER);
			cs.setString(3, p_codigousu);
			cs.setString(4, p_contacto);
			cs.setString(5, p_contrato);
			cs.setString(6, p_dato1);
			cs.setString(7, p_dato2);
			cs.setString(8, p_dato3);
			cs.setString(9, p_dato4);
			cs.setString(10, p_dato5);
			cs.setString(11, p_dato6);
			cs.setObject(12, p_evento, Types.INTEGER);
			cs.setString(13, p_inicio);
			cs.setString(14, p_login);
			cs.setString(15, p_nombre);
			cs.setString(16, p_nombre2);
			cs.setString(17, p_oid);
			cs.setString(18, p_perfil);
			cs.setString(19, p_referencia);
			cs.setObject(20, p_revision, Types.INTEGER);
			cs.setString(21, p_rol);
			cs.setString(22, p_rutot);
			cs.setString(23, p_rutusu);
			cs.setString(24, p_serieterm);
			cs.setString(25, p_slot);
			cs.setString(26, p_status);
			cs.setString(27, p_tipousu);
			cs.setString(28, p_tipousu01);
			cs.setString(29, p_tipousu02);
			cs.setString(30, p_tipousu03);
			cs.setString(31, p_tipousu04);
			cs.setString(32, p_tipousu05);
			cs.setString(33, p_tipousu06);
			// p_super is bound between tipousu06 and tipousu07. The index has to match the
			// procedure's declared order, not the names.
			cs.setObject(34, p_super, Types.INTEGER);
			cs.setString(35, p_tipousu07);
			cs.setString(36, p_tipousu08);
			cs.setObject(37, p_tipousuario, Types.INTEGER);
			cs.setObject(38, p_tx, Types.INTEGER);
			cs.setString(39, p_tipousu09);
			cs.setString(40, p_tipousu10);
			cs.setString(41, p_tipousu11);
			cs.setString(42, p_tipousu12);
			cs.setString(43, p_tipoverifica);
			// Integer binds use setObject so a null reaches the procedure as SQL NULL.
			cs.setObject(44, p_tx_crt, Types.INTEGER);
			cs.setString(45, p_tipoverifica2);
			cs.setObject(46, p_tx_mul, Types.INTEGER);
			cs.setObject(47, p_limite, Types.INTEGER);
			cs.setObject(48, p_contador, Types.INTEGER);
			cs.setString(49, p_udid);
			cs.setString(50, p_uso);
			cs.setString(51, p_validacion);
			cs.registerOutParameter(52, Types.INTEGER);
			cs.execute();

			// The index must equal the registered out position.
			result.setUpdatedRows(toInteger(cs.getObject(52)));
		} finally {
			// Closed in finally. The connection remains the caller's.
			cs.close();
		}
		return result;
	}
}
