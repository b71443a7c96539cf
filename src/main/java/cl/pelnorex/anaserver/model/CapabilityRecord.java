/*
 * Wraps capability rows fetched through stored procedures into records whose text fields never
 * hold null. Each static lookup takes the request's connection and passes the same three fixed
 * leading arguments, followed by its own keys. exists tests a found-row count, findByCode keeps
 * only the first row, and the list methods convert the whole result through toEntities. toEntities
 * calls the private row constructor once per row and keeps the procedure's order.
 */
package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccCap;
import cl.pelnorex.anaserver.procedures.C2pSelFromCall;
import cl.pelnorex.anaserver.procedures.C2uSelFromCall;
import cl.pelnorex.anaserver.procedures.CapHasKeyProc;
import cl.pelnorex.anaserver.procedures.CapSelFromProc;
import cl.pelnorex.anaserver.procedures.CapSelKeyProc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of one capability row; every string field is kept non-null through orEmpty, so
 * callers never see null text.
 */
public final class CapabilityRecord extends MessageBase {
    
    private String code;
    private String description;
    private int type;
    private String value;
    
    public CapabilityRecord() {
        setCode("");
        setDescription("");
        // type is an int, so it gets a plain zero and needs no orEmpty guard like the three
        // strings.
        this.type = 0;
        setValue("");
    }
    
    /**
     * Maps a fetched row onto this shape; the row's type value becomes the type.
     */
    private CapabilityRecord(AccCap r) {
        setCode(r.getCodigo());
        setDescription(r.getNombre());
        // The numeric type is copied as it is, while the three text columns pass through their
        // setters and become "" when null.
        this.type = r.getTipo();
        setValue(r.getValor());
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final void setCode(String value) {
        this.code = orEmpty(value);
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(String value) {
        this.description = orEmpty(value);
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final void setType(int value) {
        this.type = value;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(String value) {
        this.value = orEmpty(value);
    }
    
    public static boolean exists(RequestContext ctx, String code) throws SQLException {
        // The result is true only when the reported found-row count is at least one; a count of
        // zero, or any negative count, gives false.
        if (CapHasKeyProc.callCapHasKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getFoundRows() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public static CapabilityRecord findByCode(RequestContext ctx, String code) throws SQLException {
        // Only the key code varies between calls; the three leading arguments are the same fixed
        // values every lookup in this class sends.
        List<AccCap> rows = CapSelKeyProc.selectCapKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getAccCaps();
        // When several rows come back, only the first is used; an empty list gives null, so
        // callers must check before reading fields.
        if (rows.size() > 0) {
            return new CapabilityRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * Rows fetched starting from the given code, at most limit of them as the procedure applies
     * it.
     */
    public static List<CapabilityRecord> listFrom(RequestContext ctx, String startCode, int limit) throws SQLException {
        return toEntities(CapSelFromProc.selectCapFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                startCode, limit).getAccCaps());
    }
    
    /**
     * Like listFrom, for the capabilities of one user.
     */
    public static List<CapabilityRecord> listByUser(RequestContext ctx, String startCode, String userCode, int limit) throws SQLException {
        return toEntities(C2uSelFromCall.callSelFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                startCode, userCode, limit).getAccCaps());
    }
    
    public static List<CapabilityRecord> listByProfile(RequestContext ctx, String startCode, int profileCode, int limit) throws SQLException {
        return toEntities(C2pSelFromCall.callSelFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                startCode, profileCode, limit).getAccCaps());
    }
    
    /**
     * A null list stays null instead of becoming empty, so list callers can receive null; an empty
     * list gives an empty list. For example, three rows give three records in the same order.
     */
    private static List<CapabilityRecord> toEntities(List<AccCap> rs) {
        if (rs == null) {
            return null;
        }
        // The list is sized from the row count, since exactly one record is added per row.
        List<CapabilityRecord> records = new ArrayList<CapabilityRecord>(rs.size());
        for (AccCap r : rs) {
            records.add(new CapabilityRecord(r));
        }
        return records;
    }
    
}
