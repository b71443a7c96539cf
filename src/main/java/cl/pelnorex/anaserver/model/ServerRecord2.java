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
import cl.pelnorex.anaserver.procedures.PersonAdiDao;
import cl.pelnorex.anaserver.procedures.PersonInsertDao;
import cl.pelnorex.anaserver.procedures.U2pHasEcuProcedure;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServerRecord2 extends MessageBase {
    private int groupCode;
    private String name;
    private String address;
    private String phone;
    private String email;
    private String city;
    private String region;
    private int status;
    private final char[] flags = new char[6];
    private BigDecimal amount;
    private BigDecimal total;
    private char kind;
    private String label;
    private String note;
    private int count;
    private final String[] pages = new String[16];
    private int limit;
    private int offset;
    private long stamp;
    private final long[] stamps = new long[6];

    /**
     * Starts every string as "", every number as zero, all six flags as spaces and all sixteen
     * pages as "", so no getter returns null on a new record.
     */
    public ServerRecord2() {
        groupCode = 0;
        setName("");
        setAddress("");
        setPhone("");
        setEmail("");
        setCity("");
        setRegion("");
        status = 0;
        amount = BigDecimal.ZERO;
        total = BigDecimal.ZERO;
        kind = ' ';
        setLabel("");
        setNote("");
        count = 0;
        limit = 0;
        offset = 0;
        stamp = 0L;
        clearFlags();
        clearPages();
        Arrays.fill(stamps, 0);
    }

    /**
     * Builds a record from one query row. Every string field goes through its setter, so a null
     * column becomes "". amount and total are stored as given and can be null.
     */
    private ServerRecord2(AccessPermission row) {
        groupCode = row.getCodigoEcu();
        setName(row.getPrivMen());
        setAddress(row.getPrivVarl());
        setPhone(row.getPrivVarm());
        setEmail(row.getPrivRegl());
        setCity(row.getPrivRegm());
        setRegion(row.getName());
        status = row.getExp();
        amount = row.getHoraInic();
        total = row.getHoraFin();
        // kind holds only the first character of the class column.
        kind = firstChar(row.getClasePd());
        setLabel(row.getProgIni());
        setNote(row.getFamilia());
        count = row.getCantTerm();
        limit = row.getDiasVigPassw();
        offset = row.getVigPassw();
        stamp = row.getPassword();
        final String flagSource = row.getIndicadores();
        // Must run before getChars so that any positions the source does not fill hold spaces and
        // not the previous contents.
        clearFlags();
        // Copies at most six characters into flags; a shorter source leaves the remaining slots as
        // the spaces set by clearFlags, and a longer one is cut off. For example, "AB" gives "AB
        // ". A null source throws here.
        flagSource.getChars(0, flagSource.length() < flags.length ? flagSource.length() : flags.length, flags, 0);
        setPage(0, row.getTerm01());
        setPage(1, row.getTerm02());
        setPage(2, row.getTerm03());
        setPage(3, row.getTerm04());
        setPage(4, row.getTerm05());
        setPage(5, row.getTerm06());
        setPage(6, row.getTerm07());
        setPage(7, row.getTerm08());
        setPage(8, row.getTerm09());
        setPage(9, row.getTerm10());
        setPage(10, row.getTerm11());
        setPage(11, row.getTerm12());
        setPage(12, row.getTerm13());
        setPage(13, row.getTerm14());
        setPage(14, row.getTerm15());
        setPage(15, row.getTerm16());
        stamps[0] = row.getPassword1();
        stamps[1] = row.getPassword2();
        stamps[2] = row.getPassword3();
        stamps[3] = row.getPassword4();
        stamps[4] = row.getPassword5();
        stamps[5] = row.getPassword6();
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int code) {
        this.groupCode = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = orEmpty(name);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = orEmpty(address);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = orEmpty(phone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = orEmpty(email);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = orEmpty(city);
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = orEmpty(region);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int exp) {
        this.status = exp;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal horaini) {
        this.amount = horaini;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal horafin) {
        this.total = horafin;
    }

    public char getKind() {
        return kind;
    }

    public void setKind(char clasepd) {
        this.kind = clasepd;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = orEmpty(label);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = orEmpty(note);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int diasVigPassw) {
        this.limit = diasVigPassw;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int vigPassw) {
        this.offset = vigPassw;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long password) {
        this.stamp = password;
    }

    /**
     * Compares against all six slots, including ones never set; these hold 0 after the public
     * constructor, so a pwd of 0 matches a fresh record.
     */
    public boolean containsStamp(long pwd) {
        for (int i = 0; i < stamps.length; i++) {
            if (stamps[i] == pwd) return true;
        }
        return false;
    }

    // Pushes the current stamp into the history, dropping the oldest entry.
    public void shiftStamps() {
        // Walks from the end toward the front so each slot is copied before it is overwritten;
        // going forward would copy stamps[0] into every slot. After this loop stamps[5] is lost
        // and stamps[0] still equals stamps[1].
        for (int i = stamps.length - 1; i > 0; i--) stamps[i] = stamps[i - 1];
        stamps[0] = stamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int cantTerm) {
        this.count = cantTerm;
    }

    /**
     * pos must be 0 to 15. The value is never null because setPage and clearPages store "" in
     * place of null.
     */
    public String getPage(int pos) {
        return pages[pos];
    }

    public void setPage(int pos, String term) {
        // pos must be 0 to 15; anything else throws ArrayIndexOutOfBoundsException. setPage does
        // not change count, so a new page is only searched once count covers its position.
        pages[pos] = orEmpty(term);
    }

    /**
     * Resets count as well, so after this call containsPage accepts every non-empty term until
     * count is set again.
     */
    public void clearPages() {
        count = 0;
        Arrays.fill(pages, "");
    }

    public boolean containsPage(String term) {
        int i;
        int len;
        // A null or empty term is always rejected, even when count is 0.
        if (term == null || term.length() <= 0) return false;
        // No entries configured means every term is accepted.
        if ((len = count) == 0) return true;
        // Only the first count entries are searched, also capped at 16 so that a count above the
        // array size cannot index past it.
        for (i = 0; i < len && i < pages.length; i++) {
            if (term.equals(pages[i])) return true;
        }
        return false;
    }

    /**
     * Always yields exactly six characters, because the flags array has a fixed length.
     */
    private String flagsText() {
        return new String(flags);
    }

    private void clearFlags() {
        Arrays.fill(flags, ' ');
    }

    public char getFlag1() {
        return flags[0];
    }

    public void setFlag1(char indicadores1) {
        this.flags[0] = indicadores1;
    }

    public char getFlag2() {
        return flags[1];
    }

    public void setFlag2(char indicadores2) {
        this.flags[1] = indicadores2;
    }

    public char getFlag3() {
        return flags[2];
    }

    public void setFlag3(char indicadores3) {
        this.flags[2] = indicadores3;
    }

    public char getFlag4() {
        return flags[3];
    }

    public void setFlag4(char indicadores4) {
        this.flags[3] = indicadores4;
    }

    public void save(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Sends the page slots in order 0 to 15 together with count; the procedure receives all
        // sixteen whatever count is.
        new PersonInsertDao().insertPerson(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode, name,
                address, phone, email, city, region, status, flagsText(), amount, total, String.valueOf(kind),
                label, note, limit, offset, stamp, count, pages[0], pages[1], pages[2], pages[3], pages[4], pages[5], pages[6], pages[7], pages[8], pages[9], pages[10], pages[11], pages[12], pages[13], pages[14], pages[15]);
    }

    public int update(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        return new PerUpdAllCall().call(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode, name,
                address, phone, email, city, region, status, flagsText(), amount, total, String.valueOf(kind),
                label, note, limit, offset, stamp, count, pages[0], pages[1], pages[2], pages[3], pages[4], pages[5], pages[6], pages[7], pages[8], pages[9], pages[10], pages[11], pages[12], pages[13], pages[14], pages[15]).getUpdatedRows();
    }

    public int updateChild(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        return new PerUpdChildCall().call(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode, name,
                address, phone, email, city, flagsText(), note).getUpdatedRows();
    }

    public int saveStamps(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        // Saves the current stamp and the six history slots in order, so call shiftStamps first if
        // the old value should be kept.
        return new PerUpdPwdsCall().call(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode,
                flagsText(), offset, stamp, stamps[0], stamps[1], stamps[2], stamps[3], stamps[4], stamps[5]).getUpdatedRows();
    }

    public int updateFlags(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        return new PerUpdFlagsCall().call(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode,
                flagsText()).getUpdatedRows();
    }

    public static boolean existsByCode(RequestContext ctx, int code) throws SQLException {
        Connection connection = ctx.getConnection();
        return new PerHasKeyCall().hasKey(connection, "ANASERVER", 9999999, "(ANASERVER)", code).getFoundRows().intValue() > 0;
    }

    public static boolean existsByName(RequestContext ctx, String name) throws SQLException {
        Connection connection = ctx.getConnection();
        return new PerHasFamCall().hasFam(connection, "ANASERVER", 9999999, "(ANASERVER)", name).getFoundRows().intValue() > 0;
    }

    public static boolean existsByStatus(RequestContext ctx, int exp) throws SQLException {
        Connection connection = ctx.getConnection();
        return new U2pHasEcuProcedure().hasEcu(connection, "ANASERVER", 9999999, "(ANASERVER)", exp).getFoundRows().intValue() > 0;
    }

    public static ServerRecord2 findByCode(RequestContext ctx, int code) throws SQLException {
        Connection connection = ctx.getConnection();
        List<cl.pelnorex.anaserver.procedures.AccessPermission> records = new PerSelKeyQuery().selectByKey(connection, "ANASERVER", 9999999, "(ANASERVER)", code).getAccPers();
        // Returns null, not an empty record, when no row matches. Only the first row is used if
        // several come back.
        return records.size() > 0 ? new ServerRecord2(records.get(0)) : null;
    }

    public static List<ServerRecord2> findRange(RequestContext ctx, int minCode, int maxCode) throws SQLException {
        Connection connection = ctx.getConnection();
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PerSelFrom().selectFrom(connection, "ANASERVER", 9999999, "(ANASERVER)", minCode, maxCode).getAccPers();
        return toRecords(source);
    }

    public static List<ServerRecord2> findByName(RequestContext ctx, String name, int minCode) throws SQLException {
        Connection connection = ctx.getConnection();
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PersonAdiDao().findPersonAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", name, minCode).getAccPers();
        return toRecords(source);
    }

    public static List<ServerRecord2> findByGroup(RequestContext ctx, int codigoEcu, String progIni, int maxCode) throws SQLException {
        Connection connection = ctx.getConnection();
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PerSelEcuadi().selectEcuadi(connection, "ANASERVER", 9999999, "(ANASERVER)", progIni, codigoEcu, maxCode).getAccPers();
        return toRecords(source);
    }

    public List<ServerRecord2> findAll(RequestContext ctx, int minCode) throws SQLException {
        Connection connection = ctx.getConnection();
        // An instance method, since it passes this record's groupCode. 999 is passed as a fixed
        // argument.
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PerSelChildren().selectChildren(connection, "ANASERVER", 9999999, "(ANASERVER)", groupCode, minCode, 999).getAccPers();
        return toRecords(source);
    }

    public static List<ServerRecord2> findByCriteria(RequestContext ctx, ReplyState criteria, int minCode) throws SQLException {
        Connection connection = ctx.getConnection();
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PerSelLisselQuery().selectLissel(connection, "ANASERVER", 9999999, "(ANASERVER)", criteria.getCodeStart(), criteria.getCodeEnd(), criteria.getProgIniStart(), criteria.getProgIniEnd(), criteria.getFamilyStart(), criteria.getFamilyEnd(), minCode).getAccPers();
        return toRecords(source);
    }

    public static List<ServerRecord2> findByCriteriaKind(RequestContext ctx, ReplyState criteria, int maxCode) throws SQLException {
        Connection connection = ctx.getConnection();
        // The user type selects the period passed to the query; other types use 0.
        int period = 0;
        switch (criteria.getUserType()) {
            case 'I':
                period = 1000;
                break;
            case 'S':
                period = 1000000;
                break;
        }
        List<cl.pelnorex.anaserver.procedures.AccessPermission> source = new PerSelRangeQuery().selectRange(connection, "ANASERVER", 9999999, "(ANASERVER)", criteria.getCodeStart(), criteria.getCodeEnd(), period, maxCode).getAccPers();
        return toRecords(source);
    }

    /**
     * Keeps the row order of the query result.
     */
    private static List<ServerRecord2> toRecords(List<AccessPermission> source) {
        // A null row list gives null rather than an empty list, so callers must check for both.
        if (source == null) return null;
        List<ServerRecord2> records = new ArrayList<>(source.size());
        for (AccessPermission row : source) {
            records.add(new ServerRecord2(row));
        }
        return records;
    }
}
