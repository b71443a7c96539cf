/*
 * Runs the anaserver$u2p_has_ecu procedure with four inputs and returns a U2pHasEcuResult. Its
 * found-row count is the integer the procedure writes to its fifth parameter.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_has_ecu} stored procedure.
 *
 */
public final class U2pHasEcuProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static U2pHasEcuResult hasEcu(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final Integer codigoEcu) throws SQLException {
        final U2pHasEcuResult result = new U2pHasEcuResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_has_ecu(?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            // The explicit INTEGER type lets a null codigoEcu be sent as SQL NULL.
            call.setObject(4, codigoEcu, Types.INTEGER);
            // The output must be registered before execute so the driver can fetch position 5
            // afterwards.
            call.registerOutParameter(5, Types.INTEGER);

            call.execute();

            result.setFoundRows(toInteger(call.getObject(5)));

        } finally {
            // Closing in finally releases the statement even when execute or the read throws. The
            // result is returned only on success.
            call.close();
        }

        return result;
    }
}
