// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

import cl.netswitch.lib.message.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The switch: starts the channels named in the settings and serves one request at a time,
 * from standard input (main) or in-process (dispatch, handleLine).
 */
public final class Switch {

    private static final Pattern ABORT_CLIENT = Pattern.compile("(?i)\\s*ABORT\\s+CLIENT\\s+\"?([^\"]*?)\"?\\s*");

    private final Properties settings;
    private final Map<String, ServerChannel> channels = new LinkedHashMap<>();
    private final Map<String, Long> connections = new HashMap<>();
    private long lastConnectionId;

    /** Creates the channels that netswitch.channels names and runs handleInitialize on each. */
    public Switch(Properties settings) throws Exception {
        this.settings = settings;
        String list = settings.getProperty("netswitch.channels", "");
        for (String name : list.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            String className = settings.getProperty("netswitch.channel." + name + ".class");
            if (className == null || className.isBlank()) {
                throw new Exception("canal " + name + ": falta netswitch.channel." + name + ".class");
            }
            ServerChannel channel;
            try {
                channel = (ServerChannel) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new Exception("canal " + name + ": no se puede crear " + className + ": " + e, e);
            }
            String args = settings.getProperty("netswitch.channel." + name + ".arguments", "").trim();
            channel.attach(name, settings, args.isEmpty() ? new String[0] : args.split("\\s+"), this);
            channels.put(name, channel);
        }
        if (channels.isEmpty()) {
            throw new Exception("netswitch.channels no nombra ningún canal");
        }
        for (ServerChannel channel : channels.values()) {
            try {
                channel.handleInitialize();
            } catch (Exception e) {
                throw new Exception("canal " + channel.getName() + " no se pudo iniciar: " + messageOf(e), e);
            }
        }
    }

    /** Reads a settings file (UTF-8, java.util.Properties format). */
    public static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    /** The request being served, whose originator a channel's own requests carry. */
    Message current;

    /** Serves one request of the given originator and returns its reply. Never throws. */
    public synchronized Message dispatch(String service, String originator, String layoutName, String text) {
        originator = originator == null ? "" : originator;
        Long id = connections.get(originator);
        if (id == null) {
            id = ++lastConnectionId;
            connections.put(originator, id);
        }
        return serve(service, Message.newRequest(text, layoutName, originator, Long.toString(id, 36)));
    }

    /** SERVICE|ORIGINATOR|LAYOUT|TEXT -> STATUS|TEXT. */
    public String handleLine(String line) {
        String[] parts = line.split("\\|", 4);
        String service = parts[0].trim();
        String originator = parts.length > 1 ? parts[1].trim() : "";
        String layout = parts.length > 2 ? parts[2].trim() : "";
        String text = parts.length > 3 ? parts[3] : "";
        Message reply = dispatch(service, originator, layout, text);
        return reply.getStatus() + "|" + reply.getText().replace("\r", " ").replace("\n", " ");
    }

    /** Runs the listener of the service on the request; the reply is the first one the listener sent. */
    synchronized Message serve(String service, Message request) {
        int dot = service == null ? -1 : service.indexOf('.');
        if (dot < 0) {
            return unknown(service);
        }
        String channelName = service.substring(0, dot);
        String code = service.substring(dot + 1);
        if (channelName.equals("NETSWITCH")) {
            return serveSwitch(service, code, request);
        }
        ServerChannel channel = channels.get(channelName);
        RequestListener listener = channel == null ? null : channel.getRequestListener(code);
        if (listener == null) {
            return unknown(service);
        }
        Message outer = current;
        current = request;
        try {
            listener.handleRequest(new RequestEvent(this, service, code, request));
        } catch (Throwable e) {
            log("WARNING", service + " de " + request.getOriginator() + ": " + e);
            if (e.getMessage() == null || e instanceof Error) {
                e.printStackTrace();
            }
            return new Message(messageOf(e), -1);
        } finally {
            current = outer;
        }
        Message reply = request.getReply();
        return reply != null ? reply : new Message("", 0);
    }

    private Message serveSwitch(String service, String code, Message request) {
        String text = request.getText().trim();
        if (code.equals("CHANNEL_EXISTS")) {
            try {
                if (connections.containsValue(Long.parseLong(text))) {
                    return new Message("", 0);
                }
            } catch (NumberFormatException e) {
                // answered as a closed connection
            }
            return new Message("conexión " + text + " no existe", -1);
        }
        if (code.equals("COMMAND")) {
            Matcher abort = ABORT_CLIENT.matcher(text);
            if (abort.matches()) {
                Long id = connections.remove(abort.group(1));
                log("INFO", "ABORT CLIENT " + abort.group(1) + (id == null ? " (sin conexión)" : " (conexión " + id + ")"));
            } else {
                log("INFO", "comando: " + text);
            }
            return new Message("", 0);
        }
        return unknown(service);
    }

    private Message unknown(String service) {
        log("WARNING", "servicio desconocido: " + service);
        return new Message("servicio desconocido: " + service, -1);
    }

    private void log(String level, String message) {
        System.err.println("[" + settings.getProperty("netswitch.name", "NETSWITCH") + "] " + level + ": " + message);
    }

    private static String messageOf(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    /** args[0]: the settings file (default anaserver.properties). Requests on standard input, replies on standard output. */
    public static void main(String[] args) throws IOException {
        Path file = Path.of(args.length > 0 ? args[0] : "anaserver.properties");
        Switch netSwitch;
        try {
            netSwitch = new Switch(load(file));
        } catch (IOException e) {
            System.err.println("no se puede leer el archivo de configuración " + file + ": " + e);
            System.exit(1);
            return;
        } catch (Exception e) {
            System.err.println("no se pudo iniciar el switch con " + file + ": " + messageOf(e));
            System.exit(1);
            return;
        }
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isBlank()) {
                out.println(netSwitch.handleLine(line));
                out.flush();
            }
        }
    }
}
