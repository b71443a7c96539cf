package cl.pelnorex.anaserver;

import cl.netswitch.lib.layout.LayoutLoader;
import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;
import cl.netswitch.lib.server.Switch;

import java.net.URI;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Serves requests in-process through the stand-in switch started with the real settings,
 * layouts and the database that the test command prepared. ANASERVER_DB names another database.
 */
abstract class SwitchTestBase {

    /**
     * Static: one switch and one layout loader serve every test in the JVM, so database rows
     * persist between tests.
     */
    private static Switch netSwitch;
    private static LayoutLoader layouts;

    /**
     * Synchronized so that tests run in parallel still build a single switch.
     */
    static synchronized Switch netSwitch() throws Exception {
        if (netSwitch == null) {
            Properties settings = Switch.load(Path.of("anaserver.properties"));
            String db = System.getenv("ANASERVER_DB");
            if (db != null) {
                // ANASERVER_DB changes only the URL; the user and password still come from the
                // properties.
                settings.setProperty("netswitch.jdbc.default.url", "jdbc:mariadb://localhost:3306/" + db);
            }
            netSwitch = new Switch(settings);
            layouts = new LayoutLoader(new URI(settings.getProperty("anaserver.layouts.url")));
        }
        return netSwitch;
    }

    static Message send(String service, String originator, String layout, String text) throws Exception {
        return netSwitch().dispatch(service, originator, layout, text);
    }

    static Message send(String service, String originator, LayoutMessage request, String layout) throws Exception {
        return send(service, originator, layout, request.getText());
    }

    /**
     * A message of the layout with every field at its default.
     */
    static LayoutMessage message(String layout) throws Exception {
        // Loads the layouts on first use; without this call, layouts is null.
        netSwitch();
        LayoutMessage message = new LayoutMessage();
        message.setLayout(layouts.getLayout(layout));
        message.initFields();
        return message;
    }

    /**
     * A reply's text read through the layout.
     */
    static LayoutMessage read(Message reply, String layout) throws Exception {
        netSwitch();
        // The reply text is kept as received: there is no initFields, only the layout is attached
        // to read it.
        LayoutMessage message = new LayoutMessage(reply.getText());
        message.setLayout(layouts.getLayout(layout));
        return message;
    }
}
