/*
 * Drives the ACASER capability, capability-value, password and terminal-connection services
 * through the base class helpers, comparing each reply's status and exact text. A one-time seed
 * creates the family CAPF, users CAPU1 to CAPU4 and fourteen capabilities that the tests rely on.
 * The twelve CAPLnn codes are enough to spill a listing onto a second page, and CAPP1 and CAPP2
 * carry value changes. Paging tests check the first code and the next-code field of each page,
 * expecting status 0 while more remain and 70 on the last page, whose next code is empty.
 */
package cl.pelnorex.anaserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

/**
 * The ACASER capability, password reset and terminal connection codes, served from the start.
 */
class CapabilityTest extends SwitchTestBase {

    /**
     * Profile number that owns the profile capability values; it travels as the integer CODIGO_ECU
     * and appears in the confirmation text checked by acaC2pUpd.
     */
    private static final int PROFILE = 1000000;

    /** A family, four users and the capabilities CAPL00..CAPL11 (more than a page), CAPP1, CAPP2. */
    @BeforeAll
    static void seed() throws Exception {
        // The family goes in first because every seeded user names CAPF in its FAMILIA field.
        LayoutMessage family = message("ECUNET_FAM");
        family.setString("FAMILIA", "CAPF");
        send("NETSER.NET-INGFAM", "CAPT0", family, "ECUNET_FAM");
        for (int u = 1; u <= 4; u++) {
            LayoutMessage user = message("ACA_USU");
            user.setChar("TIPO_ADM", 'X');
            user.setString("CODIGO_ADI", "CAPU" + u);
            user.setString("NOMBRES", "Ana");
            user.setString("APELL_PAT", "Soto");
            user.setString("FAMILIA", "CAPF");
            user.setChar("TIPO_FACT", 'B');
            user.setInteger("VIG_DESDE", 20200101);
            user.setInteger("VIG_HASTA", 20991231);
            user.setString("PASSWORD", "Pass1");
            // Only CAPU2 gets TIPO_PASSW CAD; acaCmbpswRules works on that user, while the others
            // get FIJ.
            user.setString("TIPO_PASSW", u == 2 ? "CAD" : "FIJ");
            user.setInteger("DIAS_CAD_P", 30);
            user.setString("USU_ESTADO", "HA");
            user.setString("ESTAD_PASS", "VIG");
            send("ACASER.ACA-USU-I", "CAPT0", user, "ACA_USU");
        }
        // Zero-padded codes CAPL00..CAPL11 sort in numeric order, with name "Lista i" and type i %
        // 3: CAPL04 gets 1 and CAPL11 gets 2, as acaCapGet and acaCapLis check.
        for (int i = 0; i < 12; i++) {
            capability("ACA-CAP-INS", String.format("CAPL%02d", i), "Lista " + i, i % 3);
        }
        capability("ACA-CAP-INS", "CAPP1", "Perfil 1", 1);
        capability("ACA-CAP-INS", "CAPP2", "Perfil 2", 2);
    }

    /**
     * One request shape serves INS, GET, UPD and DEL; GET and DEL calls pass an empty name and
     * type 0. Every call is sent from station CAPT0.
     */
    private static Message capability(String code, String cap, String name, int type) throws Exception {
        LayoutMessage request = message("ACA_CAP");
        request.setString("CODIGO", cap);
        request.setString("NOMBRE", name);
        request.setInteger("TIPO", type);
        return send("ACASER." + code, "CAPT0", request, "ACA_CAP");
    }

    /** Values as capability, value pairs; an empty value removes it. */
    private static Message values(String code, String layout, String owner, String... pairs) throws Exception {
        // The profile layout keys the owner by number, so the owner string is parsed with
        // Integer.valueOf; any other layout takes it as the user code.
        LayoutMessage request = message(layout);
        if (layout.equals("ACA_C2P_UPD")) {
            request.setInteger("CODIGO_ECU", Integer.valueOf(owner));
        } else {
            request.setString("CODIGO_ADI", owner);
        }
        // Pair i fills occurrence i of CODIGO and VALOR. For example, four strings fill
        // occurrences 0 and 1, and an odd trailing string is dropped by the integer division.
        for (int i = 0; i < pairs.length / 2; i++) {
            request.setString("CODIGO", i, pairs[2 * i]);
            request.setString("VALOR", i, pairs[2 * i + 1]);
        }
        return send("ACASER." + code, "CAPT0", request, layout);
    }

    /**
     * The owner is set only for the profile and user layouts; the plain ACA_CAP listing ignores
     * it, so callers pass null there.
     */
    private static Message list(String code, String layout, String owner, String start) throws Exception {
        LayoutMessage request = message(layout);
        if (layout.equals("ACA_C2P")) {
            request.setInteger("CODIGO_ECU", Integer.valueOf(owner));
        } else if (layout.equals("ACA_C2U")) {
            request.setString("CODIGO_ADI", owner);
        }
        // CODIGO is the listing's starting code, either a prefix such as "CAPL", an exact code, or
        // empty to start from the owner's first value.
        request.setString("CODIGO", start);
        return send("ACASER." + code, "CAPT0", request, layout);
    }

    /**
     * Checks one listing page: the expected status (the reply text is the failure message), the
     * code in occurrence 0 and COD_CAP_NX, the code the next page would start from.
     */
    private static LayoutMessage page(Message reply, int status, String first, String next) throws Exception {
        assertEquals(status, reply.getStatus(), reply.getText());
        LayoutMessage page = read(reply, "ACA-LISCAP");
        assertEquals(first, page.getString("CODIGO", 0));
        assertEquals(next, page.getString("COD_CAP_NX"));
        return page;
    }

    /**
     * The station is both the TERMINAL field and the station the request is sent from.
     */
    private static Message terminal(String code, String station, String user) throws Exception {
        LayoutMessage request = message("ACA_TERM");
        request.setString("TERMINAL", station);
        request.setString("CODIGO_ADI", user);
        return send("ACASER." + code, station, request, "ACA_TERM");
    }

    /**
     * The password goes in the named field: NPASSWORD to assign one through ACA-CMBPSW, OPASSWORD
     * to check one through ACA-VPASSW.
     */
    private static Message password(String code, String user, String field, String password) throws Exception {
        LayoutMessage request = message("ACA_NPASSW");
        request.setString("CODIGO_ADI", user);
        request.setString(field, password);
        return send("ACASER." + code, "CAPT0", request, "ACA_NPASSW");
    }

    @Test
    void acaCapIns() throws Exception {
        assertEquals("Capacidad CAPI1 fue creada", capability("ACA-CAP-INS", "CAPI1", "Nueva", 4).getText());
        // A duplicate insert is refused, and the later GET shows that the first insert's name and
        // type ("Nueva", 4) were kept, not "Otra", 5.
        Message duplicate = capability("ACA-CAP-INS", "CAPI1", "Otra", 5);
        assertEquals(-1, duplicate.getStatus());
        assertEquals("Capacidad CAPI1 está definida", duplicate.getText());
        LayoutMessage got = read(capability("ACA-CAP-GET", "CAPI1", "", 0), "ACA-CAP");
        assertEquals("Nueva", got.getString("NOMBRE"));
        assertEquals(4, got.getInteger("TIPO"));
    }

    @Test
    void acaCapLis() throws Exception {
        // The first page holds ten entries from CAPL00, so occurrence 9 is CAPL09 and the next
        // code is CAPL10. The second page starts there, holds CAPL10 and CAPL11 with status 70,
        // and CAPL11's type is 11 % 3 = 2.
        LayoutMessage first = page(list("ACA-CAP-LIS", "ACA_CAP", null, "CAPL"), 0, "CAPL00", "CAPL10");
        assertEquals("CAPL09", first.getString("CODIGO", 9));
        assertEquals("Lista 9", first.getString("NOMBRE", 9));
        LayoutMessage second = page(list("ACA-CAP-LIS", "ACA_CAP", null, "CAPL10"), 70, "CAPL10", "");
        assertEquals("CAPL11", second.getString("CODIGO", 1));
        assertEquals(2, second.getInteger("TIPO", 1));
    }

    @Test
    void acaCapGet() throws Exception {
        Message reply = capability("ACA-CAP-GET", "CAPL04", "", 0);
        assertEquals(0, reply.getStatus());
        LayoutMessage got = read(reply, "ACA-CAP");
        assertEquals("CAPL04", got.getString("CODIGO"));
        assertEquals("Lista 4", got.getString("NOMBRE"));
        assertEquals(1, got.getInteger("TIPO"));
        Message unknown = capability("ACA-CAP-GET", "CAPNONE", "", 0);
        assertEquals(-1, unknown.getStatus());
        assertEquals("Capacidad CAPNONE no está definida", unknown.getText());
    }

    @Test
    void acaCapUpd() throws Exception {
        capability("ACA-CAP-INS", "CAPM1", "Antes", 1);
        assertEquals("Capacidad CAPM1 se modificó", capability("ACA-CAP-UPD", "CAPM1", "Después", 9).getText());
        LayoutMessage got = read(capability("ACA-CAP-GET", "CAPM1", "", 0), "ACA-CAP");
        assertEquals("Después", got.getString("NOMBRE"));
        assertEquals(9, got.getInteger("TIPO"));
        // Updating a code that was never inserted is refused.
        assertEquals(-1, capability("ACA-CAP-UPD", "CAPNONE", "x", 1).getStatus());
    }

    @Test
    void acaCapDel() throws Exception {
        capability("ACA-CAP-INS", "CAPD1", "Borrar", 1);
        assertEquals("Capacidad CAPD1 fue eliminada", capability("ACA-CAP-DEL", "CAPD1", "", 0).getText());
        assertEquals(-1, capability("ACA-CAP-GET", "CAPD1", "", 0).getStatus());
        // After a delete, both GET and a second DEL report the code as not defined.
        Message again = capability("ACA-CAP-DEL", "CAPD1", "", 0);
        assertEquals(-1, again.getStatus());
        assertEquals("Capacidad CAPD1 no está definida", again.getText());
    }

    @Test
    void acaC2pLis() throws Exception {
        // Twelve pairs are sent as ten and then two. The listing afterwards still shows p9 and
        // p11, so the second update adds to the first rather than replacing it.
        String[] pairs = new String[24];
        for (int i = 0; i < 12; i++) {
            pairs[2 * i] = String.format("CAPL%02d", i);
            pairs[2 * i + 1] = "p" + i;
        }
        assertEquals(0, values("ACA-C2P-UPD", "ACA_C2P_UPD", "" + PROFILE, Arrays.copyOf(pairs, 20)).getStatus());
        assertEquals(0, values("ACA-C2P-UPD", "ACA_C2P_UPD", "" + PROFILE, Arrays.copyOfRange(pairs, 20, 24)).getStatus());
        LayoutMessage first = page(list("ACA-C2P-LIS", "ACA_C2P", "" + PROFILE, "CAPL"), 0, "CAPL00", "CAPL10");
        assertEquals("p9", first.getString("VALOR", 9));
        // The profile listing joins each value with the capability's own name from the seed.
        assertEquals("Lista 9", first.getString("NOMBRE", 9));
        LayoutMessage second = page(list("ACA-C2P-LIS", "ACA_C2P", "" + PROFILE, "CAPL10"), 70, "CAPL10", "");
        assertEquals("p11", second.getString("VALOR", 1));
        Message unknown = list("ACA-C2P-LIS", "ACA_C2P", "1999999", "");
        assertEquals("Perfil 1999999 no está definido", unknown.getText());
    }

    /** A new value is inserted, a set one updated, an empty one removed; an unknown capability is refused. */
    @Test
    void acaC2pUpd() throws Exception {
        assertEquals("Capacidades del perfil 1000000 se modificaron",
                values("ACA-C2P-UPD", "ACA_C2P_UPD", "" + PROFILE, "CAPP1", "a", "CAPP2", "b").getText());
        // Starting at CAPP1, a single page holds CAPP1 and CAPP2 and ends with status 70.
        LayoutMessage set = page(list("ACA-C2P-LIS", "ACA_C2P", "" + PROFILE, "CAPP1"), 70, "CAPP1", "");
        assertEquals("a", set.getString("VALOR", 0));
        assertEquals("b", set.getString("VALOR", 1));
        // An empty value removes CAPP2 while CAPP1 is changed in the same request.
        values("ACA-C2P-UPD", "ACA_C2P_UPD", "" + PROFILE, "CAPP1", "c", "CAPP2", "");
        LayoutMessage changed = page(list("ACA-C2P-LIS", "ACA_C2P", "" + PROFILE, "CAPP1"), 70, "CAPP1", "");
        assertEquals("c", changed.getString("VALOR", 0));
        assertNotEquals("CAPP2", changed.getString("CODIGO", 1));
        Message unknown = values("ACA-C2P-UPD", "ACA_C2P_UPD", "" + PROFILE, "CAPNONE", "x");
        assertEquals(-1, unknown.getStatus());
        assertEquals("Capacidad CAPNONE no está definida", unknown.getText());
    }

    @Test
    void acaC2uLis() throws Exception {
        String[] pairs = new String[24];
        for (int i = 0; i < 12; i++) {
            pairs[2 * i] = String.format("CAPL%02d", i);
            pairs[2 * i + 1] = "u" + i;
        }
        values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU1", Arrays.copyOf(pairs, 20));
        values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU1", Arrays.copyOfRange(pairs, 20, 24));
        // An empty start lists from the user's first value, CAPL00, with ten entries per page as
        // in the profile listing.
        LayoutMessage first = page(list("ACA-C2U-LIS", "ACA_C2U", "CAPU1", ""), 0, "CAPL00", "CAPL10");
        assertEquals("u9", first.getString("VALOR", 9));
        LayoutMessage second = page(list("ACA-C2U-LIS", "ACA_C2U", "CAPU1", "CAPL10"), 70, "CAPL10", "");
        assertEquals("u11", second.getString("VALOR", 1));
        Message unknown = list("ACA-C2U-LIS", "ACA_C2U", "CAPU9", "");
        assertEquals(-1, unknown.getStatus());
        assertEquals("Usuario CAPU9 no está definido", unknown.getText());
    }

    /** Set, changed and removed values of a user; an unknown user or capability is refused. */
    @Test
    void acaC2uUpd() throws Exception {
        assertEquals("Capacidades del usuario CAPU1 se modificaron",
                values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU1", "CAPP1", "a", "CAPP2", "b").getText());
        values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU1", "CAPP1", "c", "CAPP2", "");
        LayoutMessage changed = page(list("ACA-C2U-LIS", "ACA_C2U", "CAPU1", "CAPP1"), 70, "CAPP1", "");
        assertEquals("c", changed.getString("VALOR", 0));
        // Once CAPP2 is removed, occurrence 1 of the CAPACIDADES group comes back null instead of
        // holding another code.
        assertTrue(changed.isNull("CAPACIDADES", 1));
        assertEquals("Usuario CAPU9 no está definido", values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU9", "CAPP1", "x").getText());
        assertEquals("Capacidad CAPNONE no está definida", values("ACA-C2U-UPD", "ACA_C2U_UPD", "CAPU1", "CAPNONE", "x").getText());
    }

    @Test
    void acaCmbpsw() throws Exception {
        assertEquals("Contraseña del usuario CAPU3 fue asignada por el administrador",
                password("ACA-CMBPSW", "CAPU3", "NPASSWORD", "Nueva3").getText());
        // After the administrator assigns Nueva3, verification accepts it and refuses the seeded
        // Pass1.
        assertEquals(0, password("ACA-VPASSW", "CAPU3", "OPASSWORD", "Nueva3").getStatus());
        assertEquals(-1, password("ACA-VPASSW", "CAPU3", "OPASSWORD", "Pass1").getStatus());
        Message unknown = password("ACA-CMBPSW", "CAPU9", "NPASSWORD", "Nueva3");
        assertEquals(-1, unknown.getStatus());
        assertEquals("Usuario CAPU9 no está definido", unknown.getText());
    }

    /** The strength rule and the history apply to the administrator's password too. */
    @Test
    void acaCmbpswRules() throws Exception {
        // "ab" fails the strength rule. Otra2 and Otra3 are accepted, then Otra2 again is refused
        // as already used, so the history covers earlier assigned passwords.
        assertEquals(-1, password("ACA-CMBPSW", "CAPU2", "NPASSWORD", "ab").getStatus());
        assertEquals(0, password("ACA-CMBPSW", "CAPU2", "NPASSWORD", "Otra2").getStatus());
        assertEquals(0, password("ACA-CMBPSW", "CAPU2", "NPASSWORD", "Otra3").getStatus());
        Message reused = password("ACA-CMBPSW", "CAPU2", "NPASSWORD", "Otra2");
        assertEquals(-1, reused.getStatus());
        assertEquals("Contraseña del usuario CAPU2 ya se usó antes", reused.getText());
    }

    @Test
    void acaConnec() throws Exception {
        // Connecting twice from the same station succeeds. A third attempt from CAPT2 is refused
        // with a text naming CAPT1, checked only by prefix.
        Message first = terminal("ACA-CONNEC", "CAPT1", "CAPU4");
        assertEquals(0, first.getStatus(), first.getText());
        assertEquals(0, terminal("ACA-CONNEC", "CAPT1", "CAPU4").getStatus());
        Message elsewhere = terminal("ACA-CONNEC", "CAPT2", "CAPU4");
        assertEquals(-1, elsewhere.getStatus());
        assertTrue(elsewhere.getText().startsWith("Usuario CAPU4 ya se encuentra conectado en la estación CAPT1"));
        assertEquals("Usuario CAPU9 no está definido", terminal("ACA-CONNEC", "CAPT1", "CAPU9").getText());
    }

    @Test
    void acaConG() throws Exception {
        // Before any connection the query reports the user as not connected. After CAPU1 connects
        // at CAPT3, a query sent from CAPT0 still returns CAPT3.
        Message none = terminal("ACA-CON-G", "CAPT3", "CAPU1");
        assertEquals("Usuario CAPU1 no está conectado", none.getText());
        terminal("ACA-CONNEC", "CAPT3", "CAPU1");
        Message reply = terminal("ACA-CON-G", "CAPT0", "CAPU1");
        assertEquals(0, reply.getStatus());
        LayoutMessage got = read(reply, "ACA-TERM");
        assertEquals("CAPT3", got.getString("TERMINAL"));
        assertEquals("CAPU1", got.getString("CODIGO_ADI"));
        assertEquals(-1, terminal("ACA-CON-G", "CAPT3", "CAPU9").getStatus());
    }
}
