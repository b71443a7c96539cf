/*
 * Calls the anaserver$per_sel_range stored procedure with usuarioIn, codigoEcuIn, terminalIn,
 * desde, hasta, paso and max, and returns its rows as AccessPermission objects inside a
 * PerSelRangeResult. selectRange chooses how to make the call from the connection URL. Oracle and
 * PostgreSQL return rows through an eighth OUT cursor parameter, and any other database returns
 * them through the result sets of the call. All paths map the rows with toAccPerList, which closes
 * them, and close the statement in a finally block.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class PerSelRangeQuery extends ProcedureBase {

    /**
     * The caller owns the connection, which is never closed here. Null Integer arguments,
     * including desde, hasta, paso and max, are bound as SQL NULL of type INTEGER.
     */
    public static PerSelRangeResult selectRange(final Connection con, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final Integer desde, final Integer hasta, final Integer paso, final Integer max) throws SQLException {
        final PerSelRangeResult result = new PerSelRangeResult();
        final String dbUrl = getUrl(con);
        // Matching on the URL prefix is case sensitive, and any other URL uses the
        // seven-placeholder generic call.
        if (dbUrl.startsWith("jdbc:oracle:")) {
            //Oracle returns the rows through a cursor OUT parameter.
            final CallableStatement cstmt = prepareCall(con, "{call anaserver$per_sel_range(?,?,?,?,?,?,?,?)}");
            try {
                cstmt.setString(1, usuarioIn);
                cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
                cstmt.setString(3, terminalIn);
                // desde, hasta and paso are passed straight to the procedure; no range check or
                // stepping happens in Java.
                cstmt.setObject(4, desde, Types.INTEGER);
                cstmt.setObject(5, hasta, Types.INTEGER);
                cstmt.setObject(6, paso, Types.INTEGER);
                // No row limit is applied in Java; every row of the returned cursor is mapped
                // whatever max holds.
                cstmt.setObject(7, max, Types.INTEGER);
                cstmt.registerOutParameter(8, oracle.jdbc.OracleTypes.CURSOR);
                cstmt.execute();
                // The cast relies on the driver returning the cursor as a ResultSet, and
                // toAccPerList closes it before cstmt is closed.
                result.setAccPers(toAccPerList((ResultSet)cstmt.getObject(8)));
            } finally {
                cstmt.close();
            }
        } else if (dbUrl.startsWith("jdbc:postgresql:")) {
            //PostgreSQL returns the rows through a refcursor OUT parameter.
            final CallableStatement cstmt = prepareCall(con, "{call anaserver$per_sel_range(?,?,?,?,?,?,?,?)}");
            try {
                cstmt.setString(1, usuarioIn);
                cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
                cstmt.setString(3, terminalIn);
                cstmt.setObject(4, desde, Types.INTEGER);
                cstmt.setObject(5, hasta, Types.INTEGER);
                cstmt.setObject(6, paso, Types.INTEGER);
                cstmt.setObject(7, max, Types.INTEGER);
                // Types.OTHER is the type the PostgreSQL driver uses for a refcursor OUT
                // parameter.
                cstmt.registerOutParameter(8, Types.OTHER);
                cstmt.execute();
                result.setAccPers(toAccPerList((ResultSet)cstmt.getObject(8)));
            } finally {
                cstmt.close();
            }
        } else {
            //Other databases return the rows as result sets; only the first one is kept.
            final CallableStatement cstmt = prepareCall(con, "{call anaserver$per_sel_range(?,?,?,?,?,?,?)}");
            try {
                cstmt.setString(1, usuarioIn);
                cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
                cstmt.setString(3, terminalIn);
                cstmt.setObject(4, desde, Types.INTEGER);
                cstmt.setObject(5, hasta, Types.INTEGER);
                cstmt.setObject(6, paso, Types.INTEGER);
                cstmt.setObject(7, max, Types.INTEGER);
                // execute returns true only when the first result is a result set.
                boolean hasResultSet = cstmt.execute();
                // Using 0 rather than -1 keeps the loop running when the first result is an update
                // count; getUpdateCount returns -1 only once no results remain.
                int updCount = 0;
                // Example with two result sets: execute gives true and the first is mapped,
                // getMoreResults gives true and the second is closed unread, getMoreResults gives
                // false, then getUpdateCount gives -1 and the loop stops.
                while (hasResultSet || updCount != -1) {
                    if (hasResultSet) {
                        // The null test keeps the first result set's list, even an empty one,
                        // since toAccPerList returns an empty list when there are no rows.
                        if (result.getAccPers() == null) {
                            result.setAccPers(toAccPerList(cstmt.getResultSet()));
                        } else {
                            closeResultSet(cstmt.getResultSet());
                        }
                    } else {
                        updCount = cstmt.getUpdateCount();
                    }
                    // Advancing also closes the current result set under the JDBC default.
                    hasResultSet = cstmt.getMoreResults();
                }
            } finally {
                cstmt.close();
            }
        }
        return result;
    }

    //Note: The result set is closed after being read.
    private static List<AccessPermission> toAccPerList(final ResultSet rs) throws SQLException {
        if (rs == null) {
            return null;
        }
        try {
            // Column indexes are resolved by label once, before reading rows. findColumn throws
            // SQLException for a missing label, and the finally block still closes rs.
            final int col_CODIGO_ECU = rs.findColumn("CODIGO_ECU");
            final int col_PRIV_MEN = rs.findColumn("PRIV_MEN");
            final int col_PRIV_VARL = rs.findColumn("PRIV_VARL");
            final int col_PRIV_VARM = rs.findColumn("PRIV_VARM");
            final int col_PRIV_REGL = rs.findColumn("PRIV_REGL");
            final int col_PRIV_REGM = rs.findColumn("PRIV_REGM");
            final int col_NAME = rs.findColumn("NAME");
            final int col_EXP = rs.findColumn("EXP");
            final int col_INDICADORES = rs.findColumn("INDICADORES");
            final int col_HORA_INIC = rs.findColumn("HORA_INIC");
            final int col_HORA_FIN = rs.findColumn("HORA_FIN");
            final int col_CLASE_PD = rs.findColumn("CLASE_PD");
            final int col_PROG_INI = rs.findColumn("PROG_INI");
            final int col_FAMILIA = rs.findColumn("FAMILIA");
            final int col_DIAS_VIG_PASSW = rs.findColumn("DIAS_VIG_PASSW");
            final int col_VIG_PASSW = rs.findColumn("VIG_PASSW");
            final int col_PASSWORD = rs.findColumn("PASSWORD");
            final int col_PASSWORD1 = rs.findColumn("PASSWORD1");
            final int col_PASSWORD2 = rs.findColumn("PASSWORD2");
            final int col_PASSWORD3 = rs.findColumn("PASSWORD3");
            final int col_PASSWORD4 = rs.findColumn("PASSWORD4");
            final int col_PASSWORD5 = rs.findColumn("PASSWORD5");
            final int col_PASSWORD6 = rs.findColumn("PASSWORD6");
            final int col_CANT_TERM = rs.findColumn("CANT_TERM");
            final int col_TERM01 = rs.findColumn("TERM01");
            final int col_TERM02 = rs.findColumn("TERM02");
            final int col_TERM03 = rs.findColumn("TERM03");
            final int col_TERM04 = rs.findColumn("TERM04");
            final int col_TERM05 = rs.findColumn("TERM05");
            final int col_TERM06 = rs.findColumn("TERM06");
            final int col_TERM07 = rs.findColumn("TERM07");
            final int col_TERM08 = rs.findColumn("TERM08");
            final int col_TERM09 = rs.findColumn("TERM09");
            final int col_TERM10 = rs.findColumn("TERM10");
            final int col_TERM11 = rs.findColumn("TERM11");
            final int col_TERM12 = rs.findColumn("TERM12");
            final int col_TERM13 = rs.findColumn("TERM13");
            final int col_TERM14 = rs.findColumn("TERM14");
            final int col_TERM15 = rs.findColumn("TERM15");
            final int col_TERM16 = rs.findColumn("TERM16");

            final List<AccessPermission> instances = new ArrayList<>();
            while (rs.next()) {
                final AccessPermission element = new AccessPermission();
                // getObject keeps SQL NULL as null before toInteger converts it, where getInt
                // would give 0.
                element.setCodigoEcu(toInteger(rs.getObject(col_CODIGO_ECU)));
                element.setPrivMen(rs.getString(col_PRIV_MEN));
                element.setPrivVarl(rs.getString(col_PRIV_VARL));
                element.setPrivVarm(rs.getString(col_PRIV_VARM));
                element.setPrivRegl(rs.getString(col_PRIV_REGL));
                element.setPrivRegm(rs.getString(col_PRIV_REGM));
                element.setName(rs.getString(col_NAME));
                element.setExp(toInteger(rs.getObject(col_EXP)));
                element.setIndicadores(rs.getString(col_INDICADORES));
                // HORA_INIC and HORA_FIN stay BigDecimal, and are null for SQL NULL.
                element.setHoraInic(rs.getBigDecimal(col_HORA_INIC));
                element.setHoraFin(rs.getBigDecimal(col_HORA_FIN));
                element.setClasePd(rs.getString(col_CLASE_PD));
                element.setProgIni(rs.getString(col_PROG_INI));
                element.setFamilia(rs.getString(col_FAMILIA));
                element.setDiasVigPassw(toInteger(rs.getObject(col_DIAS_VIG_PASSW)));
                element.setVigPassw(toInteger(rs.getObject(col_VIG_PASSW)));
                // The PASSWORD columns are converted with toLong, unlike the other numeric
                // columns.
                element.setPassword(toLong(rs.getObject(col_PASSWORD)));
                element.setPassword1(toLong(rs.getObject(col_PASSWORD1)));
                element.setPassword2(toLong(rs.getObject(col_PASSWORD2)));
                element.setPassword3(toLong(rs.getObject(col_PASSWORD3)));
                element.setPassword4(toLong(rs.getObject(col_PASSWORD4)));
                element.setPassword5(toLong(rs.getObject(col_PASSWORD5)));
                element.setPassword6(toLong(rs.getObject(col_PASSWORD6)));
                element.setCantTerm(toInteger(rs.getObject(col_CANT_TERM)));
                // Every TERM column is copied, independent of the CANT_TERM value.
                element.setTerm01(rs.getString(col_TERM01));
                element.setTerm02(rs.getString(col_TERM02));
                element.setTerm03(rs.getString(col_TERM03));
                element.setTerm04(rs.getString(col_TERM04));
                element.setTerm05(rs.getString(col_TERM05));
                element.setTerm06(rs.getString(col_TERM06));
                element.setTerm07(rs.getString(col_TERM07));
                element.setTerm08(rs.getString(col_TERM08));
                element.setTerm09(rs.getString(col_TERM09));
                element.setTerm10(rs.getString(col_TERM10));
                element.setTerm11(rs.getString(col_TERM11));
                element.setTerm12(rs.getString(col_TERM12));
                element.setTerm13(rs.getString(col_TERM13));
                element.setTerm14(rs.getString(col_TERM14));
                element.setTerm15(rs.getString(col_TERM15));
                element.setTerm16(rs.getString(col_TERM16));
                instances.add(element);
            }
            return instances;
        } finally {
            // This runs on success and on any exception, so the cursor is released before the
            // statement is closed.
            rs.close();
        }
    }

}
