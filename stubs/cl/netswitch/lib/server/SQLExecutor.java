// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

import java.sql.Connection;

/** Work done with a JDBC connection lent by ServerChannel.executeSQL. */
public interface SQLExecutor<T> {
    T execute(Connection connection) throws Exception;
}
