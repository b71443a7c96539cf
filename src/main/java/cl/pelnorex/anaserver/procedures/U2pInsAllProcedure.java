/*
 * Runs anaserver$u2p_ins_all through a private callInsAll, which the public insAll simply forwards
 * to. The five inputs are bound in order, the numeric ones as nullable INTEGER. No output
 * parameter is registered, so the returned U2pInsAllResult carries no values of its own. Success
 * shows only as the absence of an SQLException.
 */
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

    private static U2pInsAllResult callInsAll(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final Integer codigoEcu)
                                             throws SQLException {
        final U2pInsAllResult result = new U2pInsAllResult();

        final CallableStatement call = prepareCall(conn, "{call anaserver$u2p_ins_all(?,?,?,?,?)}");
        try {
            call.setString(1, usuarioIn);
            call.setObject(2, codigoEcuIn, Types.INTEGER);
            call.setString(3, terminalIn);
            call.setString(4, codigoAdi);
            // Unlike the other U2p calls, this statement has exactly five placeholders and
            // codigoEcu fills the last one, so nothing follows to read back.
            call.setObject(5, codigoEcu, Types.INTEGER);

            call.execute();

        } finally {
            call.close();
        }

        return result;
    }
//
// Public procedure operations.
//

    public static U2pInsAllResult insAll(final Connection conn, final String usuarioIn, final Integer codigoEcuIn, final String terminalIn, final String codigoAdi, final Integer codigoEcu)
                                        throws SQLException {
        return U2pInsAllProcedure.callInsAll(conn, usuarioIn, codigoEcuIn, terminalIn, codigoAdi, codigoEcu);
    }
}
