package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.U2pDelAdiProc;
import cl.pelnorex.anaserver.procedures.U2pDelEcuProcedure;
import cl.pelnorex.anaserver.procedures.U2pHasKeyProcedure;
import cl.pelnorex.anaserver.procedures.U2pInsAllProcedure;
import cl.pelnorex.anaserver.procedures.U2pUpdAdiProcedure;

import java.sql.Connection;
import java.sql.SQLException;

public final class ServerNote extends MessageBase {
    private String description;
    private int quantity;

    public ServerNote() {
        setDescription("");
        quantity = 0;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null value is stored as "", so getDescription never returns null.
     */
    public void setDescription(String text) {
        this.description = orEmpty(text);
    }

    public void save(RequestContext ctx) throws SQLException {
        Connection connection = ctx.getConnection();
        U2pInsAllProcedure.insAll(connection, "ANASERVER", 9999999, "(ANASERVER)", description, quantity);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Deletes the user's assignments and returns the deleted-row count.
     */
    public static int deleteByDescription(RequestContext ctx, String description) throws SQLException {
        Connection connection = ctx.getConnection();
        return new U2pDelAdiProc().deleteU2pAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", description).getDeletedRows();
    }

    /**
     * Deletes the profile's assignments and returns the deleted-row count.
     */
    public static int deleteByCode(RequestContext ctx, int codigo) throws SQLException {
        Connection connection = ctx.getConnection();
        return new U2pDelEcuProcedure().delEcu(connection, "ANASERVER", 9999999, "(ANASERVER)", codigo).getDeletedRows();
    }

    public static int replaceDescription(RequestContext ctx, String oldDescription, String newDescription) throws SQLException {
        Connection connection = ctx.getConnection();
        return new U2pUpdAdiProcedure().updAdi(connection, "ANASERVER", 9999999, "(ANASERVER)", oldDescription, newDescription).getUpdatedRows();
    }

    /**
     * True only when the procedure's result is greater than zero.
     */
    public static boolean existsWith(RequestContext ctx, String description, int quantity) throws SQLException {
        Connection connection = ctx.getConnection();
        return new U2pHasKeyProcedure().hasKey(connection, "ANASERVER", 9999999, "(ANASERVER)", description, quantity).getFoundRows().intValue() > 0;
    }
}
