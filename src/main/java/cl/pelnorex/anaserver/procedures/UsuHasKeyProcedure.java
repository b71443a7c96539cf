/*
 * Runs anaserver$usu_has_key with usuarioIn, codigoEcuIn, terminalIn and a codigoAdi. It returns
 * the integer written to output parameter 5 as the found-row count in a UsuHasKeyResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$usu_has_key} stored procedure.
 *
 */
public final class UsuHasKeyProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static UsuHasKeyResult hasKey(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi) throws SQLException {
        final UsuHasKeyResult result = new UsuHasKeyResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$usu_has_key(?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            call.registerOutParameter(5, Types.INTEGER);

            call.execute();

            result.setFoundRows(toInteger(call.getObject(5)));

        } finally {
            // The finally close runs even if execute or reading the output fails, so no statement
            // is left open.
            call.close();
        }

        return result;
    }
}
