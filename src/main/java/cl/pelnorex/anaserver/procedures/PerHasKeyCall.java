/*
 * Asks the procedure anaserver$per_has_key about one codigoEcu and returns the INTEGER from its
 * fifth parameter, an OUT parameter, as foundRows in a PerHasKeyResult.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public final class PerHasKeyCall extends ProcedureBase
{
    public static PerHasKeyResult hasKey(Connection connection,
            String usuarioIn, Integer codigoEcuIn, String terminalIn, Integer codigoEcu)
            throws SQLException
    {
        final PerHasKeyResult result = new PerHasKeyResult();

        // prepareCall runs before the try, so a failure there leaves nothing to close; once it
        // succeeds, the statement is closed on every path.
        final CallableStatement procedure = prepareCall(connection,
        "{call anaserver$per_has_key(?,?,?,?,?)}");
        try {
            procedure.setString(1, usuarioIn);
            procedure.setObject(2, codigoEcuIn, Types.INTEGER);
            procedure.setString(3, terminalIn);
            // A null codigoEcu is sent as SQL NULL through setObject.
            procedure.setObject(4, codigoEcu, Types.INTEGER);
            procedure.registerOutParameter(5, Types.INTEGER);
            procedure.execute();
            // The OUT value is read by the same index it was registered under, after execute has
            // returned.
            result.setFoundRows(toInteger(procedure.getObject(5)));
        }
        finally {
            procedure.close();
        }

        return result;
    }
}
