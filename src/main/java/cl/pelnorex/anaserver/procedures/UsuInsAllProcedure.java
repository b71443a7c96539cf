/*
 * Runs anaserver$usu_ins_all, binding 51 parameters in one fixed order, and returns an empty
 * UsuInsAllResult once the call completes. Strings are bound with setString. Numeric fields such
 * as codigoEcuIn, pswVigDesd and the fec and demo values use setObject with Types.INTEGER, so a
 * null Integer becomes SQL NULL. No output parameter is registered, so the caller learns of
 * failure only through an SQLException. The statement is closed in finally either way.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$usu_ins_all} stored procedure.
 *
 */
public final class UsuInsAllProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static UsuInsAllResult insAll(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final String apellidoPat, final String apellidoMat, final String nombres, final String rut, final String usuEstado, final String certifId, final String pswTipo, final Integer pswVigDesd, final String password, final String password1, final String password2, final String password3, final String password4, final String password5, final String password6, final Integer pswDiasCaduc, final String pswEstado, final String rutInst, final String familia, final String cargo, final String direccion, final String comuna, final String ciudad, final String estado, final String pais, final String fono1, final String fono2, final String fax, final String email, final Integer fecRegistro, final String codContrato, final String anexoContrato, final Integer fecVigDesd, final Integer fecVigHast, final String fecCreUsu, final String fecPriLog, final String fecUltLog, final String codFacturacion, final String facturacion, final Integer demoDias, final String demoAuto, final Integer demoFecIni, final Integer demoVeces, final Integer demoDiasTot, final String swCertDig, final String usuarioim, final String nickname) throws SQLException {
        // The result is created before the call, but nothing is ever set on it.
        final UsuInsAllResult result = new UsuInsAllResult();

        // The call string holds 51 placeholders, one per setter below. Adding or removing a field
        // means changing both the count here and every later index.
        final CallableStatement call = prepareCall(conn, "{call anaserver$usu_ins_all(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            call.setString(5, apellidoPat);
            call.setString(6, apellidoMat);
            call.setString(7, nombres);
            call.setString(8, rut);
            call.setString(9, usuEstado);
            call.setString(10, certifId);
            call.setString(11, pswTipo);
            // pswVigDesd sits between the string pswTipo and password fields. Placeholders match
            // by position, not name, so this order must follow the procedure's declared parameter
            // list.
            call.setObject(12, pswVigDesd, Types.INTEGER);
            call.setString(13, password);
            call.setString(14, password1);
            call.setString(15, password2);
            call.setString(16, password3);
            call.setString(17, password4);
            call.setString(18, password5);
            call.setString(19, password6);
            call.setObject(20, pswDiasCaduc, Types.INTEGER);
            call.setString(21, pswEstado);
            call.setString(22, rutInst);
            call.setString(23, familia);
            call.setString(24, cargo);
            call.setString(25, direccion);
            call.setString(26, comuna);
            call.setString(27, ciudad);
            call.setString(28, estado);
            call.setString(29, pais);
            call.setString(30, fono1);
            call.setString(31, fono2);
            call.setString(32, fax);
            call.setString(33, email);
            call.setObject(34, fecRegistro, Types.INTEGER);
            call.setString(35, codContrato);
            call.setString(36, anexoContrato);
            call.setObject(37, fecVigDesd, Types.INTEGER);
            call.setObject(38, fecVigHast, Types.INTEGER);
            call.setString(39, fecCreUsu);
            call.setString(40, fecPriLog);
            call.setString(41, fecUltLog);
            call.setString(42, codFacturacion);
            call.setString(43, facturacion);
            call.setObject(44, demoDias, Types.INTEGER);
            call.setString(45, demoAuto);
            call.setObject(46, demoFecIni, Types.INTEGER);
            call.setObject(47, demoVeces, Types.INTEGER);
            call.setObject(48, demoDiasTot, Types.INTEGER);
            // Positions 49 to 51 close the list. A count mismatch with the placeholders makes the
            // driver reject the call, and a wrong order with matching counts binds values to the
            // wrong parameters.
            call.setString(49, swCertDig);
            call.setString(50, usuarioim);
            call.setString(51, nickname);

            // The boolean returned by execute is ignored because nothing is read back from this
            // call.
            call.execute();

        } finally {
            call.close();
        }

        return result;
    }
}
