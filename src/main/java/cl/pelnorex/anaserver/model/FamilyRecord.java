/*
 * Holds one family row in memory and moves it to and from the database through stored-procedure
 * calls. Each call gets its connection from the RequestContext and passes the same three fixed
 * leading arguments. A record starts empty, with all seven strings set through their setters, or
 * is copied from an AccFam row returned by a select procedure. Instance methods send the current
 * fields to delete, insert or update a row. Static methods test for a code, load one row by code,
 * or read a page of rows from a starting code.
 */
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
 * Family row whose seven string fields are never null; the text1, text2, text3 and text4 fields
 * map onto generic text columns one to four.
 */
public final class FamilyRecord extends MessageBase {
    
    /**
     * Key of the row. deleteRecord and updateRecord send it first after the fixed arguments, so
     * changing it before those calls changes which code they pass.
     */
    private String code;
    private String user;
    private String location;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    
    /**
     * Each default goes through the same setter used later, so an empty record follows the same
     * rules as one filled field by field.
     */
    public FamilyRecord() {
        setCode("");
        setUser("");
        setLocation("");
        setText1("");
        setText2("");
        setText3("");
        setText4("");
    }
    
    /**
     * Copies the seven columns of one AccFam row through the setters. The familia, usuario and
     * ubicacion getters feed code, user and location, and texto1 to texto4 feed text1 to text4.
     */
    private FamilyRecord(AccFam r) {
        setCode(r.getFamilia());
        setUser(r.getUsuario());
        setLocation(r.getUbicacion());
        setText1(r.getTexto1());
        setText2(r.getTexto2());
        setText3(r.getTexto3());
        setText4(r.getTexto4());
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final void setCode(String value) {
        this.code = orEmpty(value);
    }
    
    public final String getUser() {
        return this.user;
    }
    
    public final void setUser(String value) {
        this.user = orEmpty(value);
    }
    
    public final String getLocation() {
        return this.location;
    }
    
    public final void setLocation(String value) {
        this.location = orEmpty(value);
    }
    
    public final String getText1() {
        return this.text1;
    }
    
    public final void setText1(String value) {
        this.text1 = orEmpty(value);
    }
    
    public final String getText2() {
        return this.text2;
    }
    
    public final void setText2(String value) {
        this.text2 = orEmpty(value);
    }
    
    public final String getText3() {
        return this.text3;
    }
    
    public final void setText3(String value) {
        this.text3 = orEmpty(value);
    }
    
    public final String getText4() {
        return this.text4;
    }
    
    public final void setText4(String value) {
        this.text4 = orEmpty(value);
    }
    
    /**
     * Calls the delete-by-key procedure for this code and returns its value.
     */
    public final int deleteRecord(RequestContext ctx) throws SQLException {
        // Only code is sent, so the other six fields play no part in the delete.
        return FamDelKeyProc.deleteFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code).getDeletedRows();
    }
    
    public final void saveRecord(RequestContext ctx) throws SQLException {
        // Sends all seven fields in the order code, user, location, text1 to text4, and
        // updateRecord uses the same order. The procedure's result is dropped, so the insert
        // reports no row count.
        FamInsAllProc.insertFamAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code, this.user, this.location, this.text1, this.text2, this.text3, this.text4);
    }
    
    public final int updateRecord(RequestContext ctx) throws SQLException {
        return FamUpdAllProc.updateFamAll(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                this.code, this.user, this.location, this.text1, this.text2, this.text3, this.text4).getUpdatedRows();
    }
    
    public static boolean exists(RequestContext ctx, String code) throws SQLException {
        // Any found-row count above zero gives true. Zero or less gives false.
        if (FamHasKeyProc.hasFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getFoundRows() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public static FamilyRecord findByCode(RequestContext ctx, String code) throws SQLException {
        // Only the first returned row is used. An empty list gives null, so callers must check the
        // result before using it.
        List<AccFam> rows = FamSelKeyProc.selectFamKey(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code).getAccFams();
        if (rows.size() > 0) {
            return new FamilyRecord(rows.get(0));
        } else {
            return null;
        }
    }
    
    public static List<FamilyRecord> listPage(RequestContext ctx, String start, int limit) throws SQLException {
        List<AccFam> rows = FamSelFromProc.selectFamFrom(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                start, limit).getAccFams();
        // A null list from the procedure is passed on as null. An empty list gives an empty
        // result, and rows keep the procedure's order.
        if (rows == null) {
            return null;
        }
        List<FamilyRecord> records = new ArrayList<FamilyRecord>(rows.size());
        for (AccFam row : rows) {
            records.add(new FamilyRecord(row));
        }
        return records;
    }
    
}
