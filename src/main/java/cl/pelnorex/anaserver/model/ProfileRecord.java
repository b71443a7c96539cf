/*
 * Holds one profile row, made up of five privilege strings, a time window, six flag characters,
 * sixteen terminal slots and a current password with six history entries. Static finders call
 * query procedures and turn each returned row into a record through toRecords. Instance methods
 * write the fields back: save and update send almost every field, while updateChild,
 * updatePasswords and updateFlags each send a subset. Every text field passes through orEmpty in
 * its setter. flagsText packs the flag array into the single text the procedures receive.
 */
package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccessPermission;
import cl.pelnorex.anaserver.procedures.PerHasFamCall;
import cl.pelnorex.anaserver.procedures.PerHasKeyCall;
import cl.pelnorex.anaserver.procedures.PerSelChildren;
import cl.pelnorex.anaserver.procedures.PerSelEcuadi;
import cl.pelnorex.anaserver.procedures.PerSelFrom;
import cl.pelnorex.anaserver.procedures.PerSelKeyQuery;
import cl.pelnorex.anaserver.procedures.PerSelLisselQuery;
import cl.pelnorex.anaserver.procedures.PerSelRangeQuery;
import cl.pelnorex.anaserver.procedures.PerUpdAllCall;
import cl.pelnorex.anaserver.procedures.PerUpdChildCall;
import cl.pelnorex.anaserver.procedures.PerUpdFlagsCall;
import cl.pelnorex.anaserver.procedures.PerUpdPwdsCall;
import cl.pelnorex.anaserver.procedures.PerSelAdiCall;
import cl.pelnorex.anaserver.procedures.PerInsAllCall;
import cl.pelnorex.anaserver.procedures.U2pHasEcuProcedure;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProfileRecord extends MessageBase {
    /**
     * code is the key that every update call and findChildren send for this record.
     */
    private int code;
    /**
     * The five privilege strings are sent in this same order by save, update and updateChild.
     */
    private String commandPrivileges;
    private String variableWritePrivileges;
    private String variableQueryPrivileges;
    private String registerWritePrivileges;
    private String registerQueryPrivileges;
    private String name;
    private int expiryDate;
    /**
     * The six flags travel as one six-character text. Positions 0 to 3 have named accessors;
     * positions 4 and 5 are set only from the row, or stay spaces.
     */
    private final char[] flags = new char[6];
    /**
     * Defaults to zero in the public constructor, but keeps whatever the row gives, null included,
     * because neither the row constructor nor the setter guards it.
     */
    private BigDecimal startTime;
    private BigDecimal endTime;
    /**
     * Only one character is kept, and it is sent to the procedures as a one-character string.
     */
    private char pdClass;
    private String initialProgram;
    private String family;
    /**
     * Sets how many leading terminal slots containsTerminal searches. It is stored apart from the
     * slots themselves, so it can disagree with the number of non-empty entries.
     */
    private int terminalCount;
    /**
     * The length is fixed at sixteen, matching the sixteen terminal arguments that save and update
     * send.
     */
    private final String[] terminals = new String[16];
    private int passwordExpiryDays;
    private int passwordChangeDate;
    private long password;
    /**
     * Slot 0 holds the newest earlier password, and shiftHistory moves entries toward slot 5.
     */
    private final long[] passwordHistory = new long[6];

    /**
     * Starts every string as "", every number as zero, all six flags as spaces and all sixteen
     * terminals as "", so no getter returns null on a new record.
     */
    public ProfileRecord() {
        code = 0;
        setCommandPrivileges("");
        setVariableWritePrivileges("");
        setVariableQueryPrivileges("");
        setRegisterWritePrivileges("");
        setRegisterQueryPrivileges("");
        setName("");
        expiryDate = 0;
        startTime = BigDecimal.ZERO;
        endTime = BigDecimal.ZERO;
        pdClass = ' ';
        setInitialProgram("");
        setFamily("");
        terminalCount = 0;
        passwordExpiryDays = 0;
        passwordChangeDate = 0;
        password = 0L;
        // These run after the field defaults; clearTerminals also sets terminalCount to 0 again,
        // which matches its value above.
        clearFlags();
        clearTerminals();
        // The int 0 widens to 0L, so every history slot starts at zero.
        Arrays.fill(passwordHistory, 0);
    }

    /**
     * Builds a record from one query row. Every string field goes through its setter, so a null
     * column becomes "". startTime and endTime are stored as given and can be null.
     */
    private ProfileRecord(AccessPermission row) {
        code = row.getCodigoEcu();
        setCommandPrivileges(row.getPrivMen());
        setVariableWritePrivileges(row.getPrivVarl());
        setVariableQueryPrivileges(row.getPrivVarm());
        setRegisterWritePrivileges(row.getPrivRegl());
        setRegisterQueryPrivileges(row.getPrivRegm());
        setName(row.getName());
        expiryDate = row.getExp();
        startTime = row.getHoraInic();
        endTime = row.getHoraFin();
        // pdClass holds only the first character of the class column.
        pdClass = firstChar(row.getClasePd());
        setInitialProgram(row.getProgIni());
        setFamily(row.getFamilia());
        // The count is taken from the row as it is and is not checked against how many terminal
        // columns are non-empty.
        terminalCount = row.getCantTerm();
        passwordExpiryDays = row.getDiasVigPassw();
        passwordChangeDate = row.getVigPassw();
        password = row.getPassword();
        final String flagSource = row.getIndicadores();
        // Flags are reset to spaces first, so positions the source text does not reach stay blank.
        clearFlags();
        // Copies at most six characters. For example, "AB" gives flags "AB    ", and "ABCDEFGH"
        // gives "ABCDEF".
        flagSource.getChars(0, flagSource.length() < flags.length ? flagSource.length() : flags.length, flags, 0);
        // Columns Term01 to Term16 map to slots 0 to 15, and a null column becomes "".
        setTerminal(0, row.getTerm01());
        setTerminal(1, row.getTerm02());
        setTerminal(2, row.getTerm03());
        setTerminal(3, row.getTerm04());
        setTerminal(4, row.getTerm05());
        setTerminal(5, row.getTerm06());
        setTerminal(6, row.getTerm07());
        setTerminal(7, row.getTerm08());
        setTerminal(8, row.getTerm09());
        setTerminal(9, row.getTerm10());
        setTerminal(10, row.getTerm11());
        setTerminal(11, row.getTerm12());
        setTerminal(12, row.getTerm13());
        setTerminal(13, row.getTerm14());
        setTerminal(14, row.getTerm15());
        setTerminal(15, row.getTerm16());
        // Password1 to Password6 fill history slots 0 to 5 in order.
        passwordHistory[0] = row.getPassword1();
        passwordHistory[1] = row.getPassword2();
        passwordHistory[2] = row.getPassword3();
        passwordHistory[3] = row.getPassword4();
        passwordHistory[4] = row.getPassword5();
        passwordHistory[5] = row.getPassword6();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCommandPrivileges() {
        return commandPrivileges;
    }

    public void setCommandPrivileges(String commandPrivileges) {
        this.commandPrivileges = orEmpty(commandPrivileges);
    }

    public String getVariableWritePrivileges() {
        return variableWritePrivileges;
    }

    public void setVariableWritePrivileges(String variableWritePrivileges) {
        this.variableWritePrivileges = orEmpty(variableWritePrivileges);
    }

    public String getVariableQueryPrivileges() {
        return variableQueryPrivileges;
    }

    public void setVariableQueryPrivileges(String variableQueryPrivileges) {
        this.variableQueryPrivileges = orEmpty(variableQueryPrivileges);
    }

    public String getRegisterWritePrivileges() {
        return registerWritePrivileges;
    }

    public void setRegisterWritePrivileges(String registerWritePrivileges) {
        this.registerWritePrivileges = orEmpty(registerWritePrivileges);
    }

    public String getRegisterQueryPrivileges() {
        return registerQueryPrivileges;
    }

    public void setRegisterQueryPrivileges(String registerQueryPrivileges) {
        this.registerQueryPrivileges = orEmpty(registerQueryPrivileges);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = orEmpty(name);
    }

    public int getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(int exp) {
        this.expiryDate = exp;
    }

    public BigDecimal getStartTime() {
        return startTime;
    }

    public void setStartTime(BigDecimal horaini) {
        // Unlike the string setters, this has no null guard, so null is stored and later sent as
        // it is.
        this.startTime = horaini;
    }

    public BigDecimal getEndTime() {
        return endTime;
    }

    public void setEndTime(BigDecimal horafin) {
        this.endTime = horafin;
    }

    public char getPdClass() {
        return pdClass;
    }

    public void setPdClass(char clasepd) {
        this.pdClass = clasepd;
    }

    public String getInitialProgram() {
        return initialProgram;
    }

    public void setInitialProgram(String initialProgram) {
        this.initialProgram = orEmpty(initialProgram);
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = orEmpty(family);
    }

    public int getPasswordExpiryDays() {
        return passwordExpiryDays;
    }

    public void setPasswordExpiryDays(int diasVigPassw) {
        this.passwordExpiryDays = diasVigPassw;
    }

    public int getPasswordChangeDate() {
        return passwordChangeDate;
    }

    public void setPasswordChangeDate(int vigPassw) {
        this.passwordChangeDate = vigPassw;
    }

    public long getPassword() {
        return password;
    }

    public void setPassword(long password) {
        this.password = password;
    }

    /**
     * Only the six history slots are compared, not the current password. On a new record every
     * slot is 0, so containsHistory(0) returns true.
     */
    public boolean containsHistory(long pwd) {
        for (int i = 0; i < passwordHistory.length; i++) {
            if (passwordHistory[i] == pwd) return true;
        }
        return false;
    }

    // Pushes the current password into the history, dropping the oldest entry.
    public void shiftHistory() {
        // Walks from the end toward the front so each slot is copied before it is overwritten;
        // going forward would copy passwordHistory[0] into every slot. After this loop passwordHistory[5] is lost
        // and passwordHistory[0] still equals passwordHistory[1].
        for (int i = passwordHistory.length - 1; i > 0; i--) passwordHistory[i] = passwordHistory[i - 1];
        // For example, history [a,b,c,d,e,f] with current password p becomes [p,a,b,c,d,e], and f
        // is dropped.
        passwordHistory[0] = password;
    }

    public int getTerminalCount() {
        return terminalCount;
    }

    public void setTerminalCount(int cantTerm) {
        this.terminalCount = cantTerm;
    }

    /**
     * pos must be 0 to 15. The value is never null because setTerminal and clearTerminals store "" in
     * place of null.
     */
    public String getTerminal(int pos) {
        return terminals[pos];
    }

    public void setTerminal(int pos, String term) {
        // pos must be 0 to 15; anything else throws ArrayIndexOutOfBoundsException. setTerminal does
        // not change terminalCount, so a new terminal is only searched once terminalCount covers its position.
        terminals[pos] = orEmpty(term);
    }

    /**
     * Resets terminalCount as well, so after this call containsTerminal accepts every non-empty term until
     * terminalCount is set again.
     */
    public void clearTerminals() {
        terminalCount = 0;
        Arrays.fill(terminals, "");
    }

    public boolean containsTerminal(String term) {
        int i;
        int len;
        // A null or empty term is always rejected, even when terminalCount is 0.
        if (term == null || term.length() <= 0) return false;
        // No entries configured means every term is accepted.
        if ((len = terminalCount) == 0) return true;
        // Only the first terminalCount entries are searched, also capped at 16 so that a terminalCount above the
        // array size cannot index past it.
        for (i = 0; i < len && i < terminals.length; i++) {
            // The match is exact and case-sensitive. Slots cleared to "" can never match, because
            // empty terms were already rejected.
            if (term.equals(terminals[i])) return true;
        }
        return false;
    }

    private String flagsText() {
        // The result is always six characters long, because the array length is fixed.
        return new String(flags);
    }

    private void clearFlags() {
        Arrays.fill(flags, ' ');
    }

    public char getPasswordChangeAllowed() {
        return flags[0];
    }

    public void setPasswordChangeAllowed(char indicadores1) {
        this.flags[0] = indicadores1;
    }

    public char getUserType() {
        return flags[1];
    }

    public void setUserType(char indicadores2) {
        this.flags[1] = indicadores2;
    }

    public char getPasswordChangeMode() {
        return flags[2];
    }

    public void setPasswordChangeMode(char indicadores3) {
        this.flags[2] = indicadores3;
    }

    public char getLockStatus() {
        return flags[3];
    }

    public void setLockStatus(char indicadores4) {
        this.flags[3] = indicadores4;
    }

    /**
     * Inserts a row built from every field except the password history, which this call does not
     * send.
     */
    public void save(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Sends the terminal slots in order 0 to 15 together with terminalCount; the procedure receives all
        // sixteen whatever terminalCount is.
        PerInsAllCall.insert(connection, "ANASERVER", 9999999, "(ANASERVER)", code, commandPrivileges,
                variableWritePrivileges, variableQueryPrivileges, registerWritePrivileges, registerQueryPrivileges, name, expiryDate, flagsText(), startTime, endTime, String.valueOf(pdClass),
                initialProgram, family, passwordExpiryDays, passwordChangeDate, password, terminalCount, terminals[0], terminals[1], terminals[2], terminals[3], terminals[4], terminals[5], terminals[6], terminals[7], terminals[8], terminals[9], terminals[10], terminals[11], terminals[12], terminals[13], terminals[14], terminals[15]);
    }

    public int update(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Sends the same fields in the same order as save, and returns the updated-row count that
        // the procedure reports.
        return PerUpdAllCall.call(connection, "ANASERVER", 9999999, "(ANASERVER)", code, commandPrivileges,
                variableWritePrivileges, variableQueryPrivileges, registerWritePrivileges, registerQueryPrivileges, name, expiryDate, flagsText(), startTime, endTime, String.valueOf(pdClass),
                initialProgram, family, passwordExpiryDays, passwordChangeDate, password, terminalCount, terminals[0], terminals[1], terminals[2], terminals[3], terminals[4], terminals[5], terminals[6], terminals[7], terminals[8], terminals[9], terminals[10], terminals[11], terminals[12], terminals[13], terminals[14], terminals[15]).getUpdatedRows();
    }

    public int updateChild(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Only code, the five privileges, the flag text and family are sent; name, times,
        // terminals and passwords are left out of this call.
        return PerUpdChildCall.call(connection, "ANASERVER", 9999999, "(ANASERVER)", code, commandPrivileges,
                variableWritePrivileges, variableQueryPrivileges, registerWritePrivileges, registerQueryPrivileges, flagsText(), family).getUpdatedRows();
    }

    public int updatePasswords(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Saves the current password and the six history slots in order, so call shiftHistory first if
        // the old value should be kept.
        return PerUpdPwdsCall.call(connection, "ANASERVER", 9999999, "(ANASERVER)", code,
                flagsText(), passwordChangeDate, password, passwordHistory[0], passwordHistory[1], passwordHistory[2], passwordHistory[3], passwordHistory[4], passwordHistory[5]).getUpdatedRows();
    }

    public int updateFlags(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Sends just the key and the six-character flag text, so setting one flag and calling this
        // rewrites all six.
        return PerUpdFlagsCall.call(connection, "ANASERVER", 9999999, "(ANASERVER)", code,
                flagsText()).getUpdatedRows();
    }

    public static boolean existsByCode(RequestContext ctx, int code) throws SQLException {
        Connection connection = ctx.getConnection();
        // True when at least one row is found for the code; a count of zero gives false.
        return PerHasKeyCall.hasKey(connection, "ANASERVER", 9999999, "(ANASERVER)", code).getFoundRows() > 0;
    }

    public static boolean existsByFamily(RequestContext ctx, String family) throws SQLException {
        Connection connection = ctx.getConnection();
        // The same found-row test as existsByCode, but keyed on the family text.
        return PerHasFamCall.hasFam(connection, "ANASERVER", 9999999, "(ANASERVER)", family).getFoundRows() > 0;
    }

    public static boolean isAssignedToUsers(RequestContext ctx, int code) throws SQLException {
        Connection connection = ctx.getConnection();
        // The test is keyed on the profile code and is true when any row is found.
        return U2pHasEcuProcedure.hasEcu(connection, "ANASERVER", 9999999, "(ANASERVER)", code).getFoundRows() > 0;
    }

    public static ProfileRecord findByCode(RequestContext ctx, int code) throws SQLException {
        Connection connection = ctx.getConnection();
        List<AccessPermission> records = PerSelKeyQuery.selectByKey(connection, "ANASERVER", 9999999, "(ANASERVER)", code).getAccPers();
        // Only the first row is used; an empty list gives null, so callers must check before use.
        return records.size() > 0 ? new ProfileRecord(records.get(0)) : null;
    }

    public static List<ProfileRecord> findFrom(RequestContext ctx, int startCode, int maxRows) throws SQLException {
        Connection connection = ctx.getConnection();
        // Rows are read starting from startCode, with maxRows passed to the procedure as the row
        // limit.
        List<AccessPermission> source = PerSelFrom.selectFrom(connection, "ANASERVER", 9999999, "(ANASERVER)", startCode, maxRows).getAccPers();
        return toRecords(source);
    }

    public static List<ProfileRecord> listByUser(RequestContext ctx, String userCode, int maxRows) throws SQLException {
        Connection connection = ctx.getConnection();
        List<AccessPermission> source = PerSelAdiCall.selectAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", userCode, maxRows).getAccPers();
        return toRecords(source);
    }

    public static List<ProfileRecord> listByUserFrom(RequestContext ctx, int startCode, String userCode, int maxRows) throws SQLException {
        Connection connection = ctx.getConnection();
        // The procedure receives userCode before startCode, which is the reverse of this method's
        // parameter order.
        List<AccessPermission> source = PerSelEcuadi.selectEcuadi(connection, "ANASERVER", 9999999, "(ANASERVER)", userCode, startCode, maxRows).getAccPers();
        return toRecords(source);
    }

    public List<ProfileRecord> findChildren(RequestContext ctx, int limitCode) throws SQLException {
        Connection connection = ctx.getConnection();
        // An instance method, since it passes this record's code. 999 is passed as a fixed
        // argument.
        List<AccessPermission> source = PerSelChildren.selectChildren(connection, "ANASERVER", 9999999, "(ANASERVER)", code, limitCode, 999).getAccPers();
        // Each returned row becomes a separate record; this record itself is not changed.
        return toRecords(source);
    }

    public static List<ProfileRecord> findByCriteria(RequestContext ctx, ReplyState criteria, int maxRows) throws SQLException {
        Connection connection = ctx.getConnection();
        // Three start and end pairs are passed from the criteria, for code, initial program and
        // family, followed by the row limit.
        List<AccessPermission> source = PerSelLisselQuery.selectLissel(connection, "ANASERVER", 9999999, "(ANASERVER)", criteria.getCodeStart(), criteria.getCodeEnd(), criteria.getProgIniStart(), criteria.getProgIniEnd(), criteria.getFamilyStart(), criteria.getFamilyEnd(), maxRows).getAccPers();
        return toRecords(source);
    }

    public static List<ProfileRecord> findByCriteriaKind(RequestContext ctx, ReplyState criteria, int maxRows) throws SQLException {
        Connection connection = ctx.getConnection();
        // The user type selects the step passed to the query; other types use 0.
        int step = 0;
        switch (criteria.getUserType()) {
            case 'I':
                step = 1000;
                break;
            case 'S':
                step = 1000000;
                break;
        }
        // For example, user type 'S' sends step 1000000, 'I' sends 1000, and any other character
        // such as 'X' sends 0.
        List<AccessPermission> source = PerSelRangeQuery.selectRange(connection, "ANASERVER", 9999999, "(ANASERVER)", criteria.getCodeStart(), criteria.getCodeEnd(), step, maxRows).getAccPers();
        return toRecords(source);
    }

    private static List<ProfileRecord> toRecords(List<AccessPermission> source) {
        // A null list stays null and an empty list gives an empty list; otherwise the rows are
        // converted in their returned order.
        if (source == null) return null;
        List<ProfileRecord> records = new ArrayList<>(source.size());
        for (AccessPermission row : source) {
            records.add(new ProfileRecord(row));
        }
        return records;
    }
}
