/*
 * Holds one user row, covering identity, password, contact, contract, login, billing and demo data
 * plus a six-slot password history, and moves it through stored-procedure calls. Each call takes
 * its connection from the RequestContext and the same three fixed leading arguments. A record
 * starts with defaults (strings "", numbers 0, every history slot "") or is copied from an
 * AccessUser row; the rut and institutionRut fields pass through stripSeparators on every set.
 * save and update send the same forty-eight values in one positional order, while updatePasswords
 * sends only the password subset keyed by code. shiftHistory and containsHistory work on the
 * history in memory, and it reaches the database only through those three write calls.
 */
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

public final class UserRecord extends MessageBase  {

    /**
     * Key of the user row. delete, update and updatePasswords send it first, and getDisplayName
     * falls back to it when every name part is empty.
     */
    private String code;
    private String paternalSurname;
    private String maternalSurname;
    private String firstNames;
    private String rut;
    private String userStatus;
    /**
     * certificateId, certificateSwitch and nickname have private setters and no getters. Outside
     * code can only carry them from a loaded row into save or update.
     */
    private String certificateId;
    private String passwordType;
    /**
     * Kept as a plain int. Nothing in this class changes it when passwordHash or the history
     * change.
     */
    private int passwordChangeDate;
    /**
     * Current password value. shiftHistory copies it into history[0], so it must still hold the
     * old value when shiftHistory runs.
     */
    private String passwordHash;
    /**
     * Exactly six slots: save, update and updatePasswords pass history[0] through history[5] as separate
     * positional arguments, so changing the size means changing every one of those calls.
     */
    private final String[] history = new String[6];
    /**
     * Sent by save and update, but not by updatePasswords.
     */
    private int passwordExpiryDays;
    private String passwordStatus;
    private String institutionRut;
    private String family;
    private String position;
    private String address;
    private String commune;
    private String city;
    private String state;
    private String country;
    private String phone1;
    private String phone2;
    private String fax;
    private String email;
    private int registrationDate;
    private String contractCode;
    private String contractAnnex;
    private int validFrom;
    private int validTo;
    /**
     * creationTimestamp, firstLoginTimestamp and lastLoginTimestamp are strings, unlike the int
     * date fields. Nothing here fills them except their setters and a loaded row.
     */
    private String creationTimestamp;
    private String firstLoginTimestamp;
    private String lastLoginTimestamp;
    private String billingCode;
    /**
     * Sent by save and update as String.valueOf(billingType), a one-character string.
     */
    private char billingType;
    private int demoDays;
    private String demoAuthorizer;
    private int demoStartDate;
    /**
     * demoDays, demoStartDate, demoCount and demoTotalDays are plain ints with no range checks.
     * Only save and update send them.
     */
    private int demoCount;
    private int demoTotalDays;
    private String certificateSwitch;
    private String imUser;
    private String nickname;

    public UserRecord() {

        // Every string goes through its setter with "", and every int starts at 0. billingType
        // takes whatever firstChar returns for "".
        setCode("");
        setPaternalSurname("");
        setMaternalSurname("");
        setFirstNames("");
        setRut("");
        setUserStatus("");
        setCertificateId("");
        setPasswordType("");
        setPasswordHash("");
        passwordChangeDate = 0;
        passwordExpiryDays = 0;
        setPasswordStatus("");
        setInstitutionRut("");
        setFamily("");
        setPosition("");
        setAddress("");
        setCommune("");
        setCity("");
        setState("");
        setCountry("");
        setPhone1("");
        setPhone2("");
        setFax("");
        setEmail("");
        registrationDate = 0;
        setContractCode("");
        setContractAnnex("");
        validFrom = 0;
        validTo = 0;
        setCreationTimestamp("");
        setFirstLoginTimestamp("");
        setLastLoginTimestamp("");
        setBillingCode("");
        billingType = firstChar("");
        demoDays = 0;
        setDemoAuthorizer("");
        demoStartDate = 0;
        demoCount = 0;
        demoTotalDays = 0;
        setCertificateSwitch("");
        setImUser("");
        setNickname("");
        // Filling the history with "" matters because containsHistory calls equals on each slot,
        // and a null slot would throw NullPointerException.
        Arrays.fill(history, "");

    }

    // Construye el registro a partir de un AccessUser.
    private UserRecord(AccessUser user) {

        // tipos string
        setCode(user.getCodigoAdi());
        setPaternalSurname(user.getApellidoPat());
        setMaternalSurname(user.getApellidoMat());
        setFirstNames(user.getNombres());
        setRut(user.getRut());
        setUserStatus(user.getUsuEstado());
        setCertificateId(user.getCertifId());
        setPasswordType(user.getPswTipo());
        // getPassword feeds the current passwordHash. getPassword1 to getPassword6 below feed the
        // history slots.
        setPasswordHash(user.getPassword());
        // tipos int
        passwordChangeDate = user.getPswVigDesd();
        passwordExpiryDays = user.getPswDiasCaduc();
        // tipos string
        setPasswordStatus(user.getPswEstado());
        setInstitutionRut(user.getRutInst());
        setFamily(user.getFamilia());
        setPosition(user.getCargo());
        setAddress(user.getDireccion());
        setCommune(user.getComuna());
        setCity(user.getCiudad());
        setState(user.getEstado());
        setCountry(user.getPais());
        setPhone1(user.getFono1());
        setPhone2(user.getFono2());
        setFax(user.getFax());
        setEmail(user.getEmail());
        // tipos int
        registrationDate = user.getFecRegistro();
        // tipos string
        setContractCode(user.getCodContrato());
        setContractAnnex(user.getAnexoContrato());
        // tipos int
        validFrom = user.getFecVigDesd();
        validTo = user.getFecVigHast();
        // tipos string
        setCreationTimestamp(user.getFecCreUsu());
        setFirstLoginTimestamp(user.getFecPriLog());
        setLastLoginTimestamp(user.getFecUltLog());
        setBillingCode(user.getCodFacturacion());
        // tipo char
        billingType = firstChar(user.getFacturacion());
        // tipos int
        demoDays = user.getDemoDias();
        // tipos string
        setDemoAuthorizer(user.getDemoAuto());
        // tipos int
        demoStartDate = user.getDemoFecIni();
        demoCount = user.getDemoVeces();
        demoTotalDays = user.getDemoDiasTot();
        // tipos string
        setCertificateSwitch(user.getSwCertDig());
        setImUser(user.getUsuarioim());
        setNickname(user.getNickname());
        // Column getPassword1 goes to slot 0 and getPassword6 to slot 5, the same slot order that
        // save and update send back.
        setHistoryEntry(0, user.getPassword1());
        setHistoryEntry(1, user.getPassword2());
        setHistoryEntry(2, user.getPassword3());
        setHistoryEntry(3, user.getPassword4());
        setHistoryEntry(4, user.getPassword5());
        setHistoryEntry(5, user.getPassword6());

    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = orEmpty(code);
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
        this.maternalSurname = orEmpty(maternalSurname);
    }

    public final String getFirstNames() {
        return firstNames;
    }

    public final void setFirstNames(String firstNames) {
        this.firstNames = orEmpty(firstNames);
    }

    public final String getRut() {
        return rut;
    }

    public final void setRut(String rut) {
        // Stored after stripSeparators, so the getter can return a different string from the one
        // passed in. Only this field and institutionRut get this treatment.
        this.rut = stripSeparators(orEmpty(rut));
    }

    public final String getUserStatus() {
        return userStatus;
    }

    public final void setUserStatus(String userStatus) {
        this.userStatus = orEmpty(userStatus);
    }

    private void setCertificateId(String certificateId) {
        this.certificateId = orEmpty(certificateId);
    }

    public final String getPasswordType() {
        return passwordType;
    }

    public final void setPasswordType(String passwordType) {
        this.passwordType = orEmpty(passwordType);
    }

    public final String getPasswordHash() {
        return passwordHash;
    }

    public final void setPasswordHash(String passwordHash) {
        this.passwordHash = orEmpty(passwordHash);
    }

    public final int getPasswordChangeDate() {
        return passwordChangeDate;
    }

    public final void setPasswordChangeDate(int passwordChangeDate) {
        this.passwordChangeDate = passwordChangeDate;
    }

    public final int getPasswordExpiryDays() {
        return passwordExpiryDays;
    }

    public final void setPasswordExpiryDays(int passwordExpiryDays) {
        this.passwordExpiryDays = passwordExpiryDays;
    }

    public final String getPasswordStatus() {
        return passwordStatus;
    }

    public final void setPasswordStatus(String passwordStatus) {
        this.passwordStatus = orEmpty(passwordStatus);
    }

    public final String getInstitutionRut() {
        return institutionRut;
    }

    public final void setInstitutionRut(String institutionRut) {
        // Same treatment as setRut: the stored value is the stripSeparators form of the input.
        this.institutionRut = stripSeparators(orEmpty(institutionRut));
    }

    public final String getFamily() {
        return family;
    }

    public final void setFamily(String family) {
        this.family = orEmpty(family);
    }

    public final String getPosition() {
        return position;
    }

    public final void setPosition(String position) {
        this.position = orEmpty(position);
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = orEmpty(address);
    }

    public final String getCommune() {
        return commune;
    }

    public final void setCommune(String commune) {
        this.commune = orEmpty(commune);
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = orEmpty(city);
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = orEmpty(state);
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = orEmpty(country);
    }

    public final String getPhone1() {
        return phone1;
    }

    public final void setPhone1(String phone1) {
        this.phone1 = orEmpty(phone1);
    }

    public final String getPhone2() {
        return phone2;
    }

    public final void setPhone2(String phone2) {
        this.phone2 = orEmpty(phone2);
    }

    public final String getFax() {
        return fax;
    }

    public final void setFax(String fax) {
        this.fax = orEmpty(fax);
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = orEmpty(email);
    }

    public final int getRegistrationDate() {
        return registrationDate;
    }

    public final void setRegistrationDate(int registrationDate) {
        this.registrationDate = registrationDate;
    }

    public final String getContractCode() {
        return contractCode;
    }

    public final void setContractCode(String contractCode) {
        this.contractCode = orEmpty(contractCode);
    }

    public final String getContractAnnex() {
        return contractAnnex;
    }

    public final void setContractAnnex(String contractAnnex) {
        this.contractAnnex = orEmpty(contractAnnex);
    }

    public final int getValidFrom() {
        return validFrom;
    }

    public final void setValidFrom(int validFrom) {
        this.validFrom = validFrom;
    }

    public final int getValidTo() {
        return validTo;
    }

    public final void setValidTo(int validTo) {
        this.validTo = validTo;
    }

    public final String getCreationTimestamp() {
        return creationTimestamp;
    }

    public final void setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = orEmpty(creationTimestamp);
    }

    public final String getFirstLoginTimestamp() {
        return firstLoginTimestamp;
    }

    public final void setFirstLoginTimestamp(String firstLoginTimestamp) {
        this.firstLoginTimestamp = orEmpty(firstLoginTimestamp);
    }

    public final String getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public final void setLastLoginTimestamp(String lastLoginTimestamp) {
        this.lastLoginTimestamp = orEmpty(lastLoginTimestamp);
    }

    public final String getBillingCode() {
        return billingCode;
    }

    public final void setBillingCode(String billingCode) {
        this.billingCode = orEmpty(billingCode);
    }

    public final char getBillingType() {
        return billingType;
    }

    /**
     * Any char is stored as given, with no check on its value.
     */
    public final void setBillingType(char billingType) {
        this.billingType = billingType;
    }

    public final int getDemoDays() {
        return demoDays;
    }

    public final void setDemoDays(int demoDays) {
        this.demoDays = demoDays;
    }

    public final String getDemoAuthorizer() {
        return demoAuthorizer;
    }

    public final void setDemoAuthorizer(String demoAuthorizer) {
        this.demoAuthorizer = orEmpty(demoAuthorizer);
    }

    public final int getDemoStartDate() {
        return demoStartDate;
    }

    public final void setDemoStartDate(int demoStartDate) {
        this.demoStartDate = demoStartDate;
    }

    public final int getDemoCount() {
        return demoCount;
    }

    public final void setDemoCount(int demoCount) {
        this.demoCount = demoCount;
    }

    public final int getDemoTotalDays() {
        return demoTotalDays;
    }

    public final void setDemoTotalDays(int demoTotalDays) {
        this.demoTotalDays = demoTotalDays;
    }

    private void setCertificateSwitch(String certificateSwitch) {
        this.certificateSwitch = orEmpty(certificateSwitch);
    }

    public final String getImUser() {
        return imUser;
    }

    public final void setImUser(String imUser) {
        this.imUser = orEmpty(imUser);
    }

    private void setNickname(String nickname) {
        this.nickname = orEmpty(nickname);
    }

    private void setHistoryEntry(int index, String value) {
        // The index must be 0 to 5, and any other value throws ArrayIndexOutOfBoundsException.
        // Only the row constructor calls this method, with 0 through 5.
        this.history[index] = orEmpty(value);
    }

    // Indica si el historial de contraseñas contiene cierto valor.
    public final boolean containsHistory(String value) {
        // Checks all six slots with equals, so a match must be exact and case-sensitive. A null
        // argument never matches and gives false. passwordHash itself is not compared, only the
        // history.
        for (int i = 0; i < history.length; i++) {
            if (history[i].equals(value)) {
                return true;
            }
        }
        return false;
    }

    // Desplaza el historial de 6 celdas un puesto y guarda la contraseña actual en la primera.
    public final void shiftHistory() {
        // Walks from the last slot down, so each cell is read before it is overwritten. The entry
        // in slot 5 is dropped. For example, [a,b,c,d,e,f] with passwordHash x becomes
        // [x,a,b,c,d,e].
        for (int i = (history.length - 1); i > 0; i--) {
            history[i] = history[i - 1];
        }
        // passwordHash is non-null because of its setter, so the history stays free of nulls.
        history[0] = passwordHash;
    }

    // Nombre para mostrar; si queda vacio se usa el codigo como respaldo.
    public final String getDisplayName() {
        // Builds the name as first names, then paternal surname, then maternal surname. For example,
        // "Soto", "Maria", "Ana" gives "Ana Soto Maria".
        String full = ((paternalSurname != null) ? paternalSurname : "");
        // The maternal surname is added only when it is non-empty, after a space if a paternal
        // surname is already present.
        if ((maternalSurname != null) && (maternalSurname.length() > 0)) {
            if (full.length() > 0) {
                full = full + " " + maternalSurname;
            } else {
                // Reached when paternalSurname is empty but maternalSurname is not. The marker takes the
                // place of paternalSurname; with first names "Ana" it becomes "Ana <SinPadre>
                // Maria".
                full = "<SinPadre> " + maternalSurname;
            }
        }
        // Empty firstNames leave full unchanged. Otherwise they are put in front, with one space
        // between them and any name already built.
        if ((firstNames != null) && (firstNames.length() > 0)) {
            if (full.length() > 0) {
                full = firstNames + " " + full;
            } else {
                full = firstNames;
            }
        }
        // The code is used only when every name part is empty. If code is empty too, the result is
        // an empty string.
        if (code != null) {
            if (full.length() == 0) {
                full = code;
            }
        }
        // full starts as a non-null string and code is assigned only when it is non-null, so the
        // result is never null.
        return full;
    }

    public final int delete(RequestContext context) throws SQLException {
        // Returns the integer result of the procedure call unchanged. The record is identified by
        // code alone.
        return UsuDelKeyProcedure.delKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code).getDeletedRows();
    }

    public final void save(RequestContext context) throws SQLException {

        // Arguments are positional. The order here must match the procedure's parameter list
        // exactly, and update repeats the same order. billingType is sent as a one-character string.
        UsuInsAllProcedure.insAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code, paternalSurname, maternalSurname, firstNames,
                rut, userStatus, certificateId, passwordType,
                passwordChangeDate, passwordHash, history[0], history[1],
                history[2], history[3], history[4], history[5],
                passwordExpiryDays, passwordStatus, institutionRut, family,
                position, address, commune, city,
                state, country, phone1, phone2,
                fax, email, registrationDate, contractCode,
                contractAnnex, validFrom, validTo, creationTimestamp,
                firstLoginTimestamp, lastLoginTimestamp, billingCode, String.valueOf(billingType),
                demoDays, demoAuthorizer, demoStartDate, demoCount,
                demoTotalDays, certificateSwitch, imUser, nickname);

    }

    public final int update(RequestContext context) throws SQLException {
        // Sends the same forty-eight values in the same order as save, with code first, and
        // returns getUpdatedRows() of the result.
        return UsuUpdAllCall.call(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                // code
                code,
                paternalSurname, maternalSurname, firstNames,
                rut, userStatus, certificateId, passwordType,
                passwordChangeDate, passwordHash, history[0], history[1],
                history[2], history[3], history[4], history[5],
                passwordExpiryDays, passwordStatus, institutionRut, family,
                position, address, commune, city,
                state, country, phone1, phone2,
                fax, email, registrationDate, contractCode,
                contractAnnex, validFrom, validTo, creationTimestamp,
                firstLoginTimestamp, lastLoginTimestamp, billingCode, String.valueOf(billingType),
                demoDays, demoAuthorizer, demoStartDate, demoCount,
                demoTotalDays, certificateSwitch, imUser, nickname).getUpdatedRows();
    }

    public final int updatePasswords(RequestContext context) throws SQLException {
        // Sends only code, passwordChangeDate, passwordHash, the six history slots and
        // passwordStatus. Every other field of the record is left out of this call.
        return UsuUpdPwdsCall.call(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                // code
                code,
                passwordChangeDate, passwordHash, history[0], history[1],
                history[2], history[3], history[4], history[5],
                passwordStatus).getUpdatedRows();
    }

    public static boolean exists(RequestContext context, String code) throws SQLException {
        // True when the found-row count for code is above zero. Zero or less gives false.
        return (UsuHasKeyProcedure.hasKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code).getFoundRows() > 0);
    }

    public static UserRecord findByCode(RequestContext context, String code) throws SQLException {
        // Only the first returned row becomes a record. An empty list gives null.
        List<AccessUser> found = UserDao.findUserKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code).getAccUsus();
        if (found.size() > 0) {
            return new UserRecord(found.get(0));
        }
        return null;
    }

    public static List<UserRecord> findAll(RequestContext context, String code, int maxRecords) throws SQLException {
        // code and maxRecords are passed on unchanged. A null list is returned as null and an
        // empty one as an empty list.
        List<AccessUser> found = UsuSelFromProcedure.selectUsus(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code, maxRecords).getAccUsus();
        if (found == null) {
            return null;
        }
        // Sized to the row count. Each row goes through the private constructor, so the setters
        // and history slots follow the same rules as in findByCode, and rows keep the procedure's
        // order.
        List<UserRecord> list = new ArrayList<UserRecord>(found.size());
        for (AccessUser user : found) {
            list.add(new UserRecord(user));
        }
        return list;
    }

}
