/*
 * Drives the ACASER services end to end through a running switch. The services cover creating,
 * reading, updating, deleting and renaming users, listing users and profiles page by page,
 * password changes, logons and their limits, profile logons, disconnects, demo periods, family
 * rules, hashed credentials and directory logons. setUp builds the families, an administrator and
 * eight profiles that the tests refer to as P1 to P8. All tests share one database, so each test
 * uses its own user codes. Replies are judged by their status and by fragments of their Spanish
 * text.
 */
package cl.pelnorex.anaserver;

import static org.junit.jupiter.api.Assertions.*;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;

import cl.pelnorex.anaserver.core.Util;

import cl.netswitch.lib.server.Switch;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AcaserTest extends SwitchTestBase {

    /**
     * Prefixes the service name, so aca("ACA-LOGON", ...) sends to ACASER.ACA-LOGON.
     */
    static Message aca(String code, String terminal, LayoutMessage m, String layout) throws Exception {
        return send("ACASER." + code, terminal, m, layout);
    }

    /**
     * Takes alternating field names and values; msg("ACA_USUGET", "CODIGO_ADI", "X") sets
     * CODIGO_ADI to X. An odd count throws on fieldValues[i + 1].
     */
    static LayoutMessage msg(String layout, String... fieldValues) throws Exception {
        LayoutMessage m = message(layout);
        for (int i = 0; i < fieldValues.length; i += 2) {
            m.setString(fieldValues[i], fieldValues[i + 1]);
        }
        return m;
    }

    /**
     * Any non-negative status passes, so replies with status 58 or 70 also pass; tests that need
     * exactly 0 check it separately.
     */
    static Message ok(Message reply) {
        assertTrue(reply.getStatus() >= 0, reply.getStatus() + " " + reply.getText());
        return reply;
    }

    /**
     * A failure must carry status exactly -1, and its text must contain the given fragment.
     */
    static void fails(Message reply, String text) {
        assertEquals(-1, reply.getStatus(), reply.getText());
        assertTrue(reply.getText().contains(text), reply.getText());
    }

    static void family(String name) throws Exception {
        Message r = send("NETSER.NET-INGFAM", "ACAT0", msg("ECUNET_FAM", "FAMILIA", name), "ECUNET_FAM");
        // A reply saying the family is already defined is accepted, so repeated calls for the same
        // family do not fail.
        assertTrue(r.getStatus() == 0 || r.getText().contains("ya está definida"), r.getText());
    }

    /** A user of type X (profiles assigned), enabled, with a fixed password, valid from today on. */
    static LayoutMessage user(String code, String family, String password, int... profiles) throws Exception {
        // RUT is sent with dots, while acaUsuG expects "12345678-5" back, so the dotted form is
        // accepted on input.
        LayoutMessage m = msg("ACA_USU", "TIPO_ADM", "X", "CODIGO_ADI", code, "NOMBRES", "Ana", "APELL_PAT", "Soto",
                "APELL_MAT", "Rojas", "FAMILIA", family, "PASSWORD", password, "TIPO_PASSW", "FIJ", "USU_ESTADO", "HA",
                "ESTAD_PASS", "VIG", "RUT", "12.345.678-5", "CIUDAD", "Arica", "PAIS", "Chile", "EMAIL", code + "@x.cl");
        m.setString("VIG_DESDE", "20000101");
        m.setString("VIG_HASTA", "20991231");
        m.setNull("PERFILES", -1);
        // Each profile fills the next CODIGO_ECU occurrence in the order given.
        for (int i = 0; i < profiles.length; i++) {
            m.setInteger("CODIGO_ECU", i, profiles[i]);
        }
        return m;
    }

    static Message create(LayoutMessage user) throws Exception {
        return aca("ACA-USU-I", "ACAT0", user, "ACA_USU");
    }

    static Message logon(String terminal, String code, String password) throws Exception {
        return aca("ACA-LOGON", terminal, msg("ACA_LOGON", "CODIGO_ADI", code, "PASSWORD", password), "ACA_LOGON");
    }

    static int[] profiles = {};

    @BeforeAll
    static void setUp() throws Exception {
        family("AFA");
        family("AFB");
        ok(create(user("ACAUADM", "AFA", "Adm1n")));
        ok(logon("ACAT0", "ACAUADM", "Adm1n"));
        LayoutMessage login = message("ACC_LOGIN");
        login.setInteger("CODE", 1000000);
        login.setString("PASSWORD", "ADMIN");
        ok(send("ACCSER.ACC-INIW", "ACAT0", login, "ACC_LOGIN"));
        for (int office = 1; office <= 8; office++) {
            // Offices 1 to 7 go to family AFA and office 8 goes to AFB, which is why P8 is refused
            // for an AFA user in profilesOfTheUsersFamily. Each profile's password is "PW" plus
            // its office number, which acaProLn reads back as "PW2".
            LayoutMessage p = msg("ACC_DEFNUE", "NAME", "ACA " + office, "NPASSW", "S", "CPASSW", "N",
                    "PASSWORD", "PW" + office, "FAMILIA", office < 8 ? "AFA" : "AFB");
            p.setInteger("GRP", 1);
            p.setInteger("OFI", 300 + office);
            p.setInteger("FNC", 0);
            p.setInteger("EXP", 20991231);
            p.setNumber("HORA_FIN", new BigDecimal("23.59"));
            ok(send("ACCSER.ACC-INGR", "ACAT0", p, "ACC_DEFNUE"));
        }
    }

    /**
     * Each code pairs with one office defined in setUp: P1 is named "ACA 1", as acaUsuG checks. P4
     * and P5 are reached only as P1 + 1000 * i in acaProUf.
     */
    static final int P1 = 1301000, P2 = 1302000, P3 = 1303000, P6 = 1306000, P7 = 1307000, P8 = 1308000;

    static LayoutMessage get(String code) throws Exception {
        return read(ok(aca("ACA-USU-G", "ACAT0", msg("ACA_USUGET", "CODIGO_ADI", code), "ACA_USUGET")), "ACA_USU");
    }

    static LayoutMessage ecupro(String user, int profile) throws Exception {
        LayoutMessage m = msg("ACA_ECUPRO", "CODIGO_ADI", user);
        m.setInteger("CODIGO_ECU", profile);
        return m;
    }

    /**
     * Takes the new password before the old one, matching the order of NPASSWORD and OPASSWORD.
     */
    static Message npassw(String user, String newPassword, String oldPassword) throws Exception {
        return aca("ACA-NPASSW", "ACAT0", msg("ACA_NPASSW", "CODIGO_ADI", user, "NPASSWORD", newPassword,
                "OPASSWORD", oldPassword), "ACA_NPASSW");
    }

    /**
     * Gives today's date moved by plusDays, in the integer form of Util.dateToInt; for example,
     * today(10) is ten days from now.
     */
    static int today(int plusDays) {
        return Util.dateToInt(Date.from(Instant.now().plus(plusDays, ChronoUnit.DAYS)));
    }

    @Test
    void acaTime() throws Exception {
        LayoutMessage r = read(ok(aca("ACA-TIME", "ACAT1", message("ACA-TIME"), "")), "ACA-TIME");
        assertEquals(Util.today(), r.getInteger("ACC_FECHA"));
    }

    @Test
    void acaUsuI() throws Exception {
        // The first create must succeed for the duplicate check that follows. The next two calls
        // show that an unknown family and an empty code are each rejected.
        assertEquals("Usuario ACAU01 fue creado", ok(create(user("ACAU01", "AFA", "Clave1", P1, P2))).getText());
        fails(create(user("ACAU01", "AFA", "Clave1")), "está definido");
        fails(create(user("ACAU01B", "AFZ", "Clave1")), "Familia AFZ no está definida");
        fails(create(user("", "AFA", "Clave1")), "No se suministró nombre");
    }

    @Test
    void acaUsuG() throws Exception {
        // The profiles are given as P2 then P1, yet read back P1 first, so the stored assignments
        // are listed in code order.
        ok(create(user("ACAU02", "AFA", "Clave1", P2, P1)));
        LayoutMessage r = get("ACAU02");
        assertEquals("Ana", r.getString("NOMBRES"));
        assertEquals("Soto", r.getString("APELL_PAT"));
        assertEquals("Rojas", r.getString("APELL_MAT"));
        assertEquals("12345678-5", r.getString("RUT"));
        // RUT_INST was never set, so "0-0" is what the service returns when it is left empty.
        assertEquals("0-0", r.getString("RUT_INST"));
        assertEquals("Arica", r.getString("CIUDAD"));
        assertEquals("Chile", r.getString("PAIS"));
        assertEquals("VIG", r.getString("ESTAD_PASS"));
        assertEquals("HA", r.getString("USU_ESTADO"));
        assertEquals(20991231, r.getInteger("VIG_HASTA"));
        assertEquals(P1, r.getInteger("CODIGO_ECU", 0));
        assertEquals("ACA 1", r.getString("NOMBRE_ECU", 0));
        assertEquals(P2, r.getInteger("CODIGO_ECU", 1));
        // A null PERFILES occurrence marks the end of the list, here right after the two assigned
        // profiles.
        assertTrue(r.isNull("PERFILES", 2));
        fails(aca("ACA-USU-G", "ACAT0", msg("ACA_USUGET", "CODIGO_ADI", "ACAUNONE"), "ACA_USUGET"), "no está definido");
    }

    @Test
    void acaUsuU() throws Exception {
        ok(create(user("ACAU03", "AFA", "Clave1", P1, P2)));
        // The update gives only P3, and the read-back shows it replaces both earlier profiles
        // rather than adding to them.
        LayoutMessage m = user("ACAU03", "AFA", "", P3);
        m.setString("NOMBRES", "Eva");
        m.setString("CIUDAD", "Lota");
        m.setString("USU_ESTADO", "NH");
        assertEquals("Usuario ACAU03 se modificó", ok(aca("ACA-USU-U", "ACAT0", m, "ACA_USU")).getText());
        LayoutMessage r = get("ACAU03");
        assertEquals("Eva", r.getString("NOMBRES"));
        assertEquals("Lota", r.getString("CIUDAD"));
        assertEquals(P3, r.getInteger("CODIGO_ECU", 0));
        assertTrue(r.isNull("PERFILES", 1));
        // State NH blocks logon even with the password the user was created with.
        fails(logon("ACAT3", "ACAU03", "Clave1"), "está deshabilitado");
        m.setString("USU_ESTADO", "XX");
        fails(aca("ACA-USU-U", "ACAT0", m, "ACA_USU"), "Estado de usuario XX es inválido");
    }

    @Test
    void acaUsuD() throws Exception {
        ok(create(user("ACAU04", "AFA", "Clave1", P1)));
        LayoutMessage m = msg("ACA_USUGET", "CODIGO_ADI", "ACAU04");
        assertEquals("Usuario ACAU04 fue eliminado", ok(aca("ACA-USU-D", "ACAT0", m, "ACA_USUGET")).getText());
        fails(aca("ACA-USU-G", "ACAT0", m, "ACA_USUGET"), "no está definido");
        // A second delete of the same code is refused like a read of an unknown user.
        fails(aca("ACA-USU-D", "ACAT0", m, "ACA_USUGET"), "no está definido");
        // its assignments went with it: a new user of that name starts without profiles
        ok(create(user("ACAU04", "AFA", "Clave1")));
        assertTrue(get("ACAU04").isNull("PERFILES", 0));
    }

    @Test
    void acaUsuRn() throws Exception {
        ok(create(user("ACAU05", "AFA", "Clave1", P1)));
        ok(create(user("ACAU05X", "AFA", "Clave1")));
        LayoutMessage m = msg("ACA_USU_RN", "COD_NUEVO", "ACAU06", "COD_ORIG", "ACAU05");
        assertEquals("Usuario ACAU05 renombrado como ACAU06", ok(aca("ACA-USU-RN", "ACAT0", m, "ACA_USU_RN")).getText());
        fails(aca("ACA-USU-G", "ACAT0", msg("ACA_USUGET", "CODIGO_ADI", "ACAU05"), "ACA_USUGET"), "no está definido");
        // The profile assignment moves with the rename, and the logon below shows the password
        // moves too.
        assertEquals(P1, get("ACAU06").getInteger("CODIGO_ECU", 0));
        ok(logon("ACAT5", "ACAU06", "Clave1"));
        m = msg("ACA_USU_RN", "COD_NUEVO", "ACAU05X", "COD_ORIG", "ACAU06");
        // Renaming onto a code that already exists is refused, so ACAU05X set up above must stay
        // in place.
        fails(aca("ACA-USU-RN", "ACAT0", m, "ACA_USU_RN"), "Usuario ACAU05X está definido");
    }

    @Test
    void acaDCom() throws Exception {
        ok(create(user("ACAU07", "AFA", "Clave1")));
        ok(logon("ACAT7", "ACAU07", "Clave1"));
        // The message carries no user; the service finds the user from the session at terminal
        // ACAT7.
        LayoutMessage r = read(ok(aca("ACA-D-COM", "ACAT7", message("ACA_CAP"), "ACA_CAP")), "ACA-USU-DC");
        assertEquals("ACAU07", r.getString("CODIGO_ADI"));
        assertEquals("Ana", r.getString("NOMBRES"));
        assertEquals("Soto", r.getString("APELL_PAT"));
        assertEquals("12345678-5", r.getString("RUT"));
        assertEquals("Arica", r.getString("CIUDAD"));
        fails(aca("ACA-D-COM", "ACAT7X", message("ACA_CAP"), "ACA_CAP"), "no tiene sesión");
    }

    /**
     * Creates ACAUL1 to ACAUL7 and accepts "already defined", because several tests call this
     * against the same database.
     */
    static void listUsers() throws Exception {
        for (int i = 1; i <= 7; i++) {
            Message r = create(user("ACAUL" + i, "AFA", "Clave1"));
            assertTrue(r.getStatus() == 0 || r.getText().contains("está definido"), r.getText());
        }
    }

    @Test
    void acaLusF() throws Exception {
        listUsers();
        // USU_CODIGO "ACAUL" starts the listing at the first code at or after that prefix. A page
        // holds five rows, and USU_COD_NX names where the next page starts.
        Message reply = ok(aca("ACA-LUS-F", "ACAT0", msg("ACA_USUADI", "USU_CODIGO", "ACAUL"), "ACA_USUADI"));
        assertEquals(0, reply.getStatus());
        LayoutMessage r = read(reply, "ACA-LISUSU");
        for (int i = 0; i < 5; i++) {
            assertEquals("ACAUL" + (i + 1), r.getString("USU_CODIGO", i));
            // USU_NOMBRE joins given name and both surnames with spaces.
            assertEquals("Ana Soto Rojas", r.getString("USU_NOMBRE", i));
            assertEquals("HA", r.getString("USU_ESTADO", i));
        }
        assertEquals("ACAUL6", r.getString("USU_COD_NX"));
        reply = aca("ACA-LUS-N", "ACAT0", msg("ACA_USUADI", "USU_CODIGO", "ZZZZZZZZZZ"), "ACA_USUADI");
        // Listing from a code past every user gives status 70 rather than a failure.
        assertEquals(70, reply.getStatus());
    }

    @Test
    void acaLusN() throws Exception {
        listUsers();
        // The starting code is included: the page begins with ACAUL6 itself.
        LayoutMessage r = read(ok(aca("ACA-LUS-N", "ACAT0", msg("ACA_USUADI", "USU_CODIGO", "ACAUL6"), "ACA_USUADI")),
                "ACA-LISUSU");
        assertEquals("ACAUL6", r.getString("USU_CODIGO", 0));
        assertEquals("ACAUL7", r.getString("USU_CODIGO", 1));
    }

    @Test
    void acaLUsua() throws Exception {
        listUsers();
        // Starting from ACAUL2, a five-row page ends at ACAUL6, occurrence 4, so ACAUL7 is named
        // as the next.
        Message reply = ok(aca("ACA-L-USUA", "ACAT0", msg("ACA-L-USUA", "USU_COD_NX", "ACAUL2"), "ACA-L-USUA"));
        assertEquals(0, reply.getStatus());
        LayoutMessage r = read(reply, "ACA-L-USUA");
        assertEquals("ACAUL2", r.getString("USU_CODIGO", 0));
        assertEquals("ACAUL6", r.getString("USU_CODIGO", 4));
        assertEquals("Ana", r.getString("NOMBRE", 4));
        assertEquals("Soto", r.getString("AP_PAT", 4));
        assertEquals("Arica", r.getString("CIUDAD", 4));
        assertEquals("ACAUL6@x.cl", r.getString("EMAIL", 4));
        assertEquals("ACAUL7", r.getString("USU_COD_NX"));
    }

    @Test
    void acaNpassw() throws Exception {
        LayoutMessage u = user("ACAUP1", "AFA", "Clave1");
        // TIPO_PASSW CAD with DIAS_CAD_P 30 makes the password expire. The first logon then
        // returns status 58, asking for a change.
        u.setString("TIPO_PASSW", "CAD");
        u.setInteger("DIAS_CAD_P", 30);
        ok(create(u));
        Message r = logon("ACAT8", "ACAUP1", "Clave1");
        assertEquals(58, r.getStatus(), r.getText());
        assertEquals("La contraseña la asignó el administrador. Debe cambiarla ahora.", r.getText());
        fails(npassw("ACAUP1", "Clave2", "Mala1"), "o contraseña son inválidos");
        // "C2" is one character short of the minimum length of 3.
        fails(npassw("ACAUP1", "C2", "Clave1"), "largo mínimo de 3");
        assertEquals("Contraseña del usuario ACAUP1 se modificó", ok(npassw("ACAUP1", "Clave2", "Clave1")).getText());
        ok(logon("ACAT8", "ACAUP1", "Clave2"));
        // Going back to the previous password is refused as already used.
        fails(npassw("ACAUP1", "Clave1", "Clave2"), "ya se usó antes");
        // An unknown user gets the same message as a wrong password.
        fails(npassw("ACAU01X", "Clave2", "Clave1"), "o contraseña son inválidos");
    }

    @Test
    void acaVpassw() throws Exception {
        ok(create(user("ACAUV1", "AFA", "Clave1")));
        LayoutMessage m = msg("ACA_NPASSW", "CODIGO_ADI", "ACAUV1", "OPASSWORD", "Clave1");
        // ACA-VPASSW checks the password without changing it; a wrong one gets the usual invalid
        // text.
        assertEquals("Contraseña del usuario ACAUV1 es correcta", ok(aca("ACA-VPASSW", "ACAT0", m, "ACA_NPASSW")).getText());
        m.setString("OPASSWORD", "Clave2");
        fails(aca("ACA-VPASSW", "ACAT0", m, "ACA_NPASSW"), "o contraseña son inválidos");
    }

    static LayoutMessage profilesOf(String code, String user) throws Exception {
        // Profile 0 lists from the start, since acaProLp reads P1 at occurrence 0.
        return read(ok(aca(code, "ACAT0", ecupro(user, 0), "ACA_ECUPRO")), "ACA-PROFLS");
    }

    @Test
    void acaProLk() throws Exception {
        ok(create(user("ACAUK1", "AFA", "Clave1", P1)));
        assertEquals("Perfil 1302000 fue asignado al usuario ACAUK1",
                ok(aca("ACA-PRO-LK", "ACAT0", ecupro("ACAUK1", P2), "ACA_ECUPRO")).getText());
        ok(aca("ACA-PRO-LK", "ACAT0", ecupro("ACAUK1", P3), "ACA_ECUPRO"));
        LayoutMessage r = profilesOf("ACA-PRO-LP", "ACAUK1");
        assertEquals(P3, r.getInteger("CODIGO_ECU", 2));
        // Assigning a profile the user already holds is refused.
        fails(aca("ACA-PRO-LK", "ACAT0", ecupro("ACAUK1", P2), "ACA_ECUPRO"), "está asignado");
    }

    @Test
    void acaProUl() throws Exception {
        ok(create(user("ACAUK2", "AFA", "Clave1", P1, P2)));
        assertEquals("Perfil 1301000 desasignado del usuario ACAUK2",
                ok(aca("ACA-PRO-UL", "ACAT0", ecupro("ACAUK2", P1), "ACA_ECUPRO")).getText());
        assertEquals(P2, profilesOf("ACA-PRO-LP", "ACAUK2").getInteger("CODIGO_ECU", 0));
        // Unassigning a profile the user no longer holds is refused.
        fails(aca("ACA-PRO-UL", "ACAT0", ecupro("ACAUK2", P1), "ACA_ECUPRO"), "no está asignado");
    }

    @Test
    void acaProUn() throws Exception {
        ok(create(user("ACAUK3", "AFA", "Clave1", P1)));
        // After ACA-PRO-UN removes P1, the user's only profile, the list is empty from its first
        // occurrence.
        ok(aca("ACA-PRO-UN", "ACAT0", ecupro("ACAUK3", P1), "ACA_ECUPRO"));
        assertTrue(profilesOf("ACA-PRO-LP", "ACAUK3").isNull("PERFILES", 0));
    }

    @Test
    void acaProLn() throws Exception {
        ok(create(user("ACAUK4", "AFA", "Clave1", P1, P2, P3)));
        // Listing starts at the given profile, P2, and skips P1. ACA-PRO-LN also returns each
        // profile's password.
        LayoutMessage r = read(ok(aca("ACA-PRO-LN", "ACAT0", ecupro("ACAUK4", P2), "ACA_ECUPRO")), "ACA-PROFLS");
        assertEquals(P2, r.getInteger("CODIGO_ECU", 0));
        assertEquals("ACA 2", r.getString("NOMBRE_ECU", 0));
        assertEquals("PW2", r.getString("PASSW_ECU", 0));
        assertEquals(P3, r.getInteger("CODIGO_ECU", 1));
        assertTrue(r.isNull("PERFILES", 2));
    }

    @Test
    void acaProLp() throws Exception {
        ok(create(user("ACAUK5", "AFA", "Clave1", P1, P2)));
        LayoutMessage r = profilesOf("ACA-PRO-LP", "ACAUK5");
        assertEquals(P1, r.getInteger("CODIGO_ECU", 0));
        assertEquals("ACA 2", r.getString("NOMBRE_ECU", 1));
        // The same P2 returns an empty PASSW_ECU here, unlike ACA-PRO-LN, which gives "PW2".
        assertEquals("", r.getString("PASSW_ECU", 1));
    }

    @Test
    void acaProUf() throws Exception {
        ok(create(user("ACAUK6", "AFA", "Clave1")));
        // The user holds no profiles; ACA-PRO-UF lists profiles of the user's family from P1, five
        // per page, with COD_ECU_NX pointing at P6.
        Message reply = ok(aca("ACA-PRO-UF", "ACAT0", ecupro("ACAUK6", P1), "ACA_ECUPRO"));
        assertEquals(0, reply.getStatus());
        LayoutMessage r = read(reply, "ACA-LISPRO");
        for (int i = 0; i < 5; i++) {
            assertEquals(P1 + 1000 * i, r.getInteger("CODIGO_ECU", i));
        }
        assertEquals(P6, r.getInteger("COD_ECU_NX"));
        r = read(ok(aca("ACA-PRO-UF", "ACAT0", ecupro("ACAUK6", P6), "ACA_ECUPRO")), "ACA-LISPRO");
        assertEquals(P6, r.getInteger("CODIGO_ECU", 0));
        assertEquals(P7, r.getInteger("CODIGO_ECU", 1));
        // The second page, from P6, holds P6 and P7 but not P8, because P8 belongs to family AFB.
        assertNotEquals(P8, r.getInteger("CODIGO_ECU", 2));
        fails(aca("ACA-PRO-UF", "ACAT0", ecupro("ACAUNONE", P1), "ACA_ECUPRO"), "no está definido");
    }

    @Test
    void acaLogon() throws Exception {
        ok(create(user("ACAUG1", "AFA", "Clave1", P1, P2)));
        // A successful logon replies with the user's profiles and their passwords, such as "PW1"
        // for P1.
        LayoutMessage r = read(ok(logon("ACAT1", "ACAUG1", "Clave1")), "ACA-PROFLS");
        assertEquals("ACAUG1", r.getString("CODIGO_ADI"));
        assertEquals("Ana Soto Rojas", r.getString("NOMBRE_ADI"));
        assertEquals(P1, r.getInteger("CODIGO_ECU", 0));
        assertEquals("PW1", r.getString("PASSW_ECU", 0));
        assertEquals("ACA 2", r.getString("NOMBRE_ECU", 1));
        assertTrue(r.isNull("PERFILES", 2));
        fails(logon("ACAT1", "ACAUG1", "Clave2"), "o contraseña son inválidos");
        fails(logon("ACAT1", "ACAUNONE", "Clave1"), "o contraseña son inválidos");
        // still connected at ACAT1: refused at ACAT2 while that connection is open
        fails(logon("ACAT2", "ACAUG1", "Clave1"), "ya se encuentra conectado en la estación ACAT1");
        // A second refused attempt shows that the refusal leaves the ACAT1 connection in place.
        fails(logon("ACAT2", "ACAUG1", "Clave1"), "ya se encuentra conectado en la estación ACAT1");
        // Aborting client ACAT1 ends that connection. Only the second logon at ACAT2 afterwards is
        // required to succeed.
        ok(send("NETSWITCH.COMMAND", "ACAT0", "", "ABORT CLIENT \"ACAT1\""));
        logon("ACAT2", "ACAUG1", "Clave1");
        ok(logon("ACAT2", "ACAUG1", "Clave1"));
    }

    @Test
    void loginBlockedAfterFailedAttempts() throws Exception {
        ok(create(user("ACAUB1", "AFA", "Clave1")));
        for (int i = 0; i < 5; i++) {
            fails(logon("ACAT9", "ACAUB1", "Mala" + i), "o contraseña son inválidos");
        }
        // After five failures, even the right password is refused, and the user is blocked for 5
        // minutes.
        fails(logon("ACAT9", "ACAUB1", "Clave1"), "Demasiados intentos fallidos de ingreso. Usuario ACAUB1 está deshabilitado por 5 minutos.");
        // a success resets the count
        ok(create(user("ACAUB2", "AFA", "Clave1")));
        // Four failures, a success, then four more: if the success did not reset the count, the
        // tally would reach eight and block the last logon.
        for (int i = 0; i < 4; i++) {
            logon("ACAT9", "ACAUB2", "Mala");
        }
        ok(logon("ACAT9", "ACAUB2", "Clave1"));
        for (int i = 0; i < 4; i++) {
            logon("ACAT9", "ACAUB2", "Mala");
        }
        ok(logon("ACAT9", "ACAUB2", "Clave1"));
    }

    static String logpr2(int profile, String user) {
        // Builds a 100-character fixed-width record: the profile as 7 zero-padded digits, 7 zeros,
        // 6 spaces, the user padded to 40, then 40 spaces. logpr2(1000000, "ACAUF2") starts with
        // "10000000000000".
        return String.format("%07d%07d%-6s%-40s%-40s", profile, 0, "", user, "");
    }

    @Test
    void acaLogpro() throws Exception {
        ok(create(user("ACAUF1", "AFA", "Clave1")));
        ok(logon("ACATF1", "ACAUF1", "Clave1"));
        LayoutMessage login = message("ACC_LOGIN");
        login.setInteger("CODE", 1000000);
        login.setString("PASSWORD", "ADMIN");
        // With a session at ACATF1, ACA-LOGPRO signs into ACC profile 1000000 with its password
        // and replies with that profile's code and name.
        LayoutMessage r = read(ok(aca("ACA-LOGPRO", "ACATF1", login, "ACC_LOGIN")), "ADI-USER");
        assertEquals(1000000, r.getInteger("CODIGO"));
        assertEquals("ADMINISTRADOR", r.getString("NOMBRE"));
        login.setString("PASSWORD", "OTRA");
        fails(aca("ACA-LOGPRO", "ACATF1", login, "ACC_LOGIN"), "Contraseña suministrada es inválida");
        login.setInteger("CODE", 1301001);
        // 1301001 is P1 plus one, a code that setUp never defined.
        fails(aca("ACA-LOGPRO", "ACATF1", login, "ACC_LOGIN"), "Perfil 1301001 no está definido");
    }

    @Test
    void acaLogpr2() throws Exception {
        ok(create(user("ACAUF2", "AFA", "Clave1")));
        ok(logon("ACATF2", "ACAUF2", "Clave1"));
        // The raw fixed-width record is sent with an empty layout in place of a LayoutMessage.
        LayoutMessage r = read(ok(send("ACASER.ACA-LOGPR2", "ACATF2", "", logpr2(1000000, "ACAUF2"))), "ADI-USER");
        assertEquals(1000000, r.getInteger("CODIGO"));
        fails(send("ACASER.ACA-LOGPR2", "ACATF2", "", logpr2(1000000, "ACAUNONE")), "Usuario ACAUNONE no está definido");
        // Unlike ACA-LOGPRO, this service reports profile 1301001 as unable to log in rather than
        // as undefined.
        fails(send("ACASER.ACA-LOGPR2", "ACATF2", "", logpr2(1301001, "ACAUF2")), "Perfil 1301001 no puede hacer login");
    }

    @Test
    void acaDiscon() throws Exception {
        ok(create(user("ACAUC1", "AFA", "Clave1")));
        ok(logon("ACATC1", "ACAUC1", "Clave1"));
        LayoutMessage m = msg("ACA_TERM", "TERMINAL", "ACATC1");
        // Only the start of the text is checked; the first disconnect succeeds and a second one
        // finds nothing to remove.
        assertTrue(ok(aca("ACA-DISCON", "ACATC1", m, "ACA_TERM")).getText().startsWith("Conexión de ACATC1 se eliminó"));
        fails(aca("ACA-DISCON", "ACATC1", m, "ACA_TERM"), "Conexión de ACATC1 no se eliminó");
        // no connection left behind: the user logs on at another station at once
        ok(logon("ACATC2", "ACAUC1", "Clave1"));
    }

    @Test
    void acaDiscT() throws Exception {
        ok(create(user("ACAUC3", "AFA", "Clave1")));
        // the connection id of ACATC3, as ACA-DISCON reports it while nothing is registered
        String id = aca("ACA-DISCON", "ACATC3", msg("ACA_TERM"), "ACA_TERM").getText().replaceAll(".*,(\\d+)\\)$", "$1");
        ok(logon("ACATC3", "ACAUC3", "Clave1"));
        ok(send("NETSWITCH.CHANNEL_EXISTS", "ACAT0", "", id));
        LayoutMessage m = msg("ACA_TERM", "TERMINAL", "ACATC3", "CODIGO_ADI", "ACAU01");
        // Naming the wrong user is refused, and the message names the user actually connected
        // there.
        fails(aca("ACA-DISC-T", "ACAT0", m, "ACA_TERM"), "Usuario ACAUC3 está conectado al terminal ACATC3");
        m.setString("CODIGO_ADI", "ACAUC3");
        assertEquals("Terminal ACATC3 fue reinicializado", ok(aca("ACA-DISC-T", "ACAT0", m, "ACA_TERM")).getText());
        // The reset removes the terminal's channel, so CHANNEL_EXISTS now fails for the same id.
        fails(send("NETSWITCH.CHANNEL_EXISTS", "ACAT0", "", id), "no existe");
        fails(aca("ACA-DISC-T", "ACAT0", m, "ACA_TERM"), "No hay registros de login para el terminal ACATC3");
        ok(logon("ACATC4", "ACAUC3", "Clave1"));
    }

    /**
     * Makes a user of billing type D whose validity is set by a demo start date, a number of days
     * and an authorizing user.
     */
    static LayoutMessage demo(String code, int start, int days, String authorizer) throws Exception {
        LayoutMessage m = user(code, "AFA", "Clave1");
        m.setString("TIPO_FACT", "D");
        m.setInteger("DEMO_F_INI", start);
        m.setInteger("DEMO_DIAS", days);
        m.setString("DEMO_AUTO", authorizer);
        return m;
    }

    @Test
    void demoPeriod() throws Exception {
        ok(create(demo("ACAUD1", today(0), 10, "ACAUADM")));
        LayoutMessage r = get("ACAUD1");
        assertEquals(today(0), r.getInteger("VIG_DESDE"));
        // VIG_HASTA is the start plus the days: today(0) with 10 days gives today(10). DEMO_VECES
        // counts one demo period.
        assertEquals(today(10), r.getInteger("VIG_HASTA"));
        assertEquals(1, r.getInteger("DEMO_VECES"));
        assertEquals(10, r.getInteger("DEMO_DIAST"));
        // the days corrected, same start: no renewal
        ok(aca("ACA-USU-U", "ACAT0", demo("ACAUD1", today(0), 15, "ACAUADM"), "ACA_USU"));
        r = get("ACAUD1");
        assertEquals(today(15), r.getInteger("VIG_HASTA"));
        assertEquals(1, r.getInteger("DEMO_VECES"));
        assertEquals(15, r.getInteger("DEMO_DIAST"));
        // the start moved into the future
        ok(aca("ACA-USU-U", "ACAT0", demo("ACAUD1", today(2), 15, "ACAUADM"), "ACA_USU"));
        // Moving the start to today(2) with 15 days gives today(17).
        assertEquals(today(17), get("ACAUD1").getInteger("VIG_HASTA"));
        fails(create(demo("ACAUD2", today(-1), 10, "ACAUADM")), "Fecha de inicio de demo está en el pasado");
        // Zero days is refused. ACAUD2 is tried twice because the first attempt failed and created
        // nothing.
        fails(create(demo("ACAUD2", today(0), 0, "ACAUADM")), "Número de días de demo es inválido");
        fails(create(demo("ACAUD3", today(0), 10, "ACAUNONE")), "Usuario ACAUNONE no está definido");
    }

    @Test
    void profilesOfTheUsersFamily() throws Exception {
        // P8 is in family AFB, so an AFA user cannot hold it; 1399000 was never defined.
        fails(create(user("ACAUA1", "AFA", "Clave1", P1, P8)), "Perfil 1308000 no pertenece a la familia del usuario ACAUA1");
        fails(create(user("ACAUA2", "AFA", "Clave1", 1399000)), "Perfil 1399000 no está definido");
        family("ASI");
        ok(create(user("ACAUA3", "ASI", "Clave1", P1, P8)));
        assertEquals(P8, get("ACAUA3").getInteger("CODIGO_ECU", 1));
        // a user of family ASI is offered the profiles of every family
        LayoutMessage r = read(ok(aca("ACA-PRO-UF", "ACAT0", ecupro("ACAUA3", P7), "ACA_ECUPRO")), "ACA-LISPRO");
        // Listing from P7 for this ASI user returns P8 next, which acaProUf's AFA user never sees.
        assertEquals(P8, r.getInteger("CODIGO_ECU", 1));
    }

    static Switch own(String name, String... settings) throws Exception {
        // Builds a separate switch from anaserver.properties. When ANASERVER_DB is set, its
        // database URL is pointed at a local MariaDB of that name. The rest of the test relies on
        // this switch reaching the users created through send.
        Properties p = Switch.load(Path.of("anaserver.properties"));
        String db = System.getenv("ANASERVER_DB");
        if (db != null) {
            p.setProperty("netswitch.jdbc.default.url", "jdbc:mariadb://localhost:3306/" + db);
        }
        p.setProperty("netswitch.name", name);
        p.setProperty("netswitch.channels", "ACASER");
        // The settings come in name and value pairs, as in msg, and override the loaded
        // properties.
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        return new Switch(p);
    }

    @Test
    void passwordStrengthAndHashedCredentials() throws Exception {
        // Credentials of type 1 with a minimum length of 6 and a minimum strength of 3. dispatch
        // takes the layout before the message text, unlike send.
        Switch hashed = own("ACAHASH", "anaserver.credentials.type", "1", "anaserver.min.password.length", "6",
                "anaserver.min.password.strength", "3");
        fails(hashed.dispatch("ACASER.ACA-USU-I", "ACAT0", "ACA_USU", user("ACAUH1", "AFA", "Ab1").getText()), "largo mínimo de 6");
        // "abcdef1" has the length but fails the strength rule; "Abcdef1" passes.
        fails(hashed.dispatch("ACASER.ACA-USU-I", "ACAT0", "ACA_USU", user("ACAUH1", "AFA", "abcdef1").getText()),
                "Contraseña debe combinar");
        // The lowercase user code as password is refused even though it has six characters.
        fails(hashed.dispatch("ACASER.ACA-USU-I", "ACAT0", "ACA_USU", user("ACAUH1", "AFA", "acauh1").getText()),
                "no puede ser igual al nombre");
        ok(hashed.dispatch("ACASER.ACA-USU-I", "ACAT0", "ACA_USU", user("ACAUH1", "AFA", "Abcdef1").getText()));
        ok(hashed.dispatch("ACASER.ACA-LOGON", "ACATH1", "ACA_LOGON", msg("ACA_LOGON", "CODIGO_ADI", "ACAUH1",
                "PASSWORD", "Abcdef1").getText()));
        // stored as a hash of user and password, which the packed form of type 0 does not match
        fails(logon("ACATH2", "ACAUH1", "Abcdef1"), "o contraseña son inválidos");
    }

    @Test
    void logonThroughLdap() throws Exception {
        // A temporary properties file maps ACAUL1 to Directorio1. Its URI is the provider URL for
        // the stub directory context factory.
        Path directory = Files.createTempFile("aca-ldap", ".properties");
        Files.writeString(directory, "ACAUL1=Directorio1\n");
        Switch ldap = own("ACALDAP", "anaserver.ldap.context.factory", "ldapstub.PropertiesLdapContextFactory",
                "anaserver.ldap.provider.url", directory.toUri().toString());
        listUsers();
        LayoutMessage m = msg("ACA_LOGON", "CODIGO_ADI", "ACAUL1", "PASSWORD", "Directorio1");
        assertEquals("ACAUL1", read(ok(ldap.dispatch("ACASER.ACA-LOGON", "ACATL1", "ACA_LOGON", m.getText())),
                "ACA-PROFLS").getString("CODIGO_ADI"));
        m.setString("PASSWORD", "Clave1");
        // With the directory in use, the database password Clave1 is refused for ACAUL1.
        fails(ldap.dispatch("ACASER.ACA-LOGON", "ACATL1", "ACA_LOGON", m.getText()), "o contraseña son inválidos");
    }
}
