package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_has_key} stored procedure.
 *
 */
public final class U2pHasKeyProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static U2pHasKeyResult hasKey(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final Integer codigoEcu) throws SQLException {
        // Calls the lookup procedure with both codigoAdi and codigoEcu, and returns the reported
        // count of matching rows.
        final U2pHasKeyResult result = new U2pHasKeyResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_has_key(?,?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            call.setObject(5, codigoEcu, Types.INTEGER);
            // The output index is 6 because codigoAdi sits at position 4, ahead of codigoEcu.
            call.registerOutParameter(6, Types.INTEGER);

            call.execute();

            // The result is a count, so callers test it against zero themselves.
            result.setFoundRows(toInteger(call.getObject(6)));

        } finally {
            call.close();
        }

        return result;
    }
}
