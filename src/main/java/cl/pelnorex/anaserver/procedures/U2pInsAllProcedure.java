package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Calls the {@code anaserver$u2p_ins_all} stored procedure.
 *
 */
public final class U2pInsAllProcedure extends ProcedureBase {
//
// Procedure call.
//

    private static U2pInsAllResult callInsAll(final Connection conn, final String codigoAdi, final Integer codigo, final String rut, final String key, final Integer ecu)
                                             throws SQLException {
        // Runs the insert procedure; it has no output parameter, so the returned result carries no
        // data.
        final U2pInsAllResult result = new U2pInsAllResult();

        // Five placeholders, all inputs, matching the five set calls below; adding one means
        // changing both.
        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_ins_all(?,?,?,?,?)}");
        try {
            call.setString(1, codigoAdi);
            call.setObject(2, codigo, Types.INTEGER);
            call.setString(3, rut);
            call.setString(4, key);
            call.setObject(5, ecu, Types.INTEGER);

            // Any failure inside the procedure surfaces here as an SQLException, not in the
            // result.
            call.execute();

        } finally {
            call.close();
        }

        return result;
    }
//
// Public procedure operations.
//

    public static U2pInsAllResult insAll(final Connection conn, final String codigoAdi, final Integer codigo, final String rut, final String key, final Integer ecu)
                                        throws SQLException {
        return U2pInsAllProcedure.callInsAll(conn, codigoAdi, codigo, rut, key, ecu);
    }
}
