/*
 * Inserts one profile record by calling the per_ins_all stored procedure with every field as a
 * positional argument, bound 1 through 37 in placeholder order. Because binding is by position,
 * the Java parameter list, the setter indices and the procedure signature must be changed
 * together. Nothing is read back, so the returned result carries only what its base type holds by
 * default.
 */
package cl.pelnorex.anaserver.procedures;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/** Llamadas al procedimiento anaserver$per_ins_all. */
public final class PerInsAllCall extends ProcedureBase {
	
	/**
	 * Inserta un perfil.
	 * @param con conexion a base de datos
	 * @return resultado de la insercion
	 * @throws SQLException */
	public static PerInsAllResult insert(final Connection con,
			final String usuarioIn, final Integer codigoEcuIn, final String terminalIn,
			final Integer codigoEcu, final String privMen, final String privVarl, final String privVarm,
			final String privRegl, final String privRegm, final String name,
			final Integer exp, final String indicadores, final BigDecimal horaInic, final BigDecimal horaFin,
			final String clasePd, final String progIni, final String familia, final Integer diasVigPassw,
			final Integer vigPassw, final Long password, final Integer cantTerm, final String term01,
			final String term02, final String term03,
			final String term04, final String term05, final String term06, final String term07,
			final String term08, final String term09, final String term10, final String term11,
			final String term12, final String term13, final String term14, final String term15,
			final String term16) throws SQLException {
		// Created before the call and returned as is; no output of the procedure is copied into
		// it.
		final PerInsAllResult ret = new PerInsAllResult();
		final CallableStatement cst = prepareCall(con, "{call anaserver$per_ins_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			// Integer arguments use setObject with Types.INTEGER so that null ones are sent as
			// SQL NULL.
			cst.setString(1, usuarioIn);cst.setObject(2, codigoEcuIn, Types.INTEGER);cst.setString(3, terminalIn);cst.setObject(4, codigoEcu, Types.INTEGER);
			cst.setString(5, privMen);cst.setString(6, privVarl);cst.setString(7, privVarm);cst.setString(8, privRegl);
			cst.setString(9, privRegm);cst.setString(10, name);cst.setObject(11, exp, Types.INTEGER);cst.setString(12, indicadores);
			// Hour bounds go as BigDecimal, so a fractional part in the value reaches the
			// procedure unrounded.
			cst.setBigDecimal(13, horaInic);cst.setBigDecimal(14, horaFin);cst.setString(15, clasePd);cst.setString(16, progIni);
			// password is a Long, so it is bound as BIGINT rather than INTEGER; a null one also
			// becomes SQL NULL.
			cst.setString(17, familia);cst.setObject(18, diasVigPassw, Types.INTEGER);cst.setObject(19, vigPassw, Types.INTEGER);cst.setObject(20, password, Types.BIGINT);
			cst.setObject(21,cantTerm,Types.INTEGER);cst.setString(22,term01);cst.setString(23,term02);cst.setString(24,term03);
			cst.setString(25,term04);cst.setString(26,term05);cst.setString(27,term06);cst.setString(28,term07);
			cst.setString(29,term08);cst.setString(30,term09);cst.setString(31,term10);cst.setString(32,term11);
			cst.setString(33,term12);cst.setString(34,term13);cst.setString(35,term14);cst.setString(36,term15);cst.setString(37,term16);
			// The boolean from execute is ignored, since no result set or update count is
			// inspected.
			cst.execute();
		} finally {cst.close();}
		return ret;
	}
}
