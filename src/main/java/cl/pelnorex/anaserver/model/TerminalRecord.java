/*
 * Keeps one terminal row in memory and moves it through stored-procedure calls, each getting its
 * connection from the RequestContext. A record starts with defaults or is copied column by column
 * from an AccNet row. save and update send every field in one fixed positional order, with the two
 * char fields turned into one-character strings. updateEnable and updateMasterKeys send only small
 * subsets, keyed by identifier. The static methods test for a terminal by identifier or by family,
 * load one row by identifier, or list rows matching a start and family filter.
 */
package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccNet;
import cl.pelnorex.anaserver.procedures.NetDelKeyProcedure;
import cl.pelnorex.anaserver.procedures.NetHasFamProcedure;
import cl.pelnorex.anaserver.procedures.NetHasKeyProcedure;
import cl.pelnorex.anaserver.procedures.NetInsAllProcedure;
import cl.pelnorex.anaserver.procedures.NetSelFilterProcedure;
import cl.pelnorex.anaserver.procedures.NetSelKeyCall;
import cl.pelnorex.anaserver.procedures.NetUpdAllCall;
import cl.pelnorex.anaserver.procedures.NetUpdEnableCall;
import cl.pelnorex.anaserver.procedures.NetUpdMkeysCall;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A terminal row, read from and written to through stored-procedure calls, each scoped with the
 * same fixed "ANASERVER" arguments. The private constructor holds the mapping from the columns.
 */
public final class TerminalRecord extends MessageBase {
    /**
     * Key of the terminal. delete, update, updateEnable and updateMasterKeys all send it first, so
     * it decides which row those calls name.
     */
    private String identifier;
    private String family;
    /**
     * Held as a single char and sent by save and update as String.valueOf(type), a one-character
     * string. The default ' ' is sent as a single space.
     */
    private char type;
    private String address;
    private String primaryPoll;
    private String backupPoll;
    private int circuit;
    /**
     * masterKey1, masterKey2, keyTime1 and keyTime2 have setters but no getters here, so their
     * values leave the object only through the procedure calls.
     */
    private String masterKey1;
    private String masterKey2;
    /**
     * updateMasterKeys sends a fresh timestamp in the date positions and does not store it back.
     * After that call the in-memory keyTime1 and keyTime2 keep their earlier values.
     */
    private String keyTime1;
    private String keyTime2;
    private String dynamicGroup;
    private String printer;
    private String user;
    private String location;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private String serialNumber;
    /**
     * Handled the same way as type: a char, sent as a one-character string by save, update and
     * updateEnable.
     */
    private char enabled;

    /**
     * Strings get "" through their setters, the two chars start as a space, and circuit starts as
     * 0.
     */
    public TerminalRecord() {
        setIdentifier("");
        setFamily("");
        type = ' ';
        setAddress("");
        setPrimaryPoll("");
        setBackupPoll("");
        circuit = 0;
        setMasterKey1("");
        setMasterKey2("");
        setKeyTime1("");
        setKeyTime2("");
        setDynamicGroup("");
        setPrinter("");
        setUser("");
        setLocation("");
        setText1("");
        setText2("");
        setText3("");
        setText4("");
        setSerialNumber("");
        enabled = ' ';
    }

    /**
     * String columns go through the setters, circuit is copied as an int, and the two char fields
     * come from firstChar.
     */
    private TerminalRecord(AccNet source) {
        setIdentifier(source.getNombre());
        setFamily(source.getFamilia());
        type = firstChar(source.getTipo());
        setAddress(source.getDireccionIp());
        setPrimaryPoll(source.getPollPrimario());
        setBackupPoll(source.getPollBackup());
        circuit = source.getCircuito();
        setMasterKey1(source.getMasterkey1());
        setMasterKey2(source.getMasterkey2());
        setKeyTime1(source.getHoraKey1());
        setKeyTime2(source.getHoraKey2());
        setDynamicGroup(source.getGrupoDyn());
        setPrinter(source.getPrinter());
        setUser(source.getUsuario());
        setLocation(source.getUbicacion());
        setText1(source.getTexto1());
        setText2(source.getTexto2());
        setText3(source.getTexto3());
        setText4(source.getTexto4());
        setSerialNumber(source.getSerieterm());
        // enabled is filled from getHabilitado, and it is the value that updateEnable sends to
        // the procedure.
        enabled = firstChar(source.getHabilitado());
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(String value) {
        identifier = orEmpty(value);
    }

    public final String getFamily() {
        return family;
    }

    public final void setFamily(String value) {
        family = orEmpty(value);
    }

    public final char getType() {
        return type;
    }

    /**
     * No check is made on the char. Whatever is stored is sent unchanged as a one-character
     * string.
     */
    public final void setType(char value) {
        type = value;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String value) {
        address = orEmpty(value);
    }

    public final String getPrimaryPoll() {
        return primaryPoll;
    }

    public final void setPrimaryPoll(String value) {
        primaryPoll = orEmpty(value);
    }

    public final String getBackupPoll() {
        return backupPoll;
    }

    public final void setBackupPoll(String value) {
        backupPoll = orEmpty(value);
    }

    public final int getCircuit() {
        return circuit;
    }

    /**
     * Stored as given with no range check, and sent as an int by save and update.
     */
    public final void setCircuit(int value) {
        circuit = value;
    }

    public final void setMasterKey1(String value) {
        masterKey1 = orEmpty(value);
    }

    public final void setMasterKey2(String value) {
        masterKey2 = orEmpty(value);
    }

    public final void setKeyTime1(String value) {
        keyTime1 = orEmpty(value);
    }

    public final void setKeyTime2(String value) {
        keyTime2 = orEmpty(value);
    }

    public final String getDynamicGroup() {
        return dynamicGroup;
    }

    public final void setDynamicGroup(String value) {
        dynamicGroup = orEmpty(value);
    }

    public final String getPrinter() {
        return printer;
    }

    public final void setPrinter(String value) {
        printer = orEmpty(value);
    }

    public final String getUser() {
        return user;
    }

    public final void setUser(String value) {
        user = orEmpty(value);
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String value) {
        location = orEmpty(value);
    }

    public final String getText1() {
        return text1;
    }

    public final void setText1(String value) {
        text1 = orEmpty(value);
    }

    public final String getText2() {
        return text2;
    }

    public final void setText2(String value) {
        text2 = orEmpty(value);
    }

    public final String getText3() {
        return text3;
    }

    public final void setText3(String value) {
        text3 = orEmpty(value);
    }

    public final String getText4() {
        return text4;
    }

    public final void setText4(String value) {
        text4 = orEmpty(value);
    }

    public final String getSerialNumber() {
        return serialNumber;
    }

    public final void setSerialNumber(String value) {
        serialNumber = orEmpty(value);
    }

    public final char getEnabled() {
        return enabled;
    }

    public final void setEnabled(char value) {
        enabled = value;
    }

    public final int delete(RequestContext context) throws SQLException {
        // Only identifier is sent. The result is getDeletedRows() of the procedure result,
        // returned unchanged.
        return NetDelKeyProcedure.deleteKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getDeletedRows();
    }

    public final void save(RequestContext context) throws SQLException {
        // Positional call: the fields go in the same order as in update, so a column added to one
        // call must be added at the same place in the other. Nothing is returned.
        NetInsAllProcedure.insertAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, family, String.valueOf(type), address, primaryPoll, backupPoll, circuit, masterKey1, masterKey2, keyTime1, keyTime2, dynamicGroup, printer, user, location, text1, text2, text3, text4, serialNumber, String.valueOf(enabled));
    }

    public final int updateEnable(RequestContext context) throws SQLException {
        // Sends only identifier and enabled, so setEnabled followed by updateEnable changes the
        // flag without resending any other field.
        return NetUpdEnableCall.updateEnable(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, String.valueOf(enabled)).getUpdatedRows();
    }

    public final int updateMasterKeys(RequestContext context) throws SQLException {
        // timestamp() is read once, so both date positions of the call receive the identical
        // string.
        String dateText = timestamp();
        // Sends only identifier, masterKey1, masterKey2, the date and serialNumber; the other fields are
        // not part of this call.
        return NetUpdMkeysCall.updateMkeys(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, masterKey1, masterKey2, dateText, dateText, serialNumber).getUpdatedRows();
    }

    public final int update(RequestContext context) throws SQLException {
        // Uses the same positional list as save and returns the updated-row count from the result.
        return NetUpdAllCall.updateAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, family, String.valueOf(type), address, primaryPoll, backupPoll, circuit, masterKey1, masterKey2, keyTime1, keyTime2, dynamicGroup, printer, user, location, text1, text2, text3, text4, serialNumber, String.valueOf(enabled)).getUpdatedRows();
    }

    public static boolean existsByIdentifier(RequestContext context, String identifier) throws SQLException {
        // True when the found-row count is above zero. Zero or less gives false.
        return NetHasKeyProcedure.hasKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getFoundRows() > 0;
    }

    public static boolean existsByFamily(RequestContext context, String family) throws SQLException {
        // Matches terminals by their family value rather than their identifier, with the same
        // count-above-zero test.
        return NetHasFamProcedure.hasFamily(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", family).getFoundRows() > 0;
    }

    public static TerminalRecord findByIdentifier(RequestContext context, String identifier) throws SQLException {
        List<AccNet> rows = NetSelKeyCall.selectNetKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getAccNets();
        // Takes only the first row. An empty list gives null.
        return rows.size() > 0 ? new TerminalRecord(rows.get(0)) : null;
    }

    /**
     * The filter is passed to the procedure as start, family, limit, which is a different order
     * from this method's parameters. Keep that in mind when adding arguments.
     */
    public static List<TerminalRecord> listByFilter(RequestContext context, int limit, String start, String family) throws SQLException {
        List<AccNet> rows = NetSelFilterProcedure.selectFilter(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", start, family, limit).getAccNets();
        // A null list is returned as null. An empty list gives an empty result, and rows keep the
        // procedure's order.
        if (rows == null) {
            return null;
        }
        List<TerminalRecord> result = new ArrayList<TerminalRecord>(rows.size());
        for (AccNet row : rows) {
            result.add(new TerminalRecord(row));
        }
        return result;
    }
}
