// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

import cl.netswitch.lib.message.Message;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Properties;

/** A channel of the switch: a named set of request listeners with the switch's settings. */
public abstract class ServerChannel {

    private String name = "";
    private Properties properties = new Properties();
    private String[] arguments = new String[0];
    private Switch owner;
    private final Map<String, RequestListener> listeners = new HashMap<>();

    public ServerChannel() {
    }

    /** Called by the Switch before handleInitialize. */
    void attach(String name, Properties properties, String[] arguments, Switch owner) {
        this.name = name;
        this.properties = properties;
        this.arguments = arguments;
        this.owner = owner;
    }

    RequestListener getRequestListener(String code) {
        return listeners.get(code);
    }

    protected abstract void handleInitialize() throws Exception;

    /** The setting's value, or null when it is not set. */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }

    /** The switch's name, setting netswitch.name. */
    public String getNetSwitchName() {
        return getProperty("netswitch.name");
    }

    public String getName() {
        return name;
    }

    public String[] getArguments() {
        return arguments;
    }

    public void addRequestListener(String code, RequestListener listener) {
        listeners.put(code, listener);
    }

    public void info(String message) {
        log("INFO", message, null);
    }

    public void warning(String message) {
        log("WARNING", message, null);
    }

    public void warning(String format, Object... args) {
        log("WARNING", format(format, args), null);
    }

    public void severe(Throwable thrown, String message) {
        log("SEVERE", message, thrown);
    }

    /** A Throwable given as the last argument has its stack trace printed. */
    public void severe(String format, Object... args) {
        Throwable thrown = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        log("SEVERE", format(format, args), thrown);
    }

    /** Runs the executor with a new connection of the pool netswitch.jdbc.POOL.url/.user/.password, then closes it. */
    public <T> T executeSQL(String pool, SQLExecutor<T> executor) throws Exception {
        String prefix = "netswitch.jdbc." + pool;
        String url = getProperty(prefix + ".url");
        if (url == null || url.isEmpty()) {
            throw new SQLException("pool JDBC desconocido: " + pool);
        }
        String user = getProperty(prefix + ".user");
        try (Connection connection = user == null
                ? DriverManager.getConnection(url)
                : DriverManager.getConnection(url, user, getProperty(prefix + ".password", ""))) {
            return executor.execute(connection);
        }
    }

    /** Runs the service CHANNEL.CODE at once, for the originator of the request being served (else "(" + this channel's name + ")"), and returns its reply. */
    public Message sendRequest(String service, String text) {
        if (owner == null) {
            throw new IllegalStateException("canal " + name + " no pertenece a un Switch");
        }
        return owner.dispatch(service, owner.current != null ? owner.current.getOriginator() : "(" + name + ")", "", text);
    }

    static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + Arrays.toString(args);
        }
    }

    private void log(String level, String message, Throwable thrown) {
        synchronized (System.err) {
            System.err.println("[" + name + "] " + level + ": " + message);
            if (thrown != null) {
                thrown.printStackTrace();
            }
        }
    }
}
