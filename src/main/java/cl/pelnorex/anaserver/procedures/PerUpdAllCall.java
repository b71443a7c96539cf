/*
 * Runs anaserver$per_upd_all once over a given connection, binding thirty-seven inputs by position
 * and reading one integer out value back into a PerUpdAllResult. The statement is opened through
 * the inherited prepareCall, filled in order, executed and read. It is then closed in a finally
 * block, so it is released whether execution succeeds or throws.
 */
package cl.pelnorex.anaserver.procedures;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerUpdAllCall extends ProcedureBase {

	public static PerUpdAllResult call(Connection con, String usuarioIn,
			Integer codigoEcuIn, String terminalIn, Integer codigoEcu,
			String privMen, String privVarl, String privVarm, String privRegl,
			String privRegm, String name, Integer exp, String indicadores,
			BigDecimal horaInic, BigDecimal horaFin,
			String clasePd, String progIni, String familia,
			Integer diasVigPassw, Integer vigPassw, Long password,
			Integer cantTerm, String term01,
			String term02, String term03,
			String term04, String term05,
			String term06, String term07,
			String term08, String term09,
			String term10, String term11,
			String term12, String term13,
			String term14, String term15,
			String term16) throws SQLException {
		PerUpdAllResult result = new PerUpdAllResult();
		// Thirty-eight placeholders: thirty-seven inputs plus the out value at 38. The count must
		// match the procedure's parameter list.
		CallableStatement cs = prepareCall(con,
				"{call anaserver$per_upd_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			cs.setString(1, usuarioIn);
			// Integer inputs go through setObject with Types.INTEGER, so a null argument binds as
			// SQL NULL instead of failing on unboxing.
			cs.setObject(2, codigoEcuIn, Types.INTEGER);
			cs.setString(3, terminalIn);
			cs.setObject(4, codigoEcu, Types.INTEGER);
			cs.setString(5, privMen);
			cs.setString(6, privVarl);
			cs.setString(7, privVarm);
			cs.setString(8, privRegl);
			cs.setString(9, privRegm);
			cs.setString(10, name);
			cs.setObject(11, exp, Types.INTEGER);
			cs.setString(12, indicadores);
			cs.setBigDecimal(13, horaInic);
			cs.setBigDecimal(14, horaFin);
			cs.setString(15, clasePd);
			cs.setString(16, progIni);
			cs.setString(17, familia);
			cs.setObject(18, diasVigPassw, Types.INTEGER);
			cs.setObject(19, vigPassw, Types.INTEGER);
			cs.setObject(20, password, Types.BIGINT);
			cs.setObject(21, cantTerm, Types.INTEGER);
			// term01 to term16 fill positions 22 to 37, with termN at 21 + N, so term16 lands at
			// 37, just before the out slot.
			cs.setString(22, term01);
			cs.setString(23, term02);
			cs.setString(24, term03);
			cs.setString(25, term04);
			cs.setString(26, term05);
			cs.setString(27, term06);
			cs.setString(28, term07);
			cs.setString(29, term08);
			cs.setString(30, term09);
			cs.setString(31, term10);
			cs.setString(32, term11);
			cs.setString(33, term12);
			cs.setString(34, term13);
			cs.setString(35, term14);
			cs.setString(36, term15);
			cs.setString(37, term16);
			cs.registerOutParameter(38, Types.INTEGER);
			cs.execute();

			result.setUpdatedRows(toInteger(cs.getObject(38)));
		} finally {
			cs.close();
		}
		return result;
	}
}
