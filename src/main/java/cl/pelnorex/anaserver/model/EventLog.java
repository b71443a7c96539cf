package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccConEntry;
import cl.pelnorex.anaserver.procedures.ConDelKeyProc;
import cl.pelnorex.anaserver.procedures.ConDelNetProc;
import cl.pelnorex.anaserver.procedures.ConInsAllProc;
import cl.pelnorex.anaserver.procedures.ConSelKeyProc;
import cl.pelnorex.anaserver.procedures.ConSelNetProcedure;
import cl.pelnorex.anaserver.procedures.ConSelUsuProcedure;
import cl.pelnorex.anaserver.procedures.ConUpdAllProcedure;
import cl.pelnorex.anaserver.procedures.ConUpdPingProcedure;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One connection entry; string fields are never null, and the type is a single character sent to
 * the database as a one-character string.
 */
public final class EventLog extends MessageBase {
    
    private char type;
    private String code;
    private long timestamp;
    private String user;
    private int terminal;
    private String summary;
    private String detail;
    private String remark;
    private long total;
    
    public EventLog() {
        // 32 is the space character, so a new entry starts with a blank type.
        this.type = 32;
        setCode("");
        this.timestamp = 0L;
        setUser("");
        this.terminal = 0;
        setSummary("");
        setDetail("");
        setRemark("");
        this.total = 0L;
    }
    
    private EventLog(AccConEntry r) {
        // Only the first character of the stored type is kept.
        this.type = firstChar(r.getTipoReg());
        setCode(r.getEclName());
        this.timestamp = r.getUniqueId();
        setUser(r.getUsuario());
        this.terminal = r.getCorrel();
        // The row's terminal text lands in summary while the numeric correlative lands in
        // terminal; the two must stay paired this way for save and update to round-trip.
        setSummary(r.getTerminal());
        setDetail(r.getHoraConex());
        setRemark(r.getEclUltPing());
        this.total = r.getEclUptime();
    }
    
    public final char getType() {
        return this.type;
    }
    
    /**
     * Sets the type to 'T', the same value deleteByTerminal passes to its procedure.
     */
    public final void markDone() {
        this.type = 'T';
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final void setCode(String value) {
        this.code = orEmpty(value);
    }
    
    public final long getTimestamp() {
        return this.timestamp;
    }
    
    public final void setTimestamp(long value) {
        this.timestamp = value;
    }
    
    public final String getUser() {
        return this.user;
    }
    
    public final void setUser(String value) {
        this.user = orEmpty(value);
    }
    
    public final int getTerminal() {
        return this.terminal;
    }
    
    public final void setTerminal(int value) {
        this.terminal = value;
    }
    
    public final String getSummary() {
        return this.summary;
    }
    
    public final void setSummary(String value) {
        this.summary = orEmpty(value);
    }
    
    public final String getDetail() {
        return this.detail;
    }
    
    public final void setDetail(String value) {
        this.detail = orEmpty(value);
    }
    
    public final String getRemark() {
        return this.remark;
    }
    
    public final void setRemark(String value) {
        this.remark = orEmpty(value);
    }
    
    public final void resetTotal() {
        this.total = 0L;
    }
    
    /**
     * Inserts every field in this order; the argument order must match the procedure's parameter
     * order.
     */
    public final void save(RequestContext ctx) throws SQLException {
        new ConInsAllProc().callConInsAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.code, this.timestamp, this.user, this.terminal, this.summary, this.detail, this.remark,
                this.total);
    }
    
    /**
     * Returns the procedure's result value, which callers treat as the affected count.
     */
    public final int update(RequestContext ctx) throws SQLException {
        return new ConUpdAllProcedure().updateAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.code, this.timestamp, this.user, this.terminal, this.summary, this.detail, this.remark,
                this.total).getUpdatedRows();
    }
    
    /**
     * Sends only type, code, timestamp and remark to the ping update; the other fields are not
     * written.
     */
    public final int updatePing(RequestContext ctx) throws SQLException {
        return new ConUpdPingProcedure().updatePing(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.code, this.timestamp, this.remark).getUpdatedRows();
    }
    
    /**
     * Sends the given type, code and timestamp without needing an instance.
     */
    public static int deleteByKey(RequestContext ctx, char type, String code, long timestamp) throws SQLException {
        return ConDelKeyProc.callConDelKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(type), code, timestamp).getDeletedRows();
    }
    
    /**
     * Always passes type "T" together with the given code.
     */
    public static int deleteByTerminal(RequestContext ctx, String code) throws SQLException {
        return new ConDelNetProc().callConDelNet(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                "T", code).getDeletedRows();
    }
    
    /**
     * First row matching user, code and timestamp, or null when there is none.
     */
    public static EventLog findOne(RequestContext ctx, String user, String code, long timestamp) throws SQLException {
        List<AccConEntry> rows = new ConSelKeyProc().selectConKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                user, code, timestamp).getAccCons();
        if (rows.size() > 0) {
            return new EventLog(rows.get(0));
        } else {
            return null;
        }
    }
    
    public static List<EventLog> listByUser(RequestContext ctx, String user, String code, int limit) throws SQLException {
        return EventLog.toEntities(new ConSelUsuProcedure().selectUsuarios(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                user, code, limit).getAccCons());
    }
    
    /**
     * Fixed limit of 10 rows; note the procedure receives code before user.
     */
    public static List<EventLog> listRecent(RequestContext ctx, String code, String user) throws SQLException {
        return EventLog.toEntities(new ConSelNetProcedure().selectConnections(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code, user, 10).getAccCons());
    }
    
    /**
     * A null row list stays null.
     */
    private static List<EventLog> toEntities(List<AccConEntry> rs) {
        if (rs == null) {
            return null;
        }
        List<EventLog> L = new ArrayList<EventLog>(rs.size());
        for (AccConEntry r : rs) {
            L.add(new EventLog(r));
        }
        return L;
    }
    
}
