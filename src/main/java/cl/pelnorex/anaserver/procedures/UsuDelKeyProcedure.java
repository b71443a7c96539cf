/*
 * Runs anaserver$usu_del_key for one codigoAdi and returns the deleted-row count from output
 * parameter 5 in a UsuDelKeyResult. The public delKey only forwards to the private callDelKey.
 * That method prepares the call, binds the four inputs, executes it and reads the output. It
 * closes the statement in a finally block, so any SQLException propagates after cleanup.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$usu_del_key} stored procedure.
 *
 */
public final class UsuDelKeyProcedure extends ProcedureBase {
//
// Procedure call.
//

    private static UsuDelKeyResult callDelKey(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi)
                                             throws SQLException {
        final UsuDelKeyResult result = new UsuDelKeyResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$usu_del_key(?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            // Position 5 must be registered as INTEGER before execute, or getObject(5) has no
            // output to return.
            call.registerOutParameter(5, Types.INTEGER);

            call.execute();

            result.setDeletedRows(toInteger(call.getObject(5)));

        } finally {
            call.close();
        }

        return result;
    }
//
// Public procedure operations.
//

    public static UsuDelKeyResult delKey(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi)
                                        throws SQLException {
        return UsuDelKeyProcedure.callDelKey(conn, usuarioIn, codigoEcuIn, terminalIn, codigoAdi);
    }
}
