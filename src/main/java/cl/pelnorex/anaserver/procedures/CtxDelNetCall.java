/*
 * Runs the database procedure anaserver$ctx_del_net for a station and returns the row count it
 * reports as deleted. The public deleteNet only forwards to the private callDelNet. callDelNet
 * binds four inputs, reads the single INTEGER OUT parameter and wraps it in a CtxDelNetResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class CtxDelNetCall extends ProcedureBase
{
    public static CtxDelNetResult deleteNet(Connection connection,
                                            String usuarioIn, Integer codigoEcuIn, String terminalIn, String station)
        throws SQLException
    {
        return CtxDelNetCall.callDelNet(connection, usuarioIn, codigoEcuIn, terminalIn, station);
    }

    private static CtxDelNetResult callDelNet(Connection connection,
                                              String usuarioIn, Integer codigoEcuIn, String terminalIn, String station)
        throws SQLException
    {
        final CtxDelNetResult result = new CtxDelNetResult();

        // The statement is created before the try, so if prepareCall throws there is nothing to
        // close; once it exists, it is closed on every path, including when execute throws.
        final CallableStatement procedure = ProcedureBase.prepareCall(connection,
        "{call anaserver$ctx_del_net(?,?,?,?,?)}");
        try {
            procedure.setString(1, usuarioIn);
            procedure.setObject(2, codigoEcuIn, Types.INTEGER);
            procedure.setString(3, terminalIn);
            procedure.setString(4, station);
            procedure.registerOutParameter(5, Types.INTEGER);
            procedure.execute();
            result.setDeletedRows(ProcedureBase.toInteger(procedure.getObject(5)));
        }
        finally {
            procedure.close();
        }

        return result;
    }
}
