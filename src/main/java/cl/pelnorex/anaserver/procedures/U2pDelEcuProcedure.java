package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_del_ecu} stored procedure.
 *
 */
public final class U2pDelEcuProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static U2pDelEcuResult delEcu(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final Integer codigoEcu)
                                        throws SQLException {
        // Calls the delete procedure and returns the count it reports in its fifth, output
        // parameter.
        final U2pDelEcuResult result = new U2pDelEcuResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_del_ecu(?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            // setObject with an explicit INTEGER type lets a null codigoEcuIn reach the procedure
            // as SQL NULL, which setInt could not express.
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setObject(4, codigoEcu, Types.INTEGER);
            call.registerOutParameter(5, Types.INTEGER);

            call.execute();

            // The output parameter can only be read after execute, and before the statement is
            // closed.
            result.setDeletedRows(toInteger(call.getObject(5)));

        } finally {
            // Closing in finally releases the statement even when execute or reading the output
            // throws.
            call.close();
        }

        return result;
    }
}
