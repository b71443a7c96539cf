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
 * Device context row; the data text can be read back through two different views.
 */
public final class DeviceRecord extends MessageBase {
    
    private String name;
    private char kind;
    private int sequence;
    private String userCode;
    private int profileCode;
    private String data;
    
    public DeviceRecord() {
        setName("");
        // The blank kind, used until one is set.
        this.kind = ' ';
        this.sequence = 0;
        setUserCode("");
        this.profileCode = 0;
        setData("");
    }
    
    private DeviceRecord(AccCtx r) {
        setName(r.getStation());
        // Keeps only the first character of the stored subdrop value.
        this.kind = firstChar(r.getSubdrop());
        this.sequence = r.getSecuencia();
        setUserCode(r.getCodigoAdi());
        this.profileCode = r.getCodigoEcu();
        setData(r.getData());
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
    
    public final void setSequence(int value) {
        this.sequence = value;
    }
    
    public final String getUserCode() {
        return this.userCode;
    }
    
    public final void setUserCode(String value) {
        this.userCode = orEmpty(value);
    }
    
    public final int getProfileCode() {
        return this.profileCode;
    }
    
    public final void setProfileCode(int value) {
        this.profileCode = value;
    }
    
    public final void setData(String value) {
        this.data = orEmpty(value);
    }
    
    /**
     * Both views wrap the same data text, so changing data affects both.
     */
    public final AccountUserData toAccountUserData() {
        return new AccountUserData(this.data);
    }
    
    public final ReplyState toReplyState() {
        return new ReplyState(this.data);
    }
    
    /**
     * Passes only the name and returns the procedure's value.
     */
    public final int deleteEntries(RequestContext ctx) throws SQLException {
        return CtxDelNetCall.deleteNet(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name).getDeletedRows();
    }
    
    public final void saveEntry(RequestContext ctx) throws SQLException {
        CtxInsAllCall.insertAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.sequence, this.userCode, this.profileCode, this.data);
    }
    
    /**
     * updateEntry and updateExistingEntry send the same six fields in the same order; updateEntry
     * also inserts the row when it is missing.
     */
    public final int updateEntry(RequestContext ctx) throws SQLException {
        return CtxUpiAllCall.upiAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.sequence, this.userCode, this.profileCode, this.data).getUpdatedRows();
    }
    
    public final int updateExistingEntry(RequestContext ctx) throws SQLException {
        return CtxUpdAllCall.updateAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.name, String.valueOf(this.kind), this.sequence, this.userCode, this.profileCode, this.data).getUpdatedRows();
    }
    
    /**
     * Ends the session: the row keeps its terminal and user, without profile and session data.
     */
    public final void logout(RequestContext ctx) throws SQLException {
        this.profileCode = 0;
        setData("");
        updateExistingEntry(ctx);
    }
    
    /**
     * First row for name, kind and sequence, or null when there is none.
     */
    public static DeviceRecord findFirst(RequestContext ctx, String name, char kind, int sequence) throws SQLException {
        List<AccCtx> rows = CtxSelKeyCall.selectKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name, String.valueOf(kind), sequence).getAccCtxs();
        if (rows.size() > 0) {
            return new DeviceRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
}
