package cl.pelnorex.anaserver.procedures;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/** Llamadas al procedimiento anaserver$per_ins_all. */
public final class PersonInsertDao extends ProcedureBase {
	
	/**
	 * Inserta una persona.
	 * @param con conexion a base de datos
	 * @return resultado de la insercion
	 * @throws SQLException */
	public static PerInsAllResult insertPerson(final Connection con,
			final String codigoAdi, final Integer xcomuna, final String linea,
			final Integer ejecutivoId, final String rutId, final String apellidoPat, final String apellidoMat,
			final String nombreRazsoc, final String nombres, final String indicadores,
			final Integer controlArchivos, final String glosaAdi, final BigDecimal limCre, final BigDecimal diasVpago,
			final String numContrato, final String tipoLlam, final String certifId, final Integer ciclo,
			final Integer gerenteId, final Long fecin, final Integer suexe, final String tipoRelacion,
			final String anotacionesContable, final String factElectronica,
			final String contrato, final String anexos, final String direccion, final String comuna,
			final String ciudad, final String contacto, final String pais, final String telefono,
			final String fax, final String email, final String hora, final String lob,
			final String codSeguridad) throws SQLException {
		// The result carries no data; it exists so this call returns the same kind of object as
		// the other procedures.
		final PerInsAllResult ret = new PerInsAllResult();
		// Thirty-seven placeholders, one per argument; any new argument must be added here, in the
		// setters and in the signature in the same order.
		final CallableStatement cst = prepareCall(con, "{call anaserver$per_ins_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		try {
			// Integer arguments use setObject with type 4 (INTEGER) so that null ones are sent as
			// SQL NULL.
			cst.setString(1, codigoAdi);cst.setObject(2, xcomuna, 4);cst.setString(3, linea);cst.setObject(4, ejecutivoId, 4);
			cst.setString(5, rutId);cst.setString(6, apellidoPat);cst.setString(7, apellidoMat);cst.setString(8, nombreRazsoc);
			cst.setString(9, nombres);cst.setString(10, indicadores);cst.setObject(11, controlArchivos, 4);cst.setString(12, glosaAdi);
			cst.setBigDecimal(13, limCre);cst.setBigDecimal(14, diasVpago);cst.setString(15, numContrato);cst.setString(16, tipoLlam);
			// fecin uses type -5 (BIGINT) because it is a Long.
			cst.setString(17, certifId);cst.setObject(18, ciclo, 4);cst.setObject(19, gerenteId, 4);cst.setObject(20, fecin, -5);
			cst.setObject(21,suexe,4);cst.setString(22,tipoRelacion);cst.setString(23,anotacionesContable);cst.setString(24,factElectronica);
			cst.setString(25,contrato);cst.setString(26,anexos);cst.setString(27,direccion);cst.setString(28,comuna);
			cst.setString(29,ciudad);cst.setString(30,contacto);cst.setString(31,pais);cst.setString(32,telefono);
			cst.setString(33,fax);cst.setString(34,email);cst.setString(35,hora);cst.setString(36,lob);cst.setString(37,codSeguridad);
			// No result set or OUT value is read; failures surface only as SQLException.
			cst.execute();
		} finally {cst.close();}
		return ret;
	}
}
