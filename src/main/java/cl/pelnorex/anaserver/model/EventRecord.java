/*
 * Records audit events and reads them back as records with non-null text. save sends the six
 * fields, in declaration order, to an insert procedure. findByFilter reads its filter values by
 * name from a layout message, converts the numeric ones with toInteger, and maps each returned row
 * through the private constructor.
 */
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
 * Time is kept as text, exactly as the row or caller gives it; no parsing or formatting happens
 * here.
 */
public final class EventRecord extends MessageBase {
    
    private String time;
    private String userCode;
    private int profile;
    private String terminal;
    private int eventType;
    private String detail;
    
    public EventRecord() {
        setTime("");
        setUserCode("");
        this.profile = 0;
        setTerminal("");
        this.eventType = 0;
        setDetail("");
    }
    
    /**
     * Maps the row's columns to time, user code, profile, terminal, event type and detail, in that
     * order. Null text columns become "" through the setters.
     */
    private EventRecord(AccLog r) {
        setTime(r.getHora());
        setUserCode(r.getCodigoAdi());
        this.profile = r.getCodigoEcu();
        setTerminal(r.getTerminal());
        this.eventType = r.getCodigoMsg();
        setDetail(r.getMensaje());
    }
    
    public final String getTime() {
        return this.time;
    }
    
    public final void setTime(String value) {
        this.time = orEmpty(value);
    }
    
    public final String getUserCode() {
        return this.userCode;
    }
    
    public final void setUserCode(String value) {
        this.userCode = orEmpty(value);
    }
    
    public final int getProfile() {
        return this.profile;
    }
    
    public final void setProfile(int value) {
        this.profile = value;
    }
    
    public final String getTerminal() {
        return this.terminal;
    }
    
    public final void setTerminal(String value) {
        this.terminal = orEmpty(value);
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
    
    /**
     * Nothing is returned, so callers cannot tell from this method how many rows were written; a
     * failure surfaces only as SQLException.
     */
    public final void save(RequestContext ctx) throws SQLException {
        LogInsAllProc.insertLogAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.time, this.userCode, this.profile, this.terminal, this.eventType, this.detail);
    }
    
    public static List<EventRecord> findByFilter(RequestContext ctx, LayoutMessage m, int limit) throws SQLException {
        // The filter has six parts: the two date bounds, user, profile, terminal and event.
        // Profile and event are read as numbers and may be passed as null.
        List<AccLog> rows = LogSelFilterProc.selectLogFilter(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                m.getString("FECHA_DESDE"), m.getString("FECHA_HASTA"), m.getString("USUARIO"), toInteger(m.getNumber("PERFIL")),
                m.getString("TERMINAL"), toInteger(m.getNumber("EVENTO")), limit).getAccLogs();
        // A null row list stays null instead of becoming empty; an empty list gives an empty
        // result.
        if (rows == null) {
            return null;
        }
        List<EventRecord> records = new ArrayList<EventRecord>(rows.size());
        for (AccLog row : rows) {
            records.add(new EventRecord(row));
        }
        return records;
    }
    
    /**
     * intValue drops any fraction, so 7.9 becomes 7. A null number gives null instead of 0, so an
     * absent field is not sent as zero.
     */
    private static Integer toInteger(BigDecimal v) {
        if (v != null) {
            return v.intValue();
        } else {
            return null;
        }
    }
    
}
