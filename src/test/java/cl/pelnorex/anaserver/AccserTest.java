/*
 * Runs each ACCSER message code against the running switch through the request helpers of
 * SwitchTestBase, and checks reply status, text and the layouts read back. The class-wide setUp
 * creates one shared scene: a terminal family, users logged on at terminals, the office profile
 * 1201000 under the seed administrator, and its eleven operators. Every test reuses that state,
 * and none resets it, so changes made by one test (blocking, deleting, new passwords) stay for the
 * rest. The private helpers build the request layouts, and ok and fails turn a reply into a status
 * 0 or status -1 assertion.
 */
package cl.pelnorex.anaserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ACCSER message codes through the switch: office administrator 1201000 (family ACCF) under the seed
 * administrator 1000000, and its operators 1201001..1201011 (1201001 of type 'E').
 * Sessions: ACCT1 = 1000000, (ACCT2) = 1201000, (ACCT3) = operator 1201002.
 */
class AccserTest extends SwitchTestBase {

    /**
     * Family name given to every profile, user and search made here; accPerfil, accGet and
     * accLissel compare FAMILIA to it, and the ALTER CLIENT log line must contain it.
     */
    private static final String FAM = "ACCF";
    /**
     * Seven-digit profile code that code() splits into GRP 1, OFI 201, FNC 0; each operator is
     * OFFICE + n, so OFFICE + 4 becomes 1/201/4, as accModif sends by hand.
     */
    private static final int OFFICE = 1201000;

    /**
     * Order matters: the family exists before users carry it, users are logged on at terminals
     * before ACC-INIW or ACC-LOGINW (without a session row the login fails), and the office is
     * created and logged in before operators are created under it.
     */
    @BeforeAll
    static void setUp() throws Exception {
        LayoutMessage family = message("ECUNET_FAM");
        family.setString("FAMILIA", FAM);
        send("NETSER.NET-INGFAM", "ACCT1", family, "ECUNET_FAM");
        // Profile 0 creates the user without any profile code, only to open a session at the
        // terminal.
        logon("ACCU1", "ACCT1", 0);
        logon("ACCU2", "(ACCT2)", 0);
        logon("ACCU3", "(ACCT3)", 0);
        logon("ACCU4", "(ACCT4)", 0);
        login("ACC-INIW", "ACCT1", 1000000, "ADMIN");
        // Type 'P' office with password OFI201; profile() leaves PROG_INI empty because FNC is 0,
        // and PRIV_MEN entry 0 is already "S", so entries 0 and 1 end up "S".
        LayoutMessage office = profile(OFFICE, "ACC OFICINA", "OFI201", 'P');
        office.setString("PRIV_MEN", 1, "S");
        acc("ACC-INGR", "ACCT1", office, "ACC_DEFNUE");
        login("ACC-INIW", "(ACCT2)", OFFICE, "OFI201");
        for (int f = 1; f <= 11; f++) {
            // Creates 1201001 to 1201011; only f == 1 gets type 'E', which accLogopr, accList and
            // the 'E' search rely on, and every other operator is 'O'.
            acc("ACC-INGR", "(ACCT2)", profile(OFFICE + f, "ACC OP" + f, "OP" + f, f == 1 ? 'E' : 'O'), "ACC_DEFNUE");
        }
        // Operator 1201002 logged in at (ACCT3) is the session used by accSelf, accLissnx and
        // suspendedNetworkRule.
        login("ACC-LOGINW", "(ACCT3)", OFFICE + 2, "OP2");
        // user ACCU5 holds profile 1201010
        logon("ACCU5", null, OFFICE + 10);
    }

    // ---------------------------------------------------------------- one test per code

    @Test
    void accIniw() throws Exception {
        // Logs in again as the seed administrator; the ADI-USER reply carries the caller's code,
        // name and terminal.
        Message reply = login("ACC-INIW", "ACCT1", 1000000, "ADMIN");
        ok(reply);
        LayoutMessage user = read(reply, "ADI-USER");
        assertEquals(1000000, user.getInteger("CODIGO"));
        assertEquals("ADMINISTRADOR", user.getString("NOMBRE"));
        assertEquals("ACCT1", user.getString("TERMINAL"));
        // "F" here against "A" for an operator in accLoginw.
        assertEquals("F", user.getString("ACC_CALUSU"));
        ok(acc("ACC-SELF", "ACCT1"));
        // ACC-INIW is only for administrators, so an operator's right password is still refused.
        fails("Sólo un administrador", login("ACC-INIW", "(ACCT9)", OFFICE + 2, "OP2"));
    }

    @Test
    void accLoginw() throws Exception {
        Message reply = login("ACC-LOGINW", "(ACCT3)", OFFICE + 2, "OP2");
        ok(reply);
        LayoutMessage user = read(reply, "ADI-USER");
        assertEquals(OFFICE + 2, user.getInteger("CODIGO"));
        assertEquals("A", user.getString("ACC_CALUSU"));
        assertEquals('O', user.getChar("ACC_TIPUSU"));
        // 201 is the OFI part of 1201002.
        assertEquals(201, user.getInteger("ACC_CINSTI"));
        assertEquals("MENU", user.getString("PROG_INI"));
        // The reverse of accIniw: ACC-LOGINW refuses the seed administrator.
        fails("Un administrador no puede operar", login("ACC-LOGINW", "(ACCT9)", 1000000, "ADMIN"));
    }

    @Test
    void accLogopr() throws Exception {
        // ACC-LOGOPR takes plain text, not a layout: the profile code followed directly by the
        // password, e.g. 1201001 + "OP1" gives "1201001OP1".
        Message reply = send("ACCSER.ACC-LOGOPR", "(ACCT9)", "", (OFFICE + 1) + "OP1");
        ok(reply);
        // The exact reply text, with its leading space, is asserted.
        assertEquals(" OP1 comienza sesión 1201001 en ACC OP1", reply.getText());
        fails("Contraseña inválida", send("ACCSER.ACC-LOGOPR", "(ACCT9)", "", (OFFICE + 1) + "OPX"));
        // 1201002 has the right password but is type 'O', so only the 'E' profile gets through.
        fails("Tipo de usuario inválido", send("ACCSER.ACC-LOGOPR", "(ACCT9)", "", (OFFICE + 2) + "OP2"));
    }

    @Test
    void accLogout() throws Exception {
        // (ACCT4) is logged on in setUp and used nowhere else, so logging it out here leaves the
        // sessions of other tests untouched.
        ok(login("ACC-LOGINW", "(ACCT4)", OFFICE + 3, "OP3"));
        // Status 45 from ACC-SELF after ACC-LOGINW, the same as for (ACCT3) in accSelf.
        assertEquals(45, acc("ACC-SELF", "(ACCT4)").getStatus());
        Message reply = acc("ACC-LOGOUT", "(ACCT4)");
        ok(reply);
        assertEquals("0Fin sesión terminal (ACCT4)", reply.getText());
        fails("no está en estado login", acc("ACC-SELF", "(ACCT4)"));
        // the row stays, with its user
        assertEquals("(ACCT4)", read(ok(acc("ACC-TERM", "(ACCT4)")), "ACC-USER").getString("TERMINAL"));
        // ACCT9 is never logged on in setUp, so it serves all tests as a terminal without a
        // session row.
        fails("no tiene sesión", acc("ACC-LOGOUT", "ACCT9"));
    }

    @Test
    void accSelf() throws Exception {
        // With a text body, ACC-SELF from the seed administrator's terminal echoes it back with
        // status 0.
        Message echo = send("ACCSER.ACC-SELF", "ACCT1", "", "HOLA");
        assertEquals(0, echo.getStatus());
        assertEquals("HOLA", echo.getText());
        assertEquals(45, acc("ACC-SELF", "(ACCT3)").getStatus());
        fails("no tiene sesión", acc("ACC-SELF", "ACCT9"));
    }

    @Test
    void accTerm() throws Exception {
        assertEquals("ACCT1", read(ok(acc("ACC-TERM", "ACCT1")), "ACC-USER").getString("TERMINAL"));
        fails("no tiene sesión", acc("ACC-TERM", "ACCT9"));
    }

    @Test
    void accTime() throws Exception {
        // ACC-TIME answers even at ACCT9, which has no session.
        LayoutMessage time = read(ok(acc("ACC-TIME", "ACCT9")), "ACC-USER");
        // Dates are compared as yyyyMMdd strings, so only the day must match and the time of day
        // is ignored.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                new SimpleDateFormat("yyyyMMdd").format(time.getDate("ACC_FECHA")));
        assertTrue(time.getInteger("ACC_HORA") < 240000);
    }

    @Test
    void accSel2() throws Exception {
        // The status depends on who holds the session: 44 for the seed administrator, 46 for the
        // office administrator.
        assertEquals(44, acc("ACC-SEL2", "ACCT1").getStatus());
        assertEquals(46, acc("ACC-SEL2", "(ACCT2)").getStatus());
        fails("no tiene sesión", acc("ACC-SEL2", "ACCT9"));
    }

    @Test
    void accHaywin() throws Exception {
        Message reply = acc("ACC-HAYWIN", "(ACCT2)");
        // The reply text is passed as the assertion message so a wrong status shows what the
        // server said.
        assertEquals(45, reply.getStatus(), reply.getText());
        assertEquals("Reinicio de sesión (posible cambio ECU1 ECU2)", reply.getText());
        fails("no tiene sesión", acc("ACC-HAYWIN", "ACCT9"));
    }

    @Test
    void accPerfil() throws Exception {
        // ACC-PERFIL returns the caller's own profile: (ACCT2) holds 1201000, so OFI 201, FNC 0,
        // type 'P', and PRIV_MEN entries 0 and 1 "S" while entry 2 stays "N".
        LayoutMessage own = read(ok(acc("ACC-PERFIL", "(ACCT2)")), "ACC-DEFNUE");
        assertEquals(201, own.getInteger("OFI"));
        assertEquals(0, own.getInteger("FNC"));
        assertEquals('P', own.getChar("TUSUARIO"));
        assertEquals(FAM, own.getString("FAMILIA"));
        assertEquals("S", own.getString("PRIV_MEN", 1));
        assertEquals("N", own.getString("PRIV_MEN", 2));
        assertEquals(3, own.getInteger("NUM_MEN", 2));
        // all 32 + 32 bits of the seed administrator: code 3 in each of the 16 entries
        LayoutMessage admin = read(ok(acc("ACC-PERFIL", "ACCT1")), "ACC-DEFNUE");
        // Concatenating the first PRIV_VARL and the last PRIV_REGM entry checks both ends in one
        // assertion.
        assertEquals("33", admin.getString("PRIV_VARL", 0) + admin.getString("PRIV_REGM", 15));
        fails("no tiene sesión", acc("ACC-PERFIL", "ACCT9"));
    }

    @Test
    void accGet() throws Exception {
        LayoutMessage first = get(OFFICE + 1);
        assertEquals("ACC OP1", first.getString("NAME"));
        assertEquals('E', first.getChar("TUSUARIO"));
        assertEquals(FAM, first.getString("FAMILIA"));
        // BigDecimal.equals also compares scale, so the stored value must come back as 23.59 with
        // two decimals, as profile() sent it.
        assertEquals(new BigDecimal("23.59"), first.getNumber("HORA_FIN"));
        assertEquals("ACC OP2", get(OFFICE + 2).getString("NAME"));
        // The code is sent as GRP/OFI/FNC, yet the error names the full code 1201999.
        fails("Perfil 1201999 no está definido", acc("ACC-GET", "ACCT1", code("ACC_QUIEN", OFFICE + 999), "ACC_QUIEN"));
    }

    @Test
    void accIngr() throws Exception {
        // New operator 1201012 asks for PRIV_MEN entry 2, which the office creator lacks (only
        // entries 0 and 1 are "S"), so it is stored as "N".
        LayoutMessage request = profile(OFFICE + 12, "ACC NUEVO", "NUEVO", 'O');
        request.setString("PRIV_MEN", 2, "S");
        request.setString("TERM", 0, "");
        ok(acc("ACC-INGR", "(ACCT2)", request, "ACC_DEFNUE"));
        LayoutMessage created = get(OFFICE + 12);
        assertEquals("ACC NUEVO", created.getString("NAME"));
        // limited to the creator's privileges
        assertEquals("S", created.getString("PRIV_MEN", 0));
        assertEquals("N", created.getString("PRIV_MEN", 2));
        // Sending the same request a second time must fail, since 1201012 now exists.
        fails("ya está definido", acc("ACC-INGR", "(ACCT2)", request, "ACC_DEFNUE"));
        LayoutMessage unnamed = profile(OFFICE + 13, "", "X", 'O');
        // 1201013 is never created because its name is empty.
        fails("No se sumunistró un nombre", acc("ACC-INGR", "(ACCT2)", unnamed, "ACC_DEFNUE"));
    }

    @Test
    void accModif() throws Exception {
        // ECUNET_MDA addresses a profile by GRP/OFI/FNC and sets only BLOQUEO; 1/201/4 is operator
        // 1201004.
        LayoutMessage lock = message("ECUNET_MDA");
        lock.setInteger("GRP", 1);
        lock.setInteger("OFI", 201);
        lock.setInteger("FNC", 4);
        lock.setString("BLOQUEO", "S");
        ok(acc("ACC-MODIF", "(ACCT2)", lock, "ECUNET_MDA"));
        assertEquals('S', get(OFFICE + 4).getChar("BLOQUEO"));
        fails("no autorizada", login("ACC-LOGINW", "(ACCT9)", OFFICE + 4, "OP4"));
        lock.setString("BLOQUEO", "N");
        ok(acc("ACC-MODIF", "(ACCT2)", lock, "ECUNET_MDA"));
        // Clearing the block with "N" leaves the field blank, not 'N'.
        assertEquals(' ', get(OFFICE + 4).getChar("BLOQUEO"));
        // FNC 0 points at the office profile itself, which may not be changed this way.
        lock.setInteger("FNC", 0);
        fails("no está permitida", acc("ACC-MODIF", "(ACCT2)", lock, "ECUNET_MDA"));

        // Full ACC_DEFNUE modification of 1201005 with an empty password; the ACC-NPASSW below
        // still accepts the old OP5.
        LayoutMessage change = profile(OFFICE + 5, "ACC CAMBIADO", "", 'O');
        change.setString("PROG_INI", "OTRO");
        ok(acc("ACC-MODIF", "(ACCT2)", change, "ACC_DEFNUE"));
        LayoutMessage changed = get(OFFICE + 5);
        assertEquals("ACC CAMBIADO", changed.getString("NAME"));
        assertEquals("OTRO", changed.getString("PROG_INI"));
        // an empty password keeps the stored one
        ok(send("ACCSER.ACC-NPASSW", "(ACCT9)", "ACC_NPASW", npasw(OFFICE + 5, "OP5", "OP5B").getText()));
        // Reuses the same modification request with only the name emptied.
        change.setString("NAME", "");
        fails("No se sumunistró un nombre", acc("ACC-MODIF", "(ACCT2)", change, "ACC_DEFNUE"));
    }

    @Test
    void accDel() throws Exception {
        // Deletes 1201011; afterwards both reading it and deleting it again fail.
        ok(acc("ACC-DEL", "(ACCT2)", code("ACC_LIS", OFFICE + 11), "ACC_LIS"));
        fails("no está definido", acc("ACC-GET", "ACCT1", code("ACC_QUIEN", OFFICE + 11), "ACC_QUIEN"));
        fails("no está definido", acc("ACC-DEL", "(ACCT2)", code("ACC_LIS", OFFICE + 11), "ACC_LIS"));
        // 1201010 is held by user ACCU5
        fails("está asignado a usuarios", acc("ACC-DEL", "(ACCT2)", code("ACC_LIS", OFFICE + 10), "ACC_LIS"));
    }

    @Test
    void accNpassw() throws Exception {
        // Password history on 1201007: OP7 becomes NEW7, X7 is refused, going back to OP7 is
        // refused as used before, and NEW7 becomes NEW7B.
        ok(send("ACCSER.ACC-NPASSW", "(ACCT9)", "ACC_NPASW", npasw(OFFICE + 7, "OP7", "NEW7").getText()));
        fails("Contraseña suministrada es inválida", acc("ACC-NPASSW", "(ACCT9)", npasw(OFFICE + 7, "OP7", "X7"), "ACC_NPASW"));
        fails("ya se usó antes", acc("ACC-NPASSW", "(ACCT9)", npasw(OFFICE + 7, "NEW7", "OP7"), "ACC_NPASW"));
        ok(acc("ACC-NPASSW", "(ACCT9)", npasw(OFFICE + 7, "NEW7", "NEW7B"), "ACC_NPASW"));
        // 1201998 was never created.
        fails("no está definido", acc("ACC-NPASSW", "(ACCT9)", npasw(OFFICE + 998, "X", "Y"), "ACC_NPASW"));
    }

    @Test
    void accList() throws Exception {
        // An empty ACC_LIS starts the listing at the caller's office; the first page holds ten
        // codes, 1201000 to 1201009, with 1201001 (type E) at index 1.
        Message first = acc("ACC-LIST", "(ACCT2)", message("ACC_LIS"), "ACC_LIS");
        assertEquals(0, first.getStatus(), first.getText());
        LayoutMessage page = read(first, "ACC-LISUSU");
        for (int i = 0; i < 10; i++) {
            assertEquals(OFFICE + i, page.getInteger("CODE", i));
        }
        assertEquals("ACC OP1", page.getString("NAME", 1));
        assertEquals("E", page.getString("TUSUARIO", 1));
        // A bare ACC-LIST from the same terminal continues the listing: status 66 and the next
        // page starting at 1201010.
        Message next = acc("ACC-LIST", "(ACCT2)");
        assertEquals(66, next.getStatus(), next.getText());
        assertEquals(OFFICE + 10, read(next, "ACC-LISUSU").getInteger("CODE", 0));
        // the list keeps the login
        ok(acc("ACC-SELF", "(ACCT2)"));
        // Listing needs a session even for the first page.
        fails("no tiene sesión", acc("ACC-LIST", "ACCT9", message("ACC_LIS"), "ACC_LIS"));
    }

    @Test
    void accLissel() throws Exception {
        // Search by code range and type "T"; index 9 of the page is 1201009 with its start program
        // and family.
        LayoutMessage search = search(OFFICE, OFFICE + 999, "T");
        LayoutMessage page = read(ok(acc("ACC-LISSEL", "(ACCT2)", search, "ACC_BUSUSU")), "ACC-BUSUSU");
        assertEquals(OFFICE + 9, page.getInteger("CODE", 9));
        assertEquals("ACC OP9", page.getString("NAME", 9));
        assertEquals("MENU", page.getString("PRG_INI", 9));
        assertEquals(FAM, page.getString("FAM_TERM", 9));
        search.setNull("PRV_CMD", -1); // privilege entries left blank list the same profiles
        assertEquals(page.getText(), read(ok(acc("ACC-LISSEL", "(ACCT2)", search, "ACC_BUSUSU")), "ACC-BUSUSU").getText());
        // Type "E" matches only 1201001, so the second list entry is null.
        LayoutMessage operators = read(acc("ACC-LISSEL", "(ACCT2)", search(OFFICE, OFFICE + 999, "E"), "ACC_BUSUSU"), "ACC-BUSUSU");
        assertEquals(OFFICE + 1, operators.getInteger("CODE", 0));
        assertTrue(operators.isNull("LIS_USU", 1));
        // A family nothing carries gives status 66 and an empty first entry.
        search.setString("FAMILIA", "ACCNOHAY");
        Message none = acc("ACC-LISSEL", "(ACCT2)", search, "ACC_BUSUSU");
        assertEquals(66, none.getStatus());
        assertTrue(read(none, "ACC-BUSUSU").isNull("LIS_USU", 0));
    }

    @Test
    void accLissnx() throws Exception {
        // Searching from (ACCT3), an operator session, starting at 1201001; the first page must
        // succeed before ACC-LISSNX can go on.
        ok(acc("ACC-LISSEL", "(ACCT3)", search(OFFICE + 1, OFFICE + 999, "T"), "ACC_BUSUSU"));
        Message next = acc("ACC-LISSNX", "(ACCT3)");
        // The next page has status 66 and starts above 1201010.
        assertEquals(66, next.getStatus(), next.getText());
        assertTrue(read(next, "ACC-BUSUSU").getInteger("CODE", 0) > OFFICE + 10);
        // The session still answers 45 after the search, so paging does not disturb it.
        assertEquals(45, acc("ACC-SELF", "(ACCT3)").getStatus());
        fails("no tiene sesión", acc("ACC-LISSNX", "ACCT9"));
    }

    // ---------------------------------------------------------------- rules of AccessBase

    @Test
    void credentialsAndEntryRules() throws Exception {
        // The seed administrator's code with a wrong password.
        fails("Contraseña suministrada es inválida", login("ACC-INIW", "(ACCT9)", 1000000, "WRONG"));
        // Type 'E' profiles are refused by ACC-LOGINW, though ACC-LOGOPR accepts them.
        fails("Operador NetServer no puede ingresar", login("ACC-LOGINW", "(ACCT9)", OFFICE + 1, "OP1"));
        // 1201997 does not exist, and the error names it in full.
        fails("Perfil 1201997 no está definido", login("ACC-LOGINW", "(ACCT9)", OFFICE + 997, "X"));
        // right credentials but no session row at the terminal
        fails("no tiene sesión", login("ACC-LOGINW", "(ACCT9)", OFFICE + 2, "OP2"));
    }

    @Test
    void expiryRules() throws Exception {
        // 1201022 with EXP 20200101, already past; the ACC-INGR reply is not checked, only the
        // login refusal is.
        LayoutMessage expired = profile(OFFICE + 22, "ACC VENCIDO", "OP22", 'O');
        expired.setInteger("EXP", 20200101);
        acc("ACC-INGR", "(ACCT2)", expired, "ACC_DEFNUE");
        fails("Perfil ha expirado", login("ACC-LOGINW", "(ACCT9)", OFFICE + 22, "OP22"));

        // The empty password keeps OP6, so every login failure below comes from the CPASSW setting
        // alone.
        LayoutMessage change = profile(OFFICE + 6, "ACC OP6", "", 'O');
        change.setString("CPASSW", "S");
        ok(acc("ACC-MODIF", "(ACCT2)", change, "ACC_DEFNUE"));
        // CPASSW "S" gives the expired-password message, and "C" gives a different one below.
        fails("La contraseña del perfil ha expirado", login("ACC-LOGINW", "(ACCT9)", OFFICE + 6, "OP6"));
        change.setString("CPASSW", "C");
        ok(acc("ACC-MODIF", "(ACCT2)", change, "ACC_DEFNUE"));
        fails("Debe cambiar la contraseña", login("ACC-LOGINW", "(ACCT9)", OFFICE + 6, "OP6"));
        change.setString("NPASSW", "N");
        // NPASSW "N" together with CPASSW "C" is refused at modification time.
        fails("No permite cambio de contraseña pero obliga", acc("ACC-MODIF", "(ACCT2)", change, "ACC_DEFNUE"));
    }

    @Test
    void suspendedNetworkRule() throws Exception {
        // NET-DESHAB suspends the network for every profile but those of type 'A' or 'D'
        ok(login("ACC-INIW", "ACCT1", 1000000, "ADMIN"));
        LayoutMessage text = message("ECUNET_MSG");
        text.setString("MENSAJE", "ACC mantencion");
        ok(send("NETSER.NET-DESHAB", "ACCT1", text, "ECUNET_MSG"));
        // The finally block sends NET-HABRED even if an assertion fails, so the suspension does
        // not carry over into the shared state of later tests.
        try {
            fails("Servicio suspendido para toda la red", login("ACC-LOGINW", "(ACCT3)", OFFICE + 2, "OP2"));
            // The seed administrator can still log in while the network is suspended.
            ok(login("ACC-INIW", "ACCT1", 1000000, "ADMIN"));
        } finally {
            ok(send("NETSER.NET-HABRED", "ACCT1", text, "ECUNET_MSG"));
        }
        // After NET-HABRED the operator at (ACCT3) logs in again.
        ok(login("ACC-LOGINW", "(ACCT3)", OFFICE + 2, "OP2"));
    }

    @Test
    void hoursRule() throws Exception {
        LayoutMessage closed = profile(OFFICE + 21, "ACC HORARIO", "OP21", 'O');
        // Start and end are set to the same hour, two hours ahead, wrapping past midnight; at
        // 14:xx the window is 16 to 16, and at 23:xx it is 1 to 1, so the current hour is never
        // inside it.
        BigDecimal hour = BigDecimal.valueOf((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24);
        closed.setNumber("HORA_INIC", hour);
        closed.setNumber("HORA_FIN", hour);
        acc("ACC-INGR", "(ACCT2)", closed, "ACC_DEFNUE");
        fails("fuera de horario", login("ACC-LOGINW", "(ACCT9)", OFFICE + 21, "OP21"));
    }

    @Test
    void stationRule() throws Exception {
        // a profile with a family is checked against the terminal, unless the origin is in parentheses
        fails("estación desconocida", login("ACC-LOGINW", "ACCT9", OFFICE + 2, "OP2"));
        fails("no tiene sesión", login("ACC-LOGINW", "(ACCT9)", OFFICE + 2, "OP2"));
    }

    @Test
    void hierarchyRules() throws Exception {
        // 1202001 has OFI 202, outside office 201, so the office administrator cannot create it.
        fails("No posee privilegios para ingresar perfil 1202001",
                acc("ACC-INGR", "(ACCT2)", profile(1202001, "ACC OTRA", "X", 'O'), "ACC_DEFNUE"));
        // The office administrator cannot delete its own profile 1201000.
        fails("No posee privilegios para eliminar perfil 1201000", acc("ACC-DEL", "(ACCT2)", code("ACC_LIS", OFFICE), "ACC_LIS"));
        // Nor can it modify the seed administrator 1000000 above it.
        fails("No posee privilegios para modificar perfil 1000000",
                acc("ACC-MODIF", "(ACCT2)", profile(1000000, "ACC RAIZ", "", 'O'), "ACC_DEFNUE"));
    }

    @Test
    void loginInParenthesesAltersClientClass() throws Exception {
        // Redirects System.err to a buffer for the login only and restores it in finally, so the
        // rest of the run keeps its error output.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // UTF-8 on both write and read keeps the quoted text intact; autoflush makes each line
        // reach the buffer.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            ok(login("ACC-INIW", "(ACCT2)", OFFICE, "OFI201"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString("UTF-8").contains("ALTER CLIENT \"(ACCT2)\", CLASS \"" + FAM + "\""), log.toString("UTF-8"));
    }

    // ---------------------------------------------------------------- helpers

    private static Message acc(String code, String originator) throws Exception {
        // ACCSER code with an empty layout name and empty body, used for requests that need only
        // the session.
        return send("ACCSER." + code, originator, "", "");
    }

    private static Message acc(String code, String originator, LayoutMessage request, String layout) throws Exception {
        return send("ACCSER." + code, originator, request, layout);
    }

    /**
     * Builds the ACC_LOGIN layout shared by ACC-INIW and ACC-LOGINW.
     */
    private static Message login(String code, String originator, int profile, String password) throws Exception {
        LayoutMessage request = message("ACC_LOGIN");
        request.setInteger("CODE", profile);
        request.setString("PASSWORD", password);
        return acc(code, originator, request, "ACC_LOGIN");
    }

    private static LayoutMessage get(int profile) throws Exception {
        // Always reads through ACCT1, the seed administrator, so any profile in the tree can be
        // fetched.
        return read(ok(acc("ACC-GET", "ACCT1", code("ACC_QUIEN", profile), "ACC_QUIEN")), "ACC-DEFNUE");
    }

    /**
     * Splits a seven-digit code into parts: 1202001 gives GRP 1, OFI 202, FNC 1.
     */
    private static LayoutMessage code(String layout, int profile) throws Exception {
        LayoutMessage request = message(layout);
        request.setInteger("GRP", profile / 1000000);
        request.setInteger("OFI", profile / 1000 % 1000);
        request.setInteger("FNC", profile % 1000);
        return request;
    }

    /**
     * Defaults that let a profile log in: no forced change, hours 0 to 23.59, expiry 20991231,
     * PRIV_MEN entry 0 "S", and start program MENU except for an office code with FNC 0.
     */
    private static LayoutMessage profile(int profile, String name, String password, char type) throws Exception {
        LayoutMessage request = code("ACC_DEFNUE", profile);
        request.setString("NAME", name);
        request.setString("PASSWORD", password);
        request.setString("NPASSW", "S");
        request.setString("CPASSW", "N");
        request.setNumber("HORA_INIC", BigDecimal.ZERO);
        request.setNumber("HORA_FIN", new BigDecimal("23.59"));
        request.setString("TUSUARIO", String.valueOf(type));
        request.setString("CLASE_PD", "X");
        request.setString("PROG_INI", profile % 1000 == 0 ? "" : "MENU");
        request.setString("FAMILIA", FAM);
        request.setInteger("EXP", 20991231);
        request.setString("PRIV_MEN", 0, "S");
        return request;
    }

    private static LayoutMessage npasw(int profile, String password, String newPassword) throws Exception {
        LayoutMessage request = message("ACC_NPASW");
        request.setInteger("CODE", profile);
        request.setString("PASSWORD", password);
        request.setString("NPASSWORD", newPassword);
        return request;
    }

    private static LayoutMessage search(int from, int to, String type) throws Exception {
        LayoutMessage request = message("ACC_BUSUSU");
        request.setInteger("CODUSU_INI", from);
        request.setInteger("CODUSU_FIN", to);
        request.setString("TUSUARIO", type);
        return request;
    }

    /** Creates the user (holding the profile, if any) and logs it on at the terminal, if any. */
    private static void logon(String user, String terminal, int profile) throws Exception {
        // Every user gets password "acc" plus its name, and the same text is used for ACA-LOGON
        // below.
        LayoutMessage request = message("ACA_USU");
        request.setString("TIPO_ADM", "X");
        request.setString("CODIGO_ADI", user);
        request.setString("NOMBRES", user);
        request.setString("FAMILIA", FAM);
        request.setInteger("VIG_DESDE", 20200101);
        request.setInteger("VIG_HASTA", 20991231);
        request.setString("PASSWORD", "acc" + user);
        request.setString("TIPO_PASSW", "FIJ");
        request.setString("USU_ESTADO", "HA");
        request.setString("ESTAD_PASS", "VIG");
        request.setNull("PERFILES", -1);
        // With profile 0 no CODIGO_ECU entry is set.
        if (profile != 0) {
            request.setInteger("CODIGO_ECU", 0, profile);
        }
        // The reply is not checked; a failure shows up later as a missing session.
        send("ACASER.ACA-USU-I", "ACCT1", request, "ACA_USU");
        if (terminal != null) {
            LayoutMessage logon = message("ACA_LOGON");
            logon.setString("CODIGO_ADI", user);
            logon.setString("PASSWORD", "acc" + user);
            send("ACASER.ACA-LOGON", terminal, logon, "ACA_LOGON");
        }
    }

    /**
     * Returns the reply so a call can be nested inside read().
     */
    private static Message ok(Message reply) {
        assertEquals(0, reply.getStatus(), reply.getText());
        return reply;
    }

    /**
     * A failure must have status -1 and contain the given text; the full reply text is the
     * assertion message.
     */
    private static void fails(String text, Message reply) {
        assertEquals(-1, reply.getStatus(), reply.getText());
        assertTrue(reply.getText().contains(text), reply.getText());
    }
}
