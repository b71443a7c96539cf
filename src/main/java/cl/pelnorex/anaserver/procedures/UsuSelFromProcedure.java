/*
 * Runs anaserver$usu_sel_from with a codigoAdi and max and maps each returned row into an
 * AccessUser inside a UsuSelFromResult. The connection URL decides how rows come back. Oracle and
 * PostgreSQL return a cursor through a sixth output parameter, while any other database returns
 * result sets directly from execute. Every branch hands its cursor or first result set to
 * readUsus, which resolves columns by name, copies each row and closes the set. accUsus is null if
 * no result set arrives, and empty if one arrives with no rows.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the {@code anaserver$usu_sel_from} stored procedure.
 *
 */
public final class UsuSelFromProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static UsuSelFromResult selectUsus(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final Integer max) throws SQLException {
        final UsuSelFromResult result = new UsuSelFromResult();

        // Only the jdbc:oracle: and jdbc:postgresql: prefixes take the cursor path. Any other
        // value from getUrl takes the multiple-results branch below.
        final String url = getUrl(conn);
        if (url.startsWith("jdbc:oracle:")) {
            final CallableStatement call = prepareCall(conn, "{call anaserver$usu_sel_from(?,?,?,?,?,?)}");
            try {
                call.setString(1, usuarioIn);
                call.setObject(2, codigoEcuIn, Types.INTEGER);
                call.setString(3, terminalIn);
                call.setString(4, codigoAdi);
                call.setObject(5, max, Types.INTEGER);
                // OracleTypes.CURSOR registers the sixth output as a cursor that getObject returns
                // as a ResultSet. Referencing oracle.jdbc.OracleTypes requires the Oracle driver
                // on the compile classpath.
                call.registerOutParameter(6, oracle.jdbc.OracleTypes.CURSOR);

                call.execute();

                // The cast expects the driver to return a ResultSet. readUsus closes it, and a
                // null cursor leaves the list null.
                result.setAccUsus(readUsus((ResultSet) call.getObject(6)));

            } finally {
                call.close();
            }

        } else if (url.startsWith("jdbc:postgresql:")) {
            final CallableStatement call = prepareCall(conn, "{call anaserver$usu_sel_from(?,?,?,?,?,?)}");
            try {
                call.setString(1, usuarioIn);
                call.setObject(2, codigoEcuIn, Types.INTEGER);
                call.setString(3, terminalIn);
                call.setString(4, codigoAdi);
                call.setObject(5, max, Types.INTEGER);
                // The PostgreSQL driver registers a refcursor output as Types.OTHER and returns it
                // from getObject as a ResultSet.
                call.registerOutParameter(6, Types.OTHER);

                call.execute();

                result.setAccUsus(readUsus((ResultSet) call.getObject(6)));

            } finally {
                call.close();
            }

        } else {
            // Without an output parameter the statement has only five placeholders, and rows are
            // expected as result sets produced by execute itself.
            final CallableStatement call = prepareCall(conn, "{call anaserver$usu_sel_from(?,?,?,?,?)}");
            try {
                call.setString(1, usuarioIn);
                call.setObject(2, codigoEcuIn, Types.INTEGER);
                call.setString(3, terminalIn);
                call.setString(4, codigoAdi);
                call.setObject(5, max, Types.INTEGER);

                // Starting at 0 rather than -1 lets the loop body run even when execute returns
                // false, so the first update count is read.
                int updateCount = 0;
                // Results are exhausted only once a step is not a result set and getUpdateCount
                // reports -1. For example, suppose execute returns false with count 1, then
                // getMoreResults returns true with a set, then later steps report -1. The loop
                // maps that set and stops once the count reaches -1.
                for (boolean results = call.execute(); results || updateCount != -1; results = call.getMoreResults()) {
                    if (!results) {
                        updateCount = call.getUpdateCount();

                    } else if (result.getAccUsus() == null) {
                        // Only the first result set is mapped. A non-null list, even an empty one,
                        // marks it as taken.
                        result.setAccUsus(readUsus(call.getResultSet()));

                    } else {
                        // Any later result set is handed to closeResultSet and not mapped.
                        closeResultSet(call.getResultSet()); // Ignore it.
                    }
                }

            } finally {
                call.close();
            }
        }

        // accUsus is still null here if the procedure produced no result set or cursor.
        return result;
    }

    /**
     * Maps every remaining row of rs to an AccessUser in row order and closes rs in finally, even
     * on failure. A null rs returns null rather than an empty list.
     */
    private static List<AccessUser> readUsus(final ResultSet rs) throws SQLException {
        if (rs == null) {
            return null;
        }
        try {
            // All 48 column positions are looked up by name once, before the row loop. A missing
            // or renamed column therefore throws SQLException before any row is read, and per-row
            // reads use index access.
            final int cCODIGO_ADI = rs.findColumn("CODIGO_ADI");
            final int cAPELLIDO_PAT = rs.findColumn("APELLIDO_PAT");
            final int cAPELLIDO_MAT = rs.findColumn("APELLIDO_MAT");
            final int cNOMBRES = rs.findColumn("NOMBRES");
            final int cRUT = rs.findColumn("RUT");
            final int cUSU_ESTADO = rs.findColumn("USU_ESTADO");
            final int cCERTIF_ID = rs.findColumn("CERTIF_ID");
            final int cPSW_TIPO = rs.findColumn("PSW_TIPO");
            final int cPSW_VIG_DESD = rs.findColumn("PSW_VIG_DESD");
            final int cPASSWORD = rs.findColumn("PASSWORD");
            final int cPASSWORD1 = rs.findColumn("PASSWORD1");
            final int cPASSWORD2 = rs.findColumn("PASSWORD2");
            final int cPASSWORD3 = rs.findColumn("PASSWORD3");
            final int cPASSWORD4 = rs.findColumn("PASSWORD4");
            final int cPASSWORD5 = rs.findColumn("PASSWORD5");
            final int cPASSWORD6 = rs.findColumn("PASSWORD6");
            final int cPSW_DIAS_CADUC = rs.findColumn("PSW_DIAS_CADUC");
            final int cPSW_ESTADO = rs.findColumn("PSW_ESTADO");
            final int cRUT_INST = rs.findColumn("RUT_INST");
            final int cFAMILIA = rs.findColumn("FAMILIA");
            final int cCARGO = rs.findColumn("CARGO");
            final int cDIRECCION = rs.findColumn("DIRECCION");
            final int cCOMUNA = rs.findColumn("COMUNA");
            final int cCIUDAD = rs.findColumn("CIUDAD");
            final int cESTADO = rs.findColumn("ESTADO");
            final int cPAIS = rs.findColumn("PAIS");
            final int cFONO1 = rs.findColumn("FONO1");
            final int cFONO2 = rs.findColumn("FONO2");
            final int cFAX = rs.findColumn("FAX");
            final int cEMAIL = rs.findColumn("EMAIL");
            final int cFEC_REGISTRO = rs.findColumn("FEC_REGISTRO");
            final int cCOD_CONTRATO = rs.findColumn("COD_CONTRATO");
            final int cANEXO_CONTRATO = rs.findColumn("ANEXO_CONTRATO");
            final int cFEC_VIG_DESD = rs.findColumn("FEC_VIG_DESD");
            final int cFEC_VIG_HAST = rs.findColumn("FEC_VIG_HAST");
            final int cFEC_CRE_USU = rs.findColumn("FEC_CRE_USU");
            final int cFEC_PRI_LOG = rs.findColumn("FEC_PRI_LOG");
            final int cFEC_ULT_LOG = rs.findColumn("FEC_ULT_LOG");
            final int cCOD_FACTURACION = rs.findColumn("COD_FACTURACION");
            final int cFACTURACION = rs.findColumn("FACTURACION");
            final int cDEMO_DIAS = rs.findColumn("DEMO_DIAS");
            final int cDEMO_AUTO = rs.findColumn("DEMO_AUTO");
            final int cDEMO_FEC_INI = rs.findColumn("DEMO_FEC_INI");
            final int cDEMO_VECES = rs.findColumn("DEMO_VECES");
            final int cDEMO_DIAS_TOT = rs.findColumn("DEMO_DIAS_TOT");
            final int cSW_CERT_DIG = rs.findColumn("SW_CERT_DIG");
            final int cUSUARIOIM = rs.findColumn("USUARIOIM");
            final int cNICKNAME = rs.findColumn("NICKNAME");

            // An ArrayList keeps the procedure's row order. A set with no rows yields an empty
            // list, not null.
            final List<AccessUser> accUsus = new ArrayList<>();

            for (; rs.next(); ) {
                final AccessUser accUsu = new AccessUser();

                accUsu.setCodigoAdi(rs.getString(cCODIGO_ADI));
                accUsu.setApellidoPat(rs.getString(cAPELLIDO_PAT));
                accUsu.setApellidoMat(rs.getString(cAPELLIDO_MAT));
                accUsu.setNombres(rs.getString(cNOMBRES));
                accUsu.setRut(rs.getString(cRUT));
                accUsu.setUsuEstado(rs.getString(cUSU_ESTADO));
                accUsu.setCertifId(rs.getString(cCERTIF_ID));
                accUsu.setPswTipo(rs.getString(cPSW_TIPO));
                // Numeric columns are read with getObject and passed to toInteger rather than read
                // with getInt, which would turn SQL NULL into 0.
                accUsu.setPswVigDesd(toInteger(rs.getObject(cPSW_VIG_DESD)));
                accUsu.setPassword(rs.getString(cPASSWORD));
                accUsu.setPassword1(rs.getString(cPASSWORD1));
                accUsu.setPassword2(rs.getString(cPASSWORD2));
                accUsu.setPassword3(rs.getString(cPASSWORD3));
                accUsu.setPassword4(rs.getString(cPASSWORD4));
                accUsu.setPassword5(rs.getString(cPASSWORD5));
                accUsu.setPassword6(rs.getString(cPASSWORD6));
                accUsu.setPswDiasCaduc(toInteger(rs.getObject(cPSW_DIAS_CADUC)));
                accUsu.setPswEstado(rs.getString(cPSW_ESTADO));
                accUsu.setRutInst(rs.getString(cRUT_INST));
                accUsu.setFamilia(rs.getString(cFAMILIA));
                accUsu.setCargo(rs.getString(cCARGO));
                accUsu.setDireccion(rs.getString(cDIRECCION));
                accUsu.setComuna(rs.getString(cCOMUNA));
                accUsu.setCiudad(rs.getString(cCIUDAD));
                accUsu.setEstado(rs.getString(cESTADO));
                accUsu.setPais(rs.getString(cPAIS));
                accUsu.setFono1(rs.getString(cFONO1));
                accUsu.setFono2(rs.getString(cFONO2));
                accUsu.setFax(rs.getString(cFAX));
                accUsu.setEmail(rs.getString(cEMAIL));
                accUsu.setFecRegistro(toInteger(rs.getObject(cFEC_REGISTRO)));
                accUsu.setCodContrato(rs.getString(cCOD_CONTRATO));
                accUsu.setAnexoContrato(rs.getString(cANEXO_CONTRATO));
                accUsu.setFecVigDesd(toInteger(rs.getObject(cFEC_VIG_DESD)));
                accUsu.setFecVigHast(toInteger(rs.getObject(cFEC_VIG_HAST)));
                // FEC_CRE_USU, FEC_PRI_LOG and FEC_ULT_LOG are read as strings, unlike
                // FEC_REGISTRO and the FEC_VIG columns. This matches the String parameters of
                // UsuInsAllProcedure.insAll.
                accUsu.setFecCreUsu(rs.getString(cFEC_CRE_USU));
                accUsu.setFecPriLog(rs.getString(cFEC_PRI_LOG));
                accUsu.setFecUltLog(rs.getString(cFEC_ULT_LOG));
                accUsu.setCodFacturacion(rs.getString(cCOD_FACTURACION));
                accUsu.setFacturacion(rs.getString(cFACTURACION));
                accUsu.setDemoDias(toInteger(rs.getObject(cDEMO_DIAS)));
                accUsu.setDemoAuto(rs.getString(cDEMO_AUTO));
                accUsu.setDemoFecIni(toInteger(rs.getObject(cDEMO_FEC_INI)));
                accUsu.setDemoVeces(toInteger(rs.getObject(cDEMO_VECES)));
                accUsu.setDemoDiasTot(toInteger(rs.getObject(cDEMO_DIAS_TOT)));
                accUsu.setSwCertDig(rs.getString(cSW_CERT_DIG));
                accUsu.setUsuarioim(rs.getString(cUSUARIOIM));
                accUsu.setNickname(rs.getString(cNICKNAME));

                accUsus.add(accUsu);
            }

            return accUsus;

        } finally {
            // Closing in finally releases the result set even if findColumn or a getter throws, so
            // callers do not close it themselves.
            rs.close();
        }
    }
}
