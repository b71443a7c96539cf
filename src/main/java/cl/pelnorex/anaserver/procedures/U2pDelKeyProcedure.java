package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_del_key} stored procedure.
 *
 */
public final class U2pDelKeyProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static U2pDelKeyResult delKey(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final Integer codigoEcu) throws SQLException {
        // Calls the delete procedure and returns the count it reports in its sixth, output
        // parameter.
        final U2pDelKeyResult result = new U2pDelKeyResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_del_key(?,?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            // The explicit INTEGER type lets a null codigoEcu be sent as SQL NULL.
            call.setObject(5, codigoEcu, Types.INTEGER);
            call.registerOutParameter(6, Types.INTEGER);

            call.execute();

            // The output index is 6 because codigoAdi occupies position 4, one more than the ECU
            // variant.
            result.setDeletedRows(toInteger(call.getObject(6)));

        } finally {
            // Closing in finally releases the statement even when execute or reading the output
            // throws.
            call.close();
        }

        return result;
    }
}
