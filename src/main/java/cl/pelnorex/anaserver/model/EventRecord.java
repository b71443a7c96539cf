package cl.pelnorex.anaserver.model;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccLog;
import cl.pelnorex.anaserver.procedures.LogInsAllProc;
import cl.pelnorex.anaserver.procedures.LogSelFilterProc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Log entry; the text fields are never null.
 */
public final class EventRecord extends MessageBase {
    
    private String user;
    private String terminal;
    private int profile;
    private String event;
    private int eventType;
    private String detail;
    
    public EventRecord() {
        setUser("");
        setTerminal("");
        this.profile = 0;
        setEvent("");
        this.eventType = 0;
        setDetail("");
    }
    
    /**
     * User is filled from the row's hour field and event from its terminal field, so the names
     * here differ from the column meanings.
     */
    private EventRecord(AccLog r) {
        setUser(r.getHora());
        setTerminal(r.getCodigoAdi());
        this.profile = r.getCodigoEcu();
        setEvent(r.getTerminal());
        this.eventType = r.getCodigoMsg();
        setDetail(r.getMensaje());
    }
    
    public final String getUser() {
        return this.user;
    }
    
    public final void setUser(String value) {
        this.user = orEmpty(value);
    }
    
    public final String getTerminal() {
        return this.terminal;
    }
    
    public final void setTerminal(String value) {
        this.terminal = orEmpty(value);
    }
    
    public final int getProfile() {
        return this.profile;
    }
    
    public final void setProfile(int value) {
        this.profile = value;
    }
    
    public final String getEvent() {
        return this.event;
    }
    
    public final void setEvent(String value) {
        this.event = orEmpty(value);
    }
    
    public final String getDetail() {
        return this.detail;
    }
    
    public final void setDetail(String value) {
        this.detail = orEmpty(value);
    }
    
    public final int getEventType() {
        return this.eventType;
    }
    
    public final void setEventType(int value) {
        this.eventType = value;
    }
    
    public final void save(RequestContext ctx) throws SQLException {
        new LogInsAllProc().insertLogAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.user, this.terminal, this.profile, this.event, this.eventType, this.detail);
    }
    
    /**
     * Date range, user and terminal are read as strings; profile and event may be absent and are
     * then passed as null rather than zero.
     */
    public static List<EventRecord> findByFilter(RequestContext ctx, LayoutMessage m, int limit) throws SQLException {
        List<AccLog> rows = new LogSelFilterProc().selectLogFilter(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                m.getString("FECHA_DESDE"), m.getString("FECHA_HASTA"), m.getString("USUARIO"), toInteger(m.getNumber("PERFIL")),
                m.getString("TERMINAL"), toInteger(m.getNumber("EVENTO")), limit).getAccLogs();
        if (rows == null) {
            return null;
        }
        List<EventRecord> L = new ArrayList<EventRecord>(rows.size());
        for (AccLog r1 : rows) {
            L.add(new EventRecord(r1));
        }
        return L;
    }
    
    /**
     * Drops any fraction: 12.9 becomes 12, and a value beyond int range wraps as
     * BigDecimal.intValue does.
     */
    private static Integer toInteger(BigDecimal v) {
        if (v != null) {
            return v.intValue();
        } else {
            return null;
        }
    }
    
}
