/*
 * Exercises the NETSER services for families, terminals, the network on/off state and the event
 * log, sending each request through the base class helpers. Two assertion helpers set the reply
 * convention: status 0 with the text returned, or status -1 with an exact refusal text. Each test
 * creates its own families and terminals under numbered names (NF1/NETT1, NF40/NETT40 and so on).
 * The continuation services NET-FAMI-N and NET-LFAM-N carry an empty body and go on with a listing
 * begun earlier from the same station. A station that started none is refused as having no
 * session. Two paths bypass the shared switch: column reads session keys straight from the
 * database, and netLlog builds its own Switch with logging turned on.
 */
package cl.pelnorex.anaserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;
import cl.netswitch.lib.server.Switch;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * NETSER: terminals, families, network state and the event log, through the switch.
 */
class NetserTest extends SwitchTestBase {

    // --- helpers ---

    static String ok(Message reply) {
        // Asserts success with the reply text as the failure message, and returns that text so
        // tests can compare confirmations.
        assertEquals(0, reply.getStatus(), reply.getText());
        return reply.getText();
    }

    /**
     * Asserts a refusal, status -1, with exactly the given text.
     */
    static void refused(Message reply, String text) {
        assertEquals(-1, reply.getStatus(), reply.getText());
        assertEquals(text, reply.getText());
    }

    /**
     * Sets FAMILIA, USUARIO, UBICACION, TEXTO1 and TEXTO4 and leaves TEXTO2 and TEXTO3 unset;
     * netBusfam reads the set fields back.
     */
    static Message family(String station, String code, String name) throws Exception {
        LayoutMessage m = message("ECUNET_FAM");
        m.setString("FAMILIA", code);
        m.setString("USUARIO", name);
        m.setString("UBICACION", "Santiago");
        m.setString("TEXTO1", "uno");
        m.setString("TEXTO4", "cuatro");
        return send("NETSER.NET-INGFAM", station, m, "ECUNET_FAM");
    }

    /**
     * Builds the terminal request without sending it, so tests can alter fields such as HABILITADO
     * or DIR_IP before sending it to NET-INGTER or NET-MODIF. The same layout also feeds the
     * logging switch in netLlog.
     */
    static LayoutMessage terminal(String name, String family) throws Exception {
        LayoutMessage m = message("ECUNET_TER");
        m.setString("NOMBRE", name);
        m.setString("FAMILIA", family);
        m.setString("TIPO", "T");
        m.setString("DIR_IP", "10.1.1.1");
        m.setString("POLL_PRI", "pp");
        m.setString("POLL_BCK", "pb");
        m.setInteger("CIRCUITO", 7);
        m.setString("USUARIO", "usuario " + name);
        m.setString("UBICACION", "piso 3");
        m.setString("TEXTO1", "t1");
        m.setString("TEXTO4", "t4");
        m.setString("HABILITADO", "S");
        return m;
    }

    static Message createTerminal(String station, String name, String family) throws Exception {
        return send("NETSER.NET-INGTER", station, terminal(name, family), "ECUNET_TER");
    }

    /**
     * Sends a layout with a single field set. The same helper serves lookups, deletes,
     * modifications that name one row, and the network messages.
     */
    static Message byName(String service, String station, String layout, String field, String value) throws Exception {
        LayoutMessage m = message(layout);
        m.setString(field, value);
        return send(service, station, m, layout);
    }

    static String hello(String serial, String name) {
        // Builds the fixed-width NET-HELLO body: the serial padded to 8, eight X characters, and
        // the name padded to 16. For example, ("SN000008", "NETT8-A") gives 8 + 8 + 16 = 32
        // characters. %-8s pads but never cuts, so longer values would shift the fields.
        return String.format("%-8s%-8s%-16s", serial, "XXXXXXXX", name);
    }

    /** A value read back from the database (the session keys are in no reply). */
    static String column(String sql, String key) throws Exception {
        // Uses the same settings file as the switch. When ANASERVER_DB is set, the URL is replaced
        // by that database on a local MariaDB, matching the override in netLlog.
        Properties settings = Switch.load(Path.of("anaserver.properties"));
        String db = System.getenv("ANASERVER_DB");
        String url = db == null ? settings.getProperty("netswitch.jdbc.default.url") : "jdbc:mariadb://localhost:3306/" + db;
        try (Connection c = DriverManager.getConnection(url, settings.getProperty("netswitch.jdbc.default.user"),
                settings.getProperty("netswitch.jdbc.default.password"));
             PreparedStatement s = c.prepareStatement(sql)) {
            // The key binds the query's single parameter. The first column of the first row is
            // returned, or null when no row matches.
            s.setString(1, key);
            try (ResultSet r = s.executeQuery()) {
                return r.next() ? r.getString(1) : null;
            }
        }
    }

    /** ACA-USU-I + ACA-LOGON: the user NETUn on the station, with its ctx session row. */
    static void logon(String user, String station, String family) throws Exception {
        // Creates the user with the fixed password clave1 and a validity from 20000101 to
        // 99991231, then logs it on at the station. Both steps must succeed, or the test stops
        // here.
        LayoutMessage u = message("ACA_USU");
        u.setString("TIPO_ADM", "X");
        u.setString("CODIGO_ADI", user);
        u.setString("NOMBRES", "Ana");
        u.setString("APELL_PAT", "Soto");
        u.setString("FAMILIA", family);
        u.setString("TIPO_FACT", " ");
        u.setInteger("VIG_DESDE", 20000101);
        u.setInteger("VIG_HASTA", 99991231);
        u.setString("PASSWORD", "clave1");
        u.setString("TIPO_PASSW", "FIJ");
        u.setString("USU_ESTADO", "HA");
        u.setString("ESTAD_PASS", "VIG");
        u.setNull("PERFILES", -1);
        ok(send("ACASER.ACA-USU-I", station, u, "ACA_USU"));
        LayoutMessage l = message("ACA_LOGON");
        l.setString("CODIGO_ADI", user);
        l.setString("PASSWORD", "clave1");
        ok(send("ACASER.ACA-LOGON", station, l, "ACA_LOGON"));
    }

    /** Then ACC-INIW: the administrator profile 1000000 logs in at the station. */
    static void adminLogin(String user, String station, String family) throws Exception {
        // The user logon must come first at the same station. ACC-INIW then logs in profile
        // 1000000 with password ADMIN, and netDeshabNetHabred later finds both the profile and the
        // user in TEXTO1.
        logon(user, station, family);
        LayoutMessage a = message("ACC_LOGIN");
        a.setInteger("CODE", 1000000);
        a.setString("PASSWORD", "ADMIN");
        ok(send("ACCSER.ACC-INIW", station, a, "ACC_LOGIN"));
    }

    // --- one test per code ---

    @Test
    void netIngfam() throws Exception {
        assertEquals("Familia NF1 fue creada", ok(family("NETT1", "NF1", "Familia uno")));
        // A second family under the same code and a family with an empty code are both refused.
        refused(family("NETT1", "NF1", "otra"), "Familia NF1 ya está definida");
        refused(family("NETT1", "", "sin nombre"), "Nombre de la familia es inválido");
    }

    @Test
    void netBusfam() throws Exception {
        ok(family("NETT2", "NF2", "Familia dos"));
        Message reply = byName("NETSER.NET-BUSFAM", "NETT2", "ECUNET_FAM", "FAMILIA", "NF2");
        ok(reply);
        LayoutMessage r = read(reply, "ECUNET-FAM");
        assertEquals("NF2", r.getString("FAMILIA"));
        assertEquals("Familia dos", r.getString("USUARIO"));
        assertEquals("Santiago", r.getString("UBICACION"));
        assertEquals("uno", r.getString("TEXTO1"));
        assertEquals("cuatro", r.getString("TEXTO4"));
        refused(byName("NETSER.NET-BUSFAM", "NETT2", "ECUNET_FAM", "FAMILIA", "NF2X"), "Familia NF2X no está definida");
    }

    @Test
    void netIngter() throws Exception {
        ok(family("NETT3", "NF3", "Familia tres"));
        // A duplicate name, an unknown family and an empty name are each refused with their own
        // text.
        assertEquals("Terminal NETT3 fue creado", ok(createTerminal("NETT3", "NETT3", "NF3")));
        refused(createTerminal("NETT3", "NETT3", "NF3"), "Terminal NETT3 ya está definido");
        refused(createTerminal("NETT3", "NETT3B", "NF3X"), "Familia NF3X no está definida");
        refused(createTerminal("NETT3", "", "NF3"), "Nombre de terminal es inválido");
    }

    @Test
    void netBuster() throws Exception {
        ok(family("NETT4", "NF4", "Familia cuatro"));
        ok(createTerminal("NETT4", "NETT4", "NF4"));
        LayoutMessage r = read(byName("NETSER.NET-BUSTER", "NETT4", "ECUNET_TER", "NOMBRE", "NETT4"), "ECUNET-TER");
        assertEquals("NETT4", r.getString("NOMBRE"));
        assertEquals("NF4", r.getString("FAMILIA"));
        assertEquals("T", r.getString("TIPO"));
        assertEquals("10.1.1.1", r.getString("DIR_IP"));
        assertEquals("pp", r.getString("POLL_PRI"));
        assertEquals("pb", r.getString("POLL_BCK"));
        assertEquals(7, r.getInteger("CIRCUITO"));
        assertEquals("usuario NETT4", r.getString("USUARIO"));
        assertEquals("piso 3", r.getString("UBICACION"));
        assertEquals("t1", r.getString("TEXTO1"));
        assertEquals("t4", r.getString("TEXTO4"));
        assertEquals("S", r.getString("HABILITADO"));
        // terminal() never sets CONTRASENA, yet the lookup returns it non-empty, so the service
        // fills it in when the terminal is created.
        assertFalse(r.getString("CONTRASENA").isEmpty());
        refused(byName("NETSER.NET-BUSTER", "NETT4", "ECUNET_TER", "NOMBRE", "NETT4X"), "Terminal NETT4X no está definido");
    }

    @Test
    void netModif() throws Exception {
        ok(family("NETT5", "NF5", "Familia cinco"));
        ok(family("NETT5", "NF5B", "Familia cinco b"));
        ok(createTerminal("NETT5", "NETT5", "NF5"));
        // NET-MODIF picks its action from the layout name: ECUNET_TER changes a whole terminal,
        // here moving it from NF5 to NF5B with a new address and location.
        LayoutMessage t = terminal("NETT5", "NF5B");
        t.setString("DIR_IP", "10.2.2.2");
        t.setString("UBICACION", "piso 4");
        assertEquals("Terminal NETT5 se modificó", ok(send("NETSER.NET-MODIF", "NETT5", t, "ECUNET_TER")));
        LayoutMessage r = read(byName("NETSER.NET-BUSTER", "NETT5", "ECUNET_TER", "NOMBRE", "NETT5"), "ECUNET-TER");
        assertEquals("NF5B", r.getString("FAMILIA"));
        assertEquals("10.2.2.2", r.getString("DIR_IP"));
        assertEquals("piso 4", r.getString("UBICACION"));
        // the family the terminal left is free, the one it took is not
        refused(byName("NETSER.NET-ELIM", "NETT5", "ECUNET_FAM", "FAMILIA", "NF5B"), "Familia NF5B está asignada a terminales");

        // The family is changed with only USUARIO and TEXTO2 set. UBICACION, formerly "Santiago",
        // comes back empty, so this modification replaces the whole row.
        LayoutMessage f = message("ECUNET_FAM");
        f.setString("FAMILIA", "NF5");
        f.setString("USUARIO", "Cinco nuevo");
        f.setString("TEXTO2", "dos");
        assertEquals("Familia NF5 se modificó", ok(send("NETSER.NET-MODIF", "NETT5", f, "ECUNET_FAM")));
        LayoutMessage g = read(byName("NETSER.NET-BUSFAM", "NETT5", "ECUNET_FAM", "FAMILIA", "NF5"), "ECUNET-FAM");
        assertEquals("Cinco nuevo", g.getString("USUARIO"));
        assertEquals("dos", g.getString("TEXTO2"));
        assertEquals("", g.getString("UBICACION"));

        LayoutMessage d = message("ECUNET_MDA");
        d.setString("NOMBRE", "NETT5");
        d.setString("HABILITADO", "N");
        assertEquals("Terminal NETT5 se modificó", ok(send("NETSER.NET-MODIF", "NETT5", d, "ECUNET_MDA")));
        r = read(byName("NETSER.NET-BUSTER", "NETT5", "ECUNET_TER", "NOMBRE", "NETT5"), "ECUNET-TER");
        assertEquals("N", r.getString("HABILITADO"));
        assertEquals("10.2.2.2", r.getString("DIR_IP"));
    }

    @Test
    void netModifRefusesWhatItCannotChange() throws Exception {
        ok(family("NETT6", "NF6", "Familia seis"));
        // NET-MODIF refusals: an unknown terminal or family for each layout, an empty terminal
        // name, and a layout it does not handle.
        refused(send("NETSER.NET-MODIF", "NETT6", terminal("NETT6X", "NF6"), "ECUNET_TER"), "Terminal NETT6X no está definido");
        refused(send("NETSER.NET-MODIF", "NETT6", terminal("NETT6X", "NF6X"), "ECUNET_TER"), "Familia NF6X no está definida");
        refused(byName("NETSER.NET-MODIF", "NETT6", "ECUNET_FAM", "FAMILIA", "NF6X"), "Familia NF6X no está definida");
        refused(byName("NETSER.NET-MODIF", "NETT6", "ECUNET_MDA", "NOMBRE", ""), "Nombre del terminal es inválido");
        refused(byName("NETSER.NET-MODIF", "NETT6", "ECUNET_MDA", "NOMBRE", "NETT6X"), "Terminal NETT6X no está definido");
        refused(byName("NETSER.NET-MODIF", "NETT6", "ECUNET_PFA", "FAMILIA", "NF6"), "Layout inválido: ECUNET_PFA");
    }

    @Test
    void netElim() throws Exception {
        ok(family("NETT7", "NF7", "Familia siete"));
        ok(createTerminal("NETT7", "NETT7", "NF7"));
        // The family cannot be deleted while a terminal uses it. Once NETT7 is gone, deleting it
        // succeeds and a second deletion reports it as not defined.
        refused(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_FAM", "FAMILIA", "NF7"), "Familia NF7 está asignada a terminales");
        assertEquals("Terminal NETT7 fue eliminado", ok(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_TER", "NOMBRE", "NETT7")));
        refused(byName("NETSER.NET-BUSTER", "NETT7", "ECUNET_TER", "NOMBRE", "NETT7"), "Terminal NETT7 no está definido");
        refused(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_TER", "NOMBRE", "NETT7"), "Terminal NETT7 no está definido");
        assertEquals("Familia NF7 fue eliminada", ok(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_FAM", "FAMILIA", "NF7")));
        refused(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_FAM", "FAMILIA", "NF7"), "Familia NF7 no está definida");
        refused(byName("NETSER.NET-ELIM", "NETT7", "ECUNET_PFA", "FAMILIA", "NF7"), "Layout inválido: ECUNET_PFA");
    }

    @Test
    void netHello() throws Exception {
        ok(family("NETT8", "NF8", "Familia ocho"));
        ok(createTerminal("NETT8", "NETT8", "NF8"));
        // NET-HELLO takes an empty layout name and the raw 32-character body. The 64-character
        // reply echoes the body at 0..32 and carries a 16-digit uppercase hex key at 32..48. Both
        // MASTERKEY1 and MASTERKEY2 of the terminal's row hold that key, and the serial is stored
        // in SERIETERM.
        String reply = ok(send("NETSER.NET-HELLO", "NETT8", "", hello("SN000008", "NETT8-A")));
        assertEquals(64, reply.length());
        assertEquals(hello("SN000008", "NETT8-A"), reply.substring(0, 32));
        String key = reply.substring(32, 48);
        assertTrue(key.matches("[0-9A-F]{16}"), key);
        assertEquals(key, column("SELECT MASTERKEY1 FROM net WHERE NOMBRE = ?", "NETT8"));
        assertEquals(key, column("SELECT MASTERKEY2 FROM net WHERE NOMBRE = ?", "NETT8"));
        LayoutMessage r = read(byName("NETSER.NET-BUSTER", "NETT8", "ECUNET_TER", "NOMBRE", "NETT8"), "ECUNET-TER");
        assertEquals("SN000008", r.getString("SERIETERM"));
        // the serial learnt first is kept: the same one is let in with new keys, another refused
        String again = ok(send("NETSER.NET-HELLO", "NETT8", "", hello("SN000008", "NETT8")));
        assertFalse(again.substring(32, 48).equals(key));
        refused(send("NETSER.NET-HELLO", "NETT8", "", hello("SN000009", "NETT8")), "Número de serie del terminal NETT8 es incorrecto");
    }

    @Test
    void netHelloRefusesUnknownDisabledAndShort() throws Exception {
        ok(family("NETT9", "NF9", "Familia nueve"));
        LayoutMessage t = terminal("NETT9", "NF9");
        t.setString("HABILITADO", "N");
        ok(send("NETSER.NET-INGTER", "NETT9", t, "ECUNET_TER"));
        refused(send("NETSER.NET-HELLO", "NETT9", "", hello("SN000009", "NETT9")), "Terminal NETT9 está deshabilitado");
        refused(send("NETSER.NET-HELLO", "NETT9", "", hello("SN000009", "NETT9X")), "Terminal NETT9X no está definido");
        // A 13-character body, shorter than the 32 the format needs, is refused for its length.
        refused(send("NETSER.NET-HELLO", "NETT9", "", "SN000009NETT9"), "Largo del mensaje NET-HELLO es inválido");
    }

    @Test
    void netFami() throws Exception {
        // Twelve families NF20..NF31 guarantee more than one page, so the loop sends at least one
        // NET-FAMI-N.
        for (int i = 20; i <= 31; i++) {
            ok(family("NETT20", "NF" + i, "Familia " + i));
        }
        // from the start, page by page, until the last page (58)
        List<String> codes = new ArrayList<>();
        Message reply = send("NETSER.NET-FAMI", "NETT20", "", "");
        int pages = 1;
        while (true) {
            assertTrue(reply.getStatus() == 0 || reply.getStatus() == 58, reply.getText());
            LayoutMessage r = read(reply, "ECUNET-LFA");
            // A page ends at its occurrence count or at its first null occurrence, whichever comes
            // first.
            for (int i = 0; i < r.getOccurs("LB_NETFAM") && !r.isNull("LB_NETFAM", i); i++) {
                codes.add(r.getString("FAMILIA", i));
                if (r.getString("FAMILIA", i).equals("NF25")) {
                    assertEquals("Familia 25", r.getString("USUARIO", i));
                    assertEquals("Santiago", r.getString("UBICACION", i));
                }
            }
            // Status 58 marks the last page; status 0 means another NET-FAMI-N is needed.
            if (reply.getStatus() == 58) {
                break;
            }
            reply = send("NETSER.NET-FAMI-N", "NETT20", "", "");
            pages++;
        }
        assertTrue(pages >= 2);
        List<String> sorted = new ArrayList<>(codes);
        // sort(null) uses natural String order. Equality with the collected list shows the pages
        // arrive in ascending code order with no page out of sequence.
        sorted.sort(null);
        assertEquals(sorted, codes);
        for (int i = 20; i <= 31; i++) {
            // Each seeded code appearing exactly once shows that no page repeated or skipped it.
            assertEquals(1, codes.stream().filter(("NF" + i)::equals).count(), "NF" + i);
        }
        refused(send("NETSER.NET-FAMI-N", "NETT20X", "", ""), "Terminal NETT20X no tiene sesión");
    }

    @Test
    void netLfam() throws Exception {
        ok(family("NETT40", "NF40", "Familia cuarenta"));
        ok(family("NETT40", "NF41", "Familia otra"));
        // Twelve terminals NETT40..NETT51 go into NF40, and NETT45B into NF41. The first page
        // therefore holds NETT40..NETT49 in order, since NETT45B belongs to the other family.
        for (int i = 40; i <= 51; i++) {
            ok(createTerminal("NETT40", "NETT" + i, "NF40"));
        }
        ok(createTerminal("NETT40", "NETT45B", "NF41"));
        Message first = byName("NETSER.NET-LFAM", "NETT40", "ECUNET_PFA", "FAMILIA", "NF40");
        LayoutMessage r = read(first, "ECUNET-LIS");
        assertEquals(0, first.getStatus(), first.getText());
        for (int i = 0; i < 10; i++) {
            assertEquals("NETT" + (40 + i), r.getString("NOMBRE", i));
            assertEquals("T", r.getString("TIPO", i));
            assertEquals("usuario NETT" + (40 + i), r.getString("USUARIO", i));
            assertEquals("piso 3", r.getString("UBICACION", i));
        }
        Message next = send("NETSER.NET-LFAM-N", "NETT40", "", "");
        // The second page ends the listing with status 58, holding NETT50 and NETT51 with
        // occurrence 2 null.
        assertEquals(58, next.getStatus(), next.getText());
        r = read(next, "ECUNET-LIS");
        assertEquals("NETT50", r.getString("NOMBRE", 0));
        assertEquals("NETT51", r.getString("NOMBRE", 1));
        assertTrue(r.isNull("LB_NETLIS", 2));
        refused(send("NETSER.NET-LFAM-N", "NETT40X", "", ""), "Terminal NETT40X no tiene sesión");
    }

    @Test
    void netDeshabNetHabred() throws Exception {
        ok(family("NETT60", "NF60", "Familia sesenta"));
        adminLogin("NETU60", "NETT60", "NF60");
        String text = "Red suspendida por mantencion programada; vuelva a intentar en una hora";
        // System.err is captured only around NET-DESHAB to check the broadcast line it writes, and
        // is restored in a finally even if the send throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Message off;
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            off = byName("NETSER.NET-DESHAB", "NETT60", "ECUNET_MSG", "MENSAJE", text);
        } finally {
            System.setErr(err);
        }
        // The finally sends NET-HABRED so the network is switched back on even when an assertion
        // inside the try fails.
        try {
            LayoutMessage r = read(off, "ECUNET-TER");
            assertEquals(0, off.getStatus(), off.getText());
            // NOMBRE carries six leading spaces before ESTADO-RED. TEXTO1 is ¬-separated,
            // beginning with S and the station and ending with the profile 1000000 and the user.
            assertEquals("      ESTADO-RED", r.getString("NOMBRE"));
            assertTrue(r.getString("TEXTO1").startsWith("S¬NETT60¬"), r.getString("TEXTO1"));
            assertTrue(r.getString("TEXTO1").endsWith("¬1000000¬NETU60"), r.getString("TEXTO1"));
            // The message is split at 40 characters: the first 40 go into TEXTO2 and the rest into
            // TEXTO3.
            assertEquals(text.substring(0, 40), r.getString("TEXTO2"));
            assertEquals(text.substring(40), r.getString("TEXTO3"));
            assertTrue(log.toString(StandardCharsets.UTF_8).contains("TELL ANASERVER * \"" + text + "\""), log.toString());
            refused(byName("NETSER.NET-DESHAB", "NETT60", "ECUNET_MSG", "MENSAJE", "otra vez"), "Red ya está deshabilitada");
        } finally {
            Message on = byName("NETSER.NET-HABRED", "NETT60", "ECUNET_MSG", "MENSAJE", "Red disponible");
            LayoutMessage r = read(on, "ECUNET-TER");
            assertEquals(0, on.getStatus(), on.getText());
            // After re-enabling, TEXTO1 starts with a space where the disabled state had S.
            assertTrue(r.getString("TEXTO1").startsWith(" ¬NETT60¬"), r.getString("TEXTO1"));
            assertEquals("Red disponible", r.getString("TEXTO2"));
        }
        // Enabling an enabled network is refused, and NETT60X is refused because it never logged
        // in and has no session.
        refused(byName("NETSER.NET-HABRED", "NETT60", "ECUNET_MSG", "MENSAJE", "otra vez"), "Red ya está habilitada");
        refused(byName("NETSER.NET-DESHAB", "NETT60X", "ECUNET_MSG", "MENSAJE", "x"), "Terminal NETT60X no tiene sesión");
    }

    @Test
    void listPagingKeepsTheLogin() throws Exception {
        ok(family("NETT62", "NF62", "Familia sesenta y dos"));
        adminLogin("NETU62", "NETT62", "NF62");
        // Twelve terminals leave the NF62 listing with a page still pending. NET-BUSTER then runs
        // between it and the login-checked request.
        for (int i = 62; i <= 73; i++) {
            ok(createTerminal("NETT62", "NETT62_" + i, "NF62"));
        }
        assertEquals(0, byName("NETSER.NET-LFAM", "NETT62", "ECUNET_PFA", "FAMILIA", "NF62").getStatus());
        ok(byName("NETSER.NET-BUSTER", "NETT62", "ECUNET_TER", "NOMBRE", "NETT62_62"));
        // the session still holds the administrator: the request passes the login checks
        Message on = byName("NETSER.NET-HABRED", "NETT62", "ECUNET_MSG", "MENSAJE", "x");
        // Either success or "already enabled" shows the request got past the login checks with the
        // administrator still in the session.
        assertTrue(on.getStatus() == 0 || on.getText().equals("Red ya está habilitada"), on.getText());
    }

    @Test
    void netLlog() throws Exception {
        // A separate Switch is built from the same settings with anaserver.logging set to true, so
        // only requests dispatched through it here are certain to be logged.
        Properties settings = Switch.load(Path.of("anaserver.properties"));
        String db = System.getenv("ANASERVER_DB");
        if (db != null) {
            settings.setProperty("netswitch.jdbc.default.url", "jdbc:mariadb://localhost:3306/" + db);
        }
        settings.setProperty("anaserver.logging", "true");
        Switch logging = new Switch(settings);
        LayoutMessage f = message("ECUNET_FAM");
        f.setString("FAMILIA", "NF70");
        // One family plus eleven terminals NETT70..NETT80 give twelve events for station NETT70,
        // one more than the ten a page holds.
        ok(logging.dispatch("NETSER.NET-INGFAM", "NETT70", "ECUNET_FAM", f.getText()));
        for (int i = 70; i <= 80; i++) {
            ok(logging.dispatch("NETSER.NET-INGTER", "NETT70", "ECUNET_TER", terminal("NETT" + i, "NF70").getText()));
        }
        LayoutMessage q = message("ECUNET_LOG");
        q.setString("TERMINAL", "NETT70");
        // PERFIL and EVENTO are left null. The first page then holds both event 16 and event 13
        // rows, so neither field filters.
        q.setNull("PERFIL", 0);
        q.setNull("EVENTO", 0);
        Message first = logging.dispatch("NETSER.NET-LLOG", "NETT70", "ECUNET_LOG", q.getText());
        assertEquals(0, first.getStatus(), first.getText());
        LayoutMessage r = read(first, "ECUNET-LOG");
        // Row 0 is the family creation, event 16, with profile 0 since no login took place. Rows
        // 1..9 are terminal creations, event 13, for NETT70..NETT78 (69 + i).
        assertEquals(16, r.getInteger("REG_EVENTO", 0));
        assertEquals("Familia NF70 fue creada", r.getString("REG_MENSAJE", 0));
        assertEquals("NETT70", r.getString("REG_TERMINAL", 0));
        assertEquals(0, r.getInteger("REG_PERFIL", 0));
        assertTrue(r.getString("REG_FECHA", 0).matches("\\d{4}-\\d\\d-\\d\\d:\\d\\d:\\d\\d:\\d\\d\\.\\d{6}"));
        for (int i = 1; i < 10; i++) {
            assertEquals(13, r.getInteger("REG_EVENTO", i));
            assertEquals("Terminal NETT" + (69 + i) + " fue creado", r.getString("REG_MENSAJE", i));
        }
        // The FECHA_DESDE returned with the first page continues the query. The second page holds
        // NETT79 and NETT80, ends with status 70, and its occurrence 2 is null.
        q.setString("FECHA_DESDE", r.getString("FECHA_DESDE"));
        Message last = logging.dispatch("NETSER.NET-LLOG", "NETT70", "ECUNET_LOG", q.getText());
        assertEquals(70, last.getStatus(), last.getText());
        r = read(last, "ECUNET-LOG");
        assertEquals("Terminal NETT79 fue creado", r.getString("REG_MENSAJE", 0));
        assertEquals("Terminal NETT80 fue creado", r.getString("REG_MENSAJE", 1));
        assertTrue(r.isNull("REGISTROS", 2));

        // by event, and up to a day before any of them
        q.setString("FECHA_DESDE", "");
        // With EVENTO 16 and FECHA_DESDE cleared, only the family creation row comes back.
        q.setInteger("EVENTO", 16);
        r = read(logging.dispatch("NETSER.NET-LLOG", "NETT70", "ECUNET_LOG", q.getText()), "ECUNET-LOG");
        assertEquals("Familia NF70 fue creada", r.getString("REG_MENSAJE", 0));
        assertTrue(r.isNull("REGISTROS", 1));
        q.setNull("EVENTO", 0);
        // An upper date of 2000-01-01, before any event, returns status 70 with no rows.
        q.setString("FECHA_HASTA", "2000-01-01");
        Message none = logging.dispatch("NETSER.NET-LLOG", "NETT70", "ECUNET_LOG", q.getText());
        assertEquals(70, none.getStatus());
        assertTrue(read(none, "ECUNET-LOG").isNull("REGISTROS", 0));
    }
}
