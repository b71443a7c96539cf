/*
 * Runs anaserver$u2p_upd_adi, passing both codigoAdiViejo and codigoAdiNuevo. It returns the
 * procedure's sixth, integer output as the updated-row count in a U2pUpdAdiResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_upd_adi} stored procedure.
 *
 */
public final class U2pUpdAdiProcedure extends ProcedureBase {
//
// Procedure calls.
//

    public static U2pUpdAdiResult updAdi(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdiViejo, final String codigoAdiNuevo) throws SQLException {
        final U2pUpdAdiResult result = new U2pUpdAdiResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_upd_adi(?,?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            // codigoAdiViejo goes to position 4 and codigoAdiNuevo to 5. Swapping them would not
            // be caught here, because both bind as plain strings.
            call.setString(4, codigoAdiViejo);
            call.setString(5, codigoAdiNuevo);
            call.registerOutParameter(6, Types.INTEGER);

            call.execute();

            // The output is read only after execute, and the statement is closed in finally
            // whether or not anything throws.
            result.setUpdatedRows(toInteger(call.getObject(6)));

        } finally {
            call.close();
        }

        return result;
    }
}
