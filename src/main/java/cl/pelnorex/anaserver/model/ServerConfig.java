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
 * Read-only view of one configuration row; every string field is kept non-null through orEmpty, so
 * callers never see null text.
 */
public final class ServerConfig extends MessageBase {
    
    private String name;
    private String description;
    private int level;
    private String notes;
    
    public ServerConfig() {
        setName("");
        setDescription("");
        this.level = 0;
        setNotes("");
    }
    
    /**
     * Maps a fetched row onto this shape; the row's type value becomes the level.
     */
    private ServerConfig(AccCap r) {
        setName(r.getCodigo());
        setDescription(r.getNombre());
        this.level = r.getTipo();
        setNotes(r.getValor());
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String value) {
        this.name = orEmpty(value);
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(String value) {
        this.description = orEmpty(value);
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final void setLevel(int value) {
        this.level = value;
    }
    
    public final String getNotes() {
        return this.notes;
    }
    
    public final void setNotes(String value) {
        this.notes = orEmpty(value);
    }
    
    /**
     * True only when the procedure's count is above zero; a zero or negative count gives false.
     */
    public static boolean exists(RequestContext ctx, String name) throws SQLException {
        if (new CapHasKeyProc().callCapHasKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name).getFoundRows().intValue() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the first matching row, or null when none match; any further rows are ignored.
     */
    public static ServerConfig findByCode(RequestContext ctx, String name) throws SQLException {
        List<AccCap> rows = new CapSelKeyProc().selectCapKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name).getAccCaps();
        if (rows.size() > 0) {
            return new ServerConfig(rows.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * Rows fetched starting from the given name, at most limit of them as the procedure applies
     * it.
     */
    public static List<ServerConfig> listByKey(RequestContext ctx, String name, int limit) throws SQLException {
        return toEntities(new CapSelFromProc().selectCapFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name, limit).getAccCaps());
    }
    
    /**
     * Like listByKey but bounded by an end name as well as by limit.
     */
    public static List<ServerConfig> listByRange(RequestContext ctx, String name, String end, int limit) throws SQLException {
        return toEntities(new C2uSelFromCall().callSelFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name, end, limit).getAccCaps());
    }
    
    public static List<ServerConfig> listPaged(RequestContext ctx, String name, int page, int limit) throws SQLException {
        return toEntities(new C2pSelFromCall().callSelFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                name, page, limit).getAccCaps());
    }
    
    /**
     * Keeps null as null rather than turning it into an empty list, so callers must tell "no
     * result" apart from "zero rows".
     */
    private static List<ServerConfig> toEntities(List<AccCap> rs) {
        if (rs == null) {
            return null;
        }
        List<ServerConfig> L = new ArrayList<ServerConfig>(rs.size());
        for (AccCap r : rs) {
            L.add(new ServerConfig(r));
        }
        return L;
    }
    
}
