package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccFam;
import cl.pelnorex.anaserver.procedures.FamDelKeyProc;
import cl.pelnorex.anaserver.procedures.FamHasKeyProc;
import cl.pelnorex.anaserver.procedures.FamInsAllProc;
import cl.pelnorex.anaserver.procedures.FamSelFromProc;
import cl.pelnorex.anaserver.procedures.FamSelKeyProc;
import cl.pelnorex.anaserver.procedures.FamUpdAllProc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile row whose seven string fields are never null; the phone, email, city and country fields
 * map onto generic text columns one to four.
 */
public final class ProfileRecord extends MessageBase {
    
    private String code;
    private String name;
    private String address;
    private String phone;
    private String email;
    private String city;
    private String country;
    
    public ProfileRecord() {
        setCode("");
        setName("");
        setAddress("");
        setPhone("");
        setEmail("");
        setCity("");
        setCountry("");
    }
    
    /**
     * The order here must match the text columns used by saveRecord and updateRecord, or values
     * shift between columns.
     */
    private ProfileRecord(AccFam r) {
        setCode(r.getFamilia());
        setName(r.getUsuario());
        setAddress(r.getUbicacion());
        setPhone(r.getTexto1());
        setEmail(r.getTexto2());
        setCity(r.getTexto3());
        setCountry(r.getTexto4());
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final void setCode(String value) {
        this.code = orEmpty(value);
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String value) {
        this.name = orEmpty(value);
    }
    
    public final String getAddress() {
        return this.address;
    }
    
    public final void setAddress(String value) {
        this.address = orEmpty(value);
    }
    
    public final String getPhone() {
        return this.phone;
    }
    
    public final void setPhone(String value) {
        this.phone = orEmpty(value);
    }
    
    public final String getEmail() {
        return this.email;
    }
    
    public final void setEmail(String value) {
        this.email = orEmpty(value);
    }
    
    public final String getCity() {
        return this.city;
    }
    
    public final void setCity(String value) {
        this.city = orEmpty(value);
    }
    
    public final String getCountry() {
        return this.country;
    }
    
    public final void setCountry(String value) {
        this.country = orEmpty(value);
    }
    
    /**
     * Calls the delete-by-key procedure for this code and returns its value.
     */
    public final int deleteRecord(RequestContext ctx) throws SQLException {
        return new FamDelKeyProc().deleteFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code).getDeletedRows();
    }
    
    /**
     * Writes all seven fields in column order.
     */
    public final void saveRecord(RequestContext ctx) throws SQLException {
        new FamInsAllProc().insertFamAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code, this.name, this.address, this.phone, this.email, this.city, this.country);
    }
    
    public final int updateRecord(RequestContext ctx) throws SQLException {
        return new FamUpdAllProc().updateFamAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code, this.name, this.address, this.phone, this.email, this.city, this.country).getUpdatedRows();
    }
    
    /**
     * True only when the count is greater than zero.
     */
    public static boolean exists(RequestContext ctx, String code) throws SQLException {
        if (new FamHasKeyProc().hasFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getFoundRows().intValue() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * First matching row, or null when none match.
     */
    public static ProfileRecord findByCode(RequestContext ctx, String code) throws SQLException {
        List<AccFam> rows = new FamSelKeyProc().selectFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getAccFams();
        if (rows.size() > 0) {
            return new ProfileRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * Null rows stay null; otherwise each row is mapped in the order returned.
     */
    public static List<ProfileRecord> listPage(RequestContext ctx, String code, int page) throws SQLException {
        List<AccFam> rows = new FamSelFromProc().selectFamFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code, page).getAccFams();
        if (rows == null) {
            return null;
        }
        List<ProfileRecord> L = new ArrayList<ProfileRecord>(rows.size());
        for (AccFam r1 : rows) {
            L.add(new ProfileRecord(r1));
        }
        return L;
    }
    
}
