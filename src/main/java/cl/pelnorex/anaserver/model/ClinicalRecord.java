package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccessUser;
import cl.pelnorex.anaserver.procedures.UserDao;
import cl.pelnorex.anaserver.procedures.UsuDelKeyProcedure;
import cl.pelnorex.anaserver.procedures.UsuHasKeyProcedure;
import cl.pelnorex.anaserver.procedures.UsuInsAllProcedure;
import cl.pelnorex.anaserver.procedures.UsuSelFromProcedure;
import cl.pelnorex.anaserver.procedures.UsuUpdAllCall;
import cl.pelnorex.anaserver.procedures.UsuUpdPwdsCall;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one row as a flat set of fields. Every String field is kept non-null, because all String
 * setters pass through orEmpty.
 */
public final class ClinicalRecord extends MessageBase  {

    private String alias;
    private String givenName;
    private String middleName;
    private String paternalSurname;
    private String maternalSurname;
    private String identifier;
    private String address;
    private String phone;
    private int rank;
    private String occupation;
    /**
     * Exactly six slots: save, update and updatePasswords pass history[0] through history[5] as separate
     * positional arguments, so changing the size means changing every one of those calls.
     */
    private final String[] history = new String[6];
    private int priority;
    private String city;
    private String country;
    private String notes;
    private String status;
    private String reference;
    private String department;
    private String section;
    private String ward;
    private String bed;
    private String room;
    private String floor;
    private String unit;
    private String service;
    private int ageYears;
    private String doctorName;
    private String doctorCode;
    private int visitCount;
    private int stayDays;
    private String diagnosisCode;
    private String diagnosisText;
    private String procedureCode;
    private String procedureText;
    private char gender;
    private int severity;
    private String observation;
    private int startHour;
    private int endHour;
    private int cost;
    private String remarks;
    private String comment;
    private String summary;

    /**
     * Starts every String field at empty rather than null, so the getters, containsHistory and the
     * save calls never see null.
     */
    public ClinicalRecord() {

        setAlias("");
        setGivenName("");
        setMiddleName("");
        setPaternalSurname("");
        setMaternalSurname("");
        setIdentifier("");
        setAddress("");
        setPhone("");
        setOccupation("");
        rank = 0;
        priority = 0;
        setCity("");
        setCountry("");
        setNotes("");
        setStatus("");
        setReference("");
        setDepartment("");
        setSection("");
        setWard("");
        setBed("");
        setRoom("");
        setFloor("");
        setUnit("");
        setService("");
        ageYears = 0;
        setDoctorName("");
        setDoctorCode("");
        visitCount = 0;
        stayDays = 0;
        setDiagnosisCode("");
        setDiagnosisText("");
        setProcedureCode("");
        setProcedureText("");
        // Set through firstChar, the same helper the AccessUser constructor uses, so a new record
        // holds whatever char an empty source value would give.
        gender = firstChar("");
        severity = 0;
        setObservation("");
        startHour = 0;
        endHour = 0;
        cost = 0;
        setRemarks("");
        setComment("");
        setSummary("");
        // Fills the history slots as well. containsHistory calls equals on each entry and would
        // throw on a null slot.
        Arrays.fill(history, "");

    }

    // Construye el registro a partir de un AccessUser.
    private ClinicalRecord(AccessUser user) {

        // tipos string
        setAlias(user.getCodigoAdi());
        setGivenName(user.getApellidoPat());
        setMiddleName(user.getApellidoMat());
        setPaternalSurname(user.getNombres());
        setMaternalSurname(user.getRut());
        setIdentifier(user.getUsuEstado());
        setAddress(user.getCertifId());
        setPhone(user.getPswTipo());
        setOccupation(user.getPassword());
        // tipos int
        rank = user.getPswVigDesd();
        priority = user.getPswDiasCaduc();
        // tipos string
        setCity(user.getPswEstado());
        setCountry(user.getRutInst());
        setNotes(user.getFamilia());
        setStatus(user.getCargo());
        setReference(user.getDireccion());
        setDepartment(user.getComuna());
        setSection(user.getCiudad());
        setWard(user.getEstado());
        setBed(user.getPais());
        setRoom(user.getFono1());
        setFloor(user.getFono2());
        setUnit(user.getFax());
        setService(user.getEmail());
        // tipos int
        ageYears = user.getFecRegistro();
        // tipos string
        setDoctorName(user.getCodContrato());
        setDoctorCode(user.getAnexoContrato());
        // tipos int
        visitCount = user.getFecVigDesd();
        stayDays = user.getFecVigHast();
        // tipos string
        setDiagnosisCode(user.getFecCreUsu());
        setDiagnosisText(user.getFecPriLog());
        setProcedureCode(user.getFecUltLog());
        setProcedureText(user.getCodFacturacion());
        // tipo char
        gender = firstChar(user.getFacturacion());
        // tipos int
        severity = user.getDemoDias();
        // tipos string
        setObservation(user.getDemoAuto());
        // tipos int
        startHour = user.getDemoFecIni();
        endHour = user.getDemoVeces();
        cost = user.getDemoDiasTot();
        // tipos string
        setRemarks(user.getSwCertDig());
        setComment(user.getUsuarioim());
        setSummary(user.getNickname());
        // History slots are filled by fixed index 0 to 5, in the same order as getPassword1 to
        // getPassword6.
        setHistoryEntry(0, user.getPassword1());
        setHistoryEntry(1, user.getPassword2());
        setHistoryEntry(2, user.getPassword3());
        setHistoryEntry(3, user.getPassword4());
        setHistoryEntry(4, user.getPassword5());
        setHistoryEntry(5, user.getPassword6());

    }

    public final String getAlias() {
        return alias;
    }

    public final void setAlias(String alias) {
        this.alias = orEmpty(alias);
    }

    public final String getGivenName() {
        return givenName;
    }

    public final void setGivenName(String givenName) {
        this.givenName = orEmpty(givenName);
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = orEmpty(middleName);
    }

    public final String getPaternalSurname() {
        return paternalSurname;
    }

    public final void setPaternalSurname(String paternalSurname) {
        this.paternalSurname = orEmpty(paternalSurname);
    }

    public final String getMaternalSurname() {
        return maternalSurname;
    }

    public final void setMaternalSurname(String maternalSurname) {
        // Stored after stripSeparators, so the getter can return a different string from the one
        // passed in. Only this field and country get this treatment.
        this.maternalSurname = stripSeparators(orEmpty(maternalSurname));
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = orEmpty(identifier);
    }

    private void setAddress(String address) {
        this.address = orEmpty(address);
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = orEmpty(phone);
    }

    public final String getOccupation() {
        return occupation;
    }

    public final void setOccupation(String occupation) {
        this.occupation = orEmpty(occupation);
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = orEmpty(city);
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        // Same stripping as setMaternalSurname. A null input becomes empty before stripping.
        this.country = stripSeparators(orEmpty(country));
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String notes) {
        this.notes = orEmpty(notes);
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = orEmpty(status);
    }

    public final String getReference() {
        return reference;
    }

    public final void setReference(String reference) {
        this.reference = orEmpty(reference);
    }

    public final String getDepartment() {
        return department;
    }

    public final void setDepartment(String department) {
        this.department = orEmpty(department);
    }

    public final String getSection() {
        return section;
    }

    public final void setSection(String section) {
        this.section = orEmpty(section);
    }

    public final String getWard() {
        return ward;
    }

    public final void setWard(String ward) {
        this.ward = orEmpty(ward);
    }

    public final String getBed() {
        return bed;
    }

    public final void setBed(String bed) {
        this.bed = orEmpty(bed);
    }

    public final String getRoom() {
        return room;
    }

    public final void setRoom(String room) {
        this.room = orEmpty(room);
    }

    public final String getFloor() {
        return floor;
    }

    public final void setFloor(String floor) {
        this.floor = orEmpty(floor);
    }

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(String unit) {
        this.unit = orEmpty(unit);
    }

    public final String getService() {
        return service;
    }

    public final void setService(String service) {
        this.service = orEmpty(service);
    }

    public final int getAgeYears() {
        return ageYears;
    }

    public final void setAgeYears(int ageYears) {
        this.ageYears = ageYears;
    }

    public final String getDoctorName() {
        return doctorName;
    }

    public final void setDoctorName(String doctorName) {
        this.doctorName = orEmpty(doctorName);
    }

    public final String getDoctorCode() {
        return doctorCode;
    }

    public final void setDoctorCode(String doctorCode) {
        this.doctorCode = orEmpty(doctorCode);
    }

    public final int getVisitCount() {
        return visitCount;
    }

    public final void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public final int getStayDays() {
        return stayDays;
    }

    public final void setStayDays(int stayDays) {
        this.stayDays = stayDays;
    }

    public final String getDiagnosisCode() {
        return diagnosisCode;
    }

    public final void setDiagnosisCode(String diagnosisCode) {
        this.diagnosisCode = orEmpty(diagnosisCode);
    }

    public final String getDiagnosisText() {
        return diagnosisText;
    }

    public final void setDiagnosisText(String diagnosisText) {
        this.diagnosisText = orEmpty(diagnosisText);
    }

    public final String getProcedureCode() {
        return procedureCode;
    }

    public final void setProcedureCode(String procedureCode) {
        this.procedureCode = orEmpty(procedureCode);
    }

    public final String getProcedureText() {
        return procedureText;
    }

    public final void setProcedureText(String procedureText) {
        this.procedureText = orEmpty(procedureText);
    }

    public final char getGender() {
        return gender;
    }

    public final void setGender(char gender) {
        this.gender = gender;
    }

    public final int getSeverity() {
        return severity;
    }

    public final void setSeverity(int severity) {
        this.severity = severity;
    }

    public final String getObservation() {
        return observation;
    }

    public final void setObservation(String observation) {
        this.observation = orEmpty(observation);
    }

    public final int getStartHour() {
        return startHour;
    }

    public final void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public final int getEndHour() {
        return endHour;
    }

    public final void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public final int getCost() {
        return cost;
    }

    public final void setCost(int cost) {
        this.cost = cost;
    }

    private void setRemarks(String remarks) {
        this.remarks = orEmpty(remarks);
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(String comment) {
        this.comment = orEmpty(comment);
    }

    private void setSummary(String summary) {
        this.summary = orEmpty(summary);
    }

    /**
     * The index must be 0 to 5, or the array access throws ArrayIndexOutOfBoundsException. A null
     * value is stored through orEmpty, which keeps the no-null rule for history.
     */
    private void setHistoryEntry(int index, String value) {
        this.history[index] = orEmpty(value);
    }

    // Indica si el historial de ocupaciones contiene cierto valor.
    public final boolean containsHistory(String value) {
        // Checks all six slots, including empty ones, so an empty value is found in a fresh
        // record. A null value returns false, because the entries themselves are never null.
        for (int i = 0; i < history.length; i++) {
            if (history[i].equals(value)) {
                return true;
            }
        }
        return false;
    }

    // Desplaza el historial de 6 celdas un puesto y guarda la ocupacion actual en la primera.
    public final void shiftHistory() {
        // Walks from the last slot down, so each cell is read before it is overwritten. The entry
        // in slot 5 is dropped. For example, [a,b,c,d,e,f] with occupation x becomes
        // [x,a,b,c,d,e].
        for (int i = (history.length - 1); i > 0; i--) {
            history[i] = history[i - 1];
        }
        // occupation is non-null because of its setter, so the history stays free of nulls.
        history[0] = occupation;
    }

    // Nombre para mostrar; si queda vacio se usa el alias como respaldo.
    public final String getDisplayName() {
        // Builds the name as paternal surname, then given name, then middle name. For example,
        // "Ana", "Maria", "Soto" gives "Soto Ana Maria".
        String full = ((givenName != null) ? givenName : "");
        if ((middleName != null) && (middleName.length() > 0)) {
            if (full.length() > 0) {
                full = full + " " + middleName;
            } else {
                // Reached when givenName is empty but middleName is not. The marker takes the
                // place of givenName; with paternal surname "Soto" it becomes "Soto <SinPadre>
                // Maria".
                full = "<SinPadre> " + middleName;
            }
        }
        if ((paternalSurname != null) && (paternalSurname.length() > 0)) {
            if (full.length() > 0) {
                full = paternalSurname + " " + full;
            } else {
                full = paternalSurname;
            }
        }
        // Alias is used only when every name part is empty. If alias is empty too, the result is
        // an empty string.
        if (alias != null) {
            if (full.length() == 0) {
                full = alias;
            }
        }
        return full;
    }

    public final int delete(RequestContext context) throws SQLException {
        // Returns the integer result of the procedure call unchanged. The record is identified by
        // alias alone.
        return new UsuDelKeyProcedure().delKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", alias).getDeletedRows();
    }

    public final void save(RequestContext context) throws SQLException {

        // Arguments are positional. The order here must match the procedure's parameter list
        // exactly, and update repeats the same order. Gender is sent as a one-character string.
        new UsuInsAllProcedure().insAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                alias, givenName, middleName, paternalSurname,
                maternalSurname, identifier, address, phone,
                rank, occupation, history[0], history[1],
                history[2], history[3], history[4], history[5],
                priority, city, country, notes,
                status, reference, department, section,
                ward, bed, room, floor,
                unit, service, ageYears, doctorName,
                doctorCode, visitCount, stayDays, diagnosisCode,
                diagnosisText, procedureCode, procedureText, String.valueOf(gender),
                severity, observation, startHour, endHour,
                cost, remarks, comment, summary);

    }

    public final int update(RequestContext context) throws SQLException {
        // Same field order as save. Any field added to or moved in save must be changed here too.
        return new UsuUpdAllCall().call(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                // alias
                alias,
                givenName, middleName, paternalSurname,
                maternalSurname, identifier, address, phone,
                rank, occupation, history[0], history[1],
                history[2], history[3], history[4], history[5],
                priority, city, country, notes,
                status, reference, department, section,
                ward, bed, room, floor,
                unit, service, ageYears, doctorName,
                doctorCode, visitCount, stayDays, diagnosisCode,
                diagnosisText, procedureCode, procedureText, String.valueOf(gender),
                severity, observation, startHour, endHour,
                cost, remarks, comment, summary).getUpdatedRows();
    }

    public final int updatePasswords(RequestContext context) throws SQLException {
        // Sends only alias, rank, occupation, the six history slots and city. Every other field of
        // the record is left out of this call.
        return new UsuUpdPwdsCall().call(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                // alias
                alias,
                rank, occupation, history[0], history[1],
                history[2], history[3], history[4], history[5],
                city).getUpdatedRows();
    }

    public static boolean exists(RequestContext context, String alias) throws SQLException {
        // True only when the procedure's result is greater than zero; zero or a negative result
        // gives false.
        return (new UsuHasKeyProcedure().hasKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", alias).getFoundRows() > 0);
    }

    public static ClinicalRecord findFirst(RequestContext context, String alias) throws SQLException {
        List<AccessUser> found = new UserDao().findUserKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", alias).getAccUsus();
        // Only the first returned row is used, and any further rows are ignored. Callers must
        // handle a null return when nothing matched.
        if (found.size() > 0) {
            return new ClinicalRecord(found.get(0));
        }
        return null;
    }

    public static List<ClinicalRecord> findAll(RequestContext context, String alias, int maxRecords) throws SQLException {
        // maxRecords is passed straight to the procedure, so any limit on the row count is applied
        // there.
        List<AccessUser> found = new UsuSelFromProcedure().selectUsus(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", alias, maxRecords).getAccUsus();
        // A null result from the procedure is returned as null rather than as an empty list, so
        // callers need to check for both.
        if (found == null) {
            return null;
        }
        List<ClinicalRecord> list = new ArrayList<ClinicalRecord>(found.size());
        // Keeps the order in which the procedure returned the rows.
        for (AccessUser user : found) {
            list.add(new ClinicalRecord(user));
        }
        return list;
    }

}
