/*
 * Maps connection rows (AccConEntry) to objects and sends them back through stored procedures.
 * save inserts, update and updatePing rewrite, the two delete methods remove, and findOne,
 * listByUser and listRecent read rows into new instances. Type, link name and unique id together
 * select the row in findOne, deleteByKey and updatePing. Each call takes the RequestContext's
 * connection and the same three leading arguments.
 */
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

public final class ConnectionRecord extends MessageBase {
    
    /**
     * Holds ' ' for a new record, 'T' after markTerminalType, or the row's value when read. It is
     * sent to every procedure as a one-character string.
     */
    private char type;
    private String linkName;
    private long uniqueId;
    private String user;
    private int terminalNumber;
    private String terminal;
    private String connectionTime;
    private String lastPing;
    /**
     * Has no setter. It is 0 for a new record or after resetUptime, or the row's value when read,
     * and save and update send it unchanged.
     */
    private long uptime;
    
    /**
     * Builds a blank record to fill with setters before save. Numbers start at 0, and strings go
     * through the same setters that callers use.
     */
    public ConnectionRecord() {
        // A new entry starts with a blank type.
        this.type = ' ';
        setLinkName("");
        this.uniqueId = 0L;
        setUser("");
        this.terminalNumber = 0;
        setTerminal("");
        setConnectionTime("");
        setLastPing("");
        this.uptime = 0L;
    }
    
    /**
     * Only findOne and toEntities call this, so every record read from the database comes through
     * it; the row's type passes through firstChar to fit the char field.
     */
    private ConnectionRecord(AccConEntry r) {
        this.type = firstChar(r.getTipoReg());
        setLinkName(r.getEclName());
        this.uniqueId = r.getUniqueId();
        setUser(r.getUsuario());
        this.terminalNumber = r.getCorrel();
        // The row's terminal text lands in terminal while the numeric correlative lands in
        // terminalNumber; the two must stay paired this way for save and update to round-trip.
        setTerminal(r.getTerminal());
        setConnectionTime(r.getHoraConex());
        setLastPing(r.getEclUltPing());
        this.uptime = r.getEclUptime();
    }
    
    public final char getType() {
        return this.type;
    }
    
    /**
     * Sets the type to 'T', the same value deleteByTerminal passes to its procedure.
     */
    public final void markTerminalType() {
        this.type = 'T';
    }
    
    public final String getLinkName() {
        return this.linkName;
    }
    
    public final void setLinkName(String value) {
        this.linkName = orEmpty(value);
    }
    
    public final long getUniqueId() {
        return this.uniqueId;
    }
    
    public final void setUniqueId(long value) {
        this.uniqueId = value;
    }
    
    public final String getUser() {
        return this.user;
    }
    
    public final void setUser(String value) {
        this.user = orEmpty(value);
    }
    
    public final int getTerminalNumber() {
        return this.terminalNumber;
    }
    
    public final void setTerminalNumber(int value) {
        this.terminalNumber = value;
    }
    
    public final String getTerminal() {
        return this.terminal;
    }
    
    public final void setTerminal(String value) {
        this.terminal = orEmpty(value);
    }
    
    public final String getConnectionTime() {
        return this.connectionTime;
    }
    
    public final void setConnectionTime(String value) {
        this.connectionTime = orEmpty(value);
    }
    
    public final String getLastPing() {
        return this.lastPing;
    }
    
    public final void setLastPing(String value) {
        this.lastPing = orEmpty(value);
    }
    
    public final void resetUptime() {
        this.uptime = 0L;
    }
    
    /**
     * Inserts all nine fields in declaration order, which must match the insert procedure's
     * argument order.
     */
    public final void save(RequestContext ctx) throws SQLException {
        ConInsAllProc.callConInsAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.linkName, this.uniqueId, this.user, this.terminalNumber, this.terminal, this.connectionTime, this.lastPing,
                this.uptime);
    }
    
    /**
     * Sends the same nine fields as save and returns the updated-row count the procedure reports,
     * so a caller can fall back to save when it is 0, as UpdateEcuCapabilities does with its own
     * procedures.
     */
    public final int update(RequestContext ctx) throws SQLException {
        return ConUpdAllProcedure.updateAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.linkName, this.uniqueId, this.user, this.terminalNumber, this.terminal, this.connectionTime, this.lastPing,
                this.uptime).getUpdatedRows();
    }
    
    /**
     * Sends only type, linkName, uniqueId and lastPing to the ping update; the other fields are not
     * written.
     */
    public final int updatePing(RequestContext ctx) throws SQLException {
        return ConUpdPingProcedure.updatePing(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(this.type), this.linkName, this.uniqueId, this.lastPing).getUpdatedRows();
    }
    
    /**
     * Sends the given type, linkName and uniqueId without needing an instance.
     */
    public static int deleteByKey(RequestContext ctx, char type, String linkName, long uniqueId) throws SQLException {
        // Takes type as a char, while findOne takes it as a String; String.valueOf(getType()), as
        // save uses, gives the matching text.
        return ConDelKeyProc.callConDelKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                String.valueOf(type), linkName, uniqueId).getDeletedRows();
    }
    
    /**
     * Always passes type "T" together with the given terminal.
     */
    public static int deleteByTerminal(RequestContext ctx, String terminal) throws SQLException {
        return ConDelNetProc.callConDelNet(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                "T", terminal).getDeletedRows();
    }
    
    /**
     * First row matching type, linkName and uniqueId, or null when there is none.
     */
    public static ConnectionRecord findOne(RequestContext ctx, String type, String linkName, long uniqueId) throws SQLException {
        List<AccConEntry> rows = ConSelKeyProc.selectConKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                type, linkName, uniqueId).getAccCons();
        // Only the first row is used even when several match, and an empty list gives null, so
        // callers must check for null before use.
        if (rows.size() > 0) {
            return new ConnectionRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
    public static List<ConnectionRecord> listByUser(RequestContext ctx, String type, String user, int limit) throws SQLException {
        // limit is passed through to the procedure; GetUserTerminal passes type "T" with limit 1
        // and reads only the first element.
        return ConnectionRecord.toEntities(ConSelUsuProcedure.selectUsuarios(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                type, user, limit).getAccCons());
    }
    
    /**
     * Fixed limit of 10 rows; note the procedure receives type before terminal.
     */
    public static List<ConnectionRecord> listRecent(RequestContext ctx, String type, String terminal) throws SQLException {
        return ConnectionRecord.toEntities(ConSelNetProcedure.selectConnections(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                type, terminal, 10).getAccCons());
    }
    
    private static List<ConnectionRecord> toEntities(List<AccConEntry> rs) {
        // A null list from a procedure comes back as null, not as an empty list, so listByUser and
        // listRecent can return null.
        if (rs == null) {
            return null;
        }
        // Sized to the row count and filled in row order, so element i of the result wraps row i.
        List<ConnectionRecord> records = new ArrayList<ConnectionRecord>(rs.size());
        for (AccConEntry r : rs) {
            records.add(new ConnectionRecord(r));
        }
        return records;
    }
    
}
