package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccCtx;
import cl.pelnorex.anaserver.procedures.CtxDelNetCall;
import cl.pelnorex.anaserver.procedures.CtxInsAllCall;
import cl.pelnorex.anaserver.procedures.CtxSelKeyCall;
import cl.pelnorex.anaserver.procedures.CtxUpdAllCall;
import cl.pelnorex.anaserver.procedures.CtxUpiAllCall;

import java.sql.SQLException;
import java.util.List;

/**
 * Device context row; the ref text can be read back through two different views.
 */
public final class DeviceRecord extends MessageBase {
    
    private String name;
    private char kind;
    private int count;
    private String parent;
    private int status;
    private String ref;
    
    public DeviceRecord() {
        setName("");
        // 32 is a space, the blank kind used until one is set.
        this.kind = 32;
        this.count = 0;
        setParent("");
        this.status = 0;
        setRef("");
    }
    
    private DeviceRecord(AccCtx r) {
        setName(r.getStation());
        // Keeps only the first character of the stored subdrop value.
        this.kind = firstChar(r.getSubdrop());
        this.count = r.getSecuencia();
        setParent(r.getCodigoAdi());
        this.status = r.getCodigoEcu();
        setRef(r.getData());
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String value) {
        this.name = orEmpty(value);
    }
    
    public final void setKind(char value) {
        this.kind = value;
    }
    
    public final void setCount(int value) {
        this.count = value;
    }
    
    public final String getParent() {
        return this.parent;
    }
    
    public final void setParent(String value) {
        this.parent = orEmpty(value);
    }
    
    public final int getStatus() {
        return this.status;
    }
    
    public final void setStatus(int value) {
        this.status = value;
    }
    
    public final void setRef(String value) {
        this.ref = orEmpty(value);
    }
    
    /**
     * Both views wrap the same ref text, so changing ref affects both.
     */
    public final AccountUserData asKind() {
        return new AccountUserData(this.ref);
    }
    
    public final ReplyState asMode() {
        return new ReplyState(this.ref);
    }
    
    /**
     * Passes only the name and returns the procedure's value.
     */
    public final int deleteEntries(RequestContext ctx) throws SQLException {
        return CtxDelNetCall.deleteNet(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name).getDeletedRows();
    }
    
    public final void saveEntry(RequestContext ctx) throws SQLException {
        new CtxInsAllCall().insertAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.count, this.parent, this.status, this.ref);
    }
    
    /**
     * updateEntry and updateExistingEntry send the same six fields in the same order; updateEntry
     * also inserts the row when it is missing.
     */
    public final int updateEntry(RequestContext ctx) throws SQLException {
        return new CtxUpiAllCall().upiAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.count, this.parent, this.status, this.ref).getUpdatedRows();
    }
    
    public final int updateExistingEntry(RequestContext ctx) throws SQLException {
        return new CtxUpdAllCall().updateAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.count, this.parent, this.status, this.ref).getUpdatedRows();
    }
    
    /**
     * Ends the session: the row keeps its terminal and user, without profile and session data.
     */
    public final void logout(RequestContext ctx) throws SQLException {
        this.status = 0;
        setRef("");
        updateExistingEntry(ctx);
    }
    
    /**
     * First row for name, kind and count, or null when there is none.
     */
    public static DeviceRecord findFirst(RequestContext ctx, String name, char kind, int count) throws SQLException {
        List<AccCtx> rows = new CtxSelKeyCall().selectKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name, String.valueOf(kind), count).getAccCtxs();
        if (rows.size() > 0) {
            return new DeviceRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
}
