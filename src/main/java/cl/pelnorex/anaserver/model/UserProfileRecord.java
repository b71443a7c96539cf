/*
 * Keeps one pair of a user code and an integer profile code, and writes it through
 * stored-procedure calls that each get their connection from the RequestContext. save inserts the
 * pair held by an instance. The static methods act on stored pairs directly: they delete pairs by
 * user or by profile, move pairs from an old user code to a new one, and test whether a given pair
 * exists.
 */
package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.U2pDelAdiProc;
import cl.pelnorex.anaserver.procedures.U2pDelEcuProcedure;
import cl.pelnorex.anaserver.procedures.U2pHasKeyProcedure;
import cl.pelnorex.anaserver.procedures.U2pInsAllProcedure;
import cl.pelnorex.anaserver.procedures.U2pUpdAdiProcedure;

import java.sql.Connection;
import java.sql.SQLException;

public final class UserProfileRecord extends MessageBase {
    private String user;
    /**
     * Starts at 0 and accepts any int through its setter, with no range check.
     */
    private int profileCode;

    public UserProfileRecord() {
        setUser("");
        profileCode = 0;
    }

    public String getUser() {
        return user;
    }

    /**
     * A null value is stored as "", so getUser never returns null.
     */
    public void setUser(String text) {
        this.user = orEmpty(text);
    }

    /**
     * Sends user and profileCode as they stand. No existsWith test is made first, and nothing is
     * returned.
     */
    public void save(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        U2pInsAllProcedure.insAll(connection, "ANASERVER", 9999999, "(ANASERVER)", user, profileCode);
    }

    public int getProfileCode() {
        return profileCode;
    }

    public void setProfileCode(int profileCode) {
        this.profileCode = profileCode;
    }

    /**
     * Deletes the user's assignments and returns the deleted-row count.
     */
    public static int deleteByUser(RequestContext ctx, String userCode) throws SQLException {
        Connection connection = ctx.getConnection();
        return U2pDelAdiProc.deleteU2pAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", userCode).getDeletedRows();
    }

    /**
     * Deletes the profile's assignments and returns the deleted-row count.
     */
    public static int deleteByProfile(RequestContext ctx, int profileCode) throws SQLException {
        Connection connection = ctx.getConnection();
        return U2pDelEcuProcedure.delEcu(connection, "ANASERVER", 9999999, "(ANASERVER)", profileCode).getDeletedRows();
    }

    public static int renameUser(RequestContext ctx, String oldUserCode, String newUserCode) throws SQLException {
        Connection connection = ctx.getConnection();
        // The old code comes before the new one in the call. The result is getUpdatedRows() of the
        // procedure result.
        return U2pUpdAdiProcedure.updAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", oldUserCode, newUserCode).getUpdatedRows();
    }

    public static boolean existsWith(RequestContext ctx, String userCode, int profileCode) throws SQLException {
        Connection connection = ctx.getConnection();
        // True only when the found-row count for this exact user and profile pair is above zero.
        return U2pHasKeyProcedure.hasKey(connection, "ANASERVER", 9999999, "(ANASERVER)", userCode, profileCode).getFoundRows() > 0;
    }
}
