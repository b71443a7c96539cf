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
 * A record whose fields are read from and written to through stored-procedure calls, each scoped
 * with the same fixed "ANASERVER" arguments. The field names here are not the names the procedures
 * use; the private constructor holds the mapping.
 */
public final class ServerRecord extends MessageBase {
    private String identifier;
    private String description;
    private char status;
    private String address;
    private String phone;
    private String email;
    private int quantity;
    private String city;
    private String region;
    private String commune;
    private String street;
    private String notes;
    private String contact;
    private String website;
    private String zone;
    private String sector;
    private String branch;
    private String mobile;
    private String fax;
    private String legalName;
    private char kind;

    /**
     * Starts every String field at "" and both char fields at a blank, so the getters and the
     * write calls below never receive an unset String field from this constructor.
     */
    public ServerRecord() {
        setIdentifier("");
        setDescription("");
        status = ' ';
        setAddress("");
        setPhone("");
        setEmail("");
        quantity = 0;
        setCity("");
        setRegion("");
        setCommune("");
        setStreet("");
        setNotes("");
        setContact("");
        setWebsite("");
        setZone("");
        setSector("");
        setBranch("");
        setMobile("");
        setFax("");
        setLegalName("");
        kind = ' ';
    }

    /**
     * Maps one fetched row onto the fields, one source column per field. save and update pass the
     * fields back in this same order, so reordering either side shifts every value into the wrong
     * column.
     */
    private ServerRecord(AccNet source) {
        setIdentifier(source.getNombre());
        setDescription(source.getFamilia());
        // Only a single character is kept from this source value; any further characters are not
        // stored.
        status = firstChar(source.getTipo());
        setAddress(source.getDireccionIp());
        setPhone(source.getPollPrimario());
        setEmail(source.getPollBackup());
        quantity = source.getCircuito();
        setCity(source.getMasterkey1());
        setRegion(source.getMasterkey2());
        setCommune(source.getHoraKey1());
        setStreet(source.getHoraKey2());
        setNotes(source.getGrupoDyn());
        setContact(source.getPrinter());
        setWebsite(source.getUsuario());
        setZone(source.getUbicacion());
        setSector(source.getTexto1());
        setBranch(source.getTexto2());
        setMobile(source.getTexto3());
        setFax(source.getTexto4());
        setLegalName(source.getSerieterm());
        // kind is filled from getHabilitado, and it is the value that updateEnable sends to
        // the procedure.
        kind = firstChar(source.getHabilitado());
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(String value) {
        identifier = orEmpty(value);
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        description = orEmpty(value);
    }

    public final char getStatus() {
        return status;
    }

    public final void setStatus(char value) {
        status = value;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String value) {
        address = orEmpty(value);
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String value) {
        phone = orEmpty(value);
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String value) {
        email = orEmpty(value);
    }

    public final int getQuantity() {
        return quantity;
    }

    public final void setQuantity(int value) {
        quantity = value;
    }

    public final void setCity(String value) {
        city = orEmpty(value);
    }

    public final void setRegion(String value) {
        region = orEmpty(value);
    }

    public final void setCommune(String value) {
        commune = orEmpty(value);
    }

    public final void setStreet(String value) {
        street = orEmpty(value);
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String value) {
        notes = orEmpty(value);
    }

    public final String getContact() {
        return contact;
    }

    public final void setContact(String value) {
        contact = orEmpty(value);
    }

    public final String getWebsite() {
        return website;
    }

    public final void setWebsite(String value) {
        website = orEmpty(value);
    }

    public final String getZone() {
        return zone;
    }

    public final void setZone(String value) {
        zone = orEmpty(value);
    }

    public final String getSector() {
        return sector;
    }

    public final void setSector(String value) {
        sector = orEmpty(value);
    }

    public final String getBranch() {
        return branch;
    }

    public final void setBranch(String value) {
        branch = orEmpty(value);
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String value) {
        mobile = orEmpty(value);
    }

    public final String getFax() {
        return fax;
    }

    public final void setFax(String value) {
        fax = orEmpty(value);
    }

    public final String getLegalName() {
        return legalName;
    }

    public final void setLegalName(String value) {
        legalName = orEmpty(value);
    }

    public final char getKind() {
        return kind;
    }

    public final void setKind(char value) {
        kind = value;
    }

    public final int delete(RequestContext context) throws SQLException {
        return new NetDelKeyProcedure().deleteKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getDeletedRows();
    }

    public final void save(RequestContext context) throws SQLException {
        new NetInsAllProcedure().insertAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, description, String.valueOf(status), address, phone, email, quantity, city, region, commune, street, notes, contact, website, zone, sector, branch, mobile, fax, legalName, String.valueOf(kind));
    }

    public final int updateEnable(RequestContext context) throws SQLException {
        return new NetUpdEnableCall().updateEnable(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, String.valueOf(kind)).getUpdatedRows();
    }

    public final int updateWithDate(RequestContext context) throws SQLException {
        // Read once so that both date arguments carry the same text, rather than two readings that
        // could differ.
        String dateText = timestamp();
        // Sends only identifier, city, region, the date and legalName; the other fields are not
        // part of this call.
        return new NetUpdMkeysCall().updateMkeys(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, city, region, dateText, dateText, legalName).getUpdatedRows();
    }

    public final int update(RequestContext context) throws SQLException {
        // Same argument list and order as save. The only difference is which procedure is called,
        // and this one returns its result value.
        return new NetUpdAllCall().updateAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier, description, String.valueOf(status), address, phone, email, quantity, city, region, commune, street, notes, contact, website, zone, sector, branch, mobile, fax, legalName, String.valueOf(kind)).getUpdatedRows();
    }

    public static boolean existsByIdentifier(RequestContext context, String identifier) throws SQLException {
        // Treats any positive count as present; zero or a negative value means absent.
        return new NetHasKeyProcedure().hasKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getFoundRows() > 0;
    }

    public static boolean isRegistered(RequestContext context, String identifier) throws SQLException {
        // Same positive-count test as existsByIdentifier, applied through hasFamily.
        return new NetHasFamProcedure().hasFamily(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getFoundRows() > 0;
    }

    /**
     * Uses only the first returned row and ignores any others. Returns null when no row matches,
     * so callers must handle null.
     */
    public static ServerRecord findByIdentifier(RequestContext context, String identifier) throws SQLException {
        List<AccNet> rows = new NetSelKeyCall().selectNetKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", identifier).getAccNets();
        return rows.size() > 0 ? new ServerRecord(rows.get(0)) : null;
    }

    /**
     * The filter is passed to the procedure as name, city, roleFlag, which is a different order
     * from this method's parameters. Keep that in mind when adding arguments.
     */
    public static List<ServerRecord> listByFilter(RequestContext context, int roleFlag, String name, String city) throws SQLException {
        List<AccNet> rows = new NetSelFilterProcedure().selectFilter(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", name, city, roleFlag).getAccNets();
        // A null result from the procedure is returned as null rather than as an empty list; only
        // a non-null result is converted.
        if (rows == null) {
            return null;
        }
        // Sized to the row count so the list holds exactly one record per row, in the procedure's
        // order.
        List<ServerRecord> result = new ArrayList<ServerRecord>(rows.size());
        for (AccNet row : rows) {
            result.add(new ServerRecord(row));
        }
        return result;
    }
}
