/*
 * Holds a user's account profile and converts it to and from a fixed-width text record named
 * ACC-USRDATA. One lazily built Layout, shared by all instances, serves both directions: the text
 * constructor reads fields by name and toText writes them by the same names. As a result, both
 * sides agree on positions without further coordination. String members are always assigned
 * through setters that turn null into empty, while characters and ints are stored as given.
 * Callers usually parse a record, adjust a few values through setters or the reset methods, and
 * call toText to produce the record again.
 */
package cl.pelnorex.anaserver.model;

import cl.netswitch.lib.layout.FieldType;
import cl.netswitch.lib.layout.Layout;
import cl.netswitch.lib.layout.LayoutMessage;

import java.math.BigDecimal;

public final class AccountUserData extends MessageBase {

	/**
	 * Several members have no getter and leave the object only through toText: errorCode,
	 * requiresCert, errorCount, instanceCode, authorization, systemAuthorizations, userName and
	 * pdClass.
	 */
	private String userCode;
	private int code;
	private char type;
	private int errorCode;
	private char requiresCert;
	private int errorCount;
	private int instanceCode;
	private int authorization;
	private String systemAuthorizations;
	private String userName;
	private int accessExpiry;
	private String family;
	private String commandPrivileges;
	private String variableWritePrivileges;
	private String variableQueryPrivileges;
	private String registerWritePrivileges;
	private String registerQueryPrivileges;
	/**
	 * The start and end times are the only members held as BigDecimal. Unlike the string setters,
	 * setStartTime and setEndTime store whatever they are passed, null included.
	 */
	private BigDecimal startTime;
	private BigDecimal endTime;
	private String programInit;
	private char pdClass;
	private char userType;
	private char passwordSwitch;

	/**
	 * Builds an empty profile with numbers at zero, flag characters blank and strings empty, so
	 * toText has no null string to write even if no setter is called.
	 */
	public AccountUserData() {
		code = 0;
		type = ' ';
		errorCode = 0;
		errorCount = 0;
		setCommandPrivileges("");
		setVariableWritePrivileges("");
		setVariableQueryPrivileges("");
		setRegisterWritePrivileges("");
		setRegisterQueryPrivileges("");
		setUserName("");
		accessExpiry = 0;
		passwordSwitch = ' ';
		userType = ' ';
		startTime = BigDecimal.ZERO;
		endTime = BigDecimal.ZERO;
		setProgramInit("");
		instanceCode = 0;
		authorization = 0;
		pdClass = ' ';
		setSystemAuthorizations("");
		setUserCode("");
		requiresCert = ' ';
		setFamily("");
	}

	/**
	 * Reads each layout field by name into the matching member. Because isBlank is called on
	 * texto, texto must not be null. PRINTER, NODEF_SW and MERCADOS_AUTORIZADOS are part of the
	 * layout but are never read.
	 */
	public AccountUserData(final String texto) {
		final LayoutMessage message = new LayoutMessage(texto);
		// The layout is set before initFields and every get call, because those look fields up by
		// the names this layout defines.
		message.setLayout(buildLayout());
		// The empty data of a terminal where no profile is logged in reads as the defaults.
		if (texto.isBlank()) {
			message.initFields();
		}
		// Every field in this layout has an empty default, so after initFields each getter reads
		// from an empty field.
		code = message.getInteger("CODE_NUM");
		type = message.getChar("TIPO_REG");
		errorCode = message.getInteger("QUE_ERROR");
		errorCount = message.getInteger("CUANTOS_ERRORES");
		setCommandPrivileges(message.getString("PRIV_MEN"));
		setVariableWritePrivileges(message.getString("PRIV_VARL"));
		setVariableQueryPrivileges(message.getString("PRIV_VARM"));
		setRegisterWritePrivileges(message.getString("PRIV_REGL"));
		setRegisterQueryPrivileges(message.getString("PRIV_REGM"));
		setUserName(message.getString("NAME"));
		accessExpiry = message.getInteger("ACC_EXP");
		passwordSwitch = message.getChar("PASSW_SW");
		userType = message.getChar("USUARIO_SW");
		startTime = message.getNumber("HORA_INIC");
		this.endTime = message.getNumber("HORA_FIN");
		setProgramInit(message.getString("PROG_INI"));
		instanceCode = message.getInteger("CINSTI");
		authorization = message.getInteger("AUTORIZA");
		pdClass = message.getChar("CLASE_PD");
		setSystemAuthorizations(message.getString("AUTORI_SISTEMAS"));
		setUserCode(message.getString("CODIGO_ADI"));
		requiresCert = message.getChar("SW_REQ_CERT");
		setFamily(message.getString("FAMILIA"));
	}

	/**
	 * Builds a fresh message on every call and sets all 26 layout fields. The three fields this
	 * class does not hold are written empty, so parsing a record and then calling toText blanks
	 * whatever those positions carried.
	 */
	public final String toText() {
		final LayoutMessage message = new LayoutMessage();
		message.setLayout(buildLayout());
		message.setInteger("CODE_NUM", code);
		message.setChar("TIPO_REG", type);
		message.setInteger("QUE_ERROR", errorCode);
		message.setInteger("CUANTOS_ERRORES", errorCount);
		message.setString("PRINTER", "");
		message.setString("PRIV_MEN", commandPrivileges);
		message.setString("PRIV_VARL", variableWritePrivileges);
		message.setString("PRIV_VARM", variableQueryPrivileges);
		message.setString("PRIV_REGL", registerWritePrivileges);
		message.setString("PRIV_REGM", registerQueryPrivileges);
		message.setString("NAME", userName);
		message.setInteger("ACC_EXP", accessExpiry);
		message.setChar("PASSW_SW", passwordSwitch);
		message.setChar("USUARIO_SW", userType);
		message.setString("NODEF_SW", "");
		message.setNumber("HORA_INIC", startTime);
		message.setNumber("HORA_FIN", endTime);
		message.setString("PROG_INI", programInit);
		message.setInteger("CINSTI", instanceCode);
		message.setInteger("AUTORIZA", authorization);
		message.setString("MERCADOS_AUTORIZADOS", "");
		message.setChar("CLASE_PD", pdClass);
		message.setString("AUTORI_SISTEMAS", systemAuthorizations);
		message.setString("CODIGO_ADI", userCode);
		message.setChar("SW_REQ_CERT", requiresCert);
		message.setString("FAMILIA", family);
		return message.getTextTrim();
	}

	public final String getUserCode() {
		return userCode;
	}

	public final void setUserCode(final String texto) {
		userCode = MessageBase.orEmpty(texto);
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(final int code) {
		this.code = code;
	}

	public final char getType() {
		return type;
	}

	/**
	 * Sets the record type to 'L'. Type has no setter, so this method and the text constructor are
	 * the only ways it changes.
	 */
	public final void markLoggedIn() {
		type = 'L';
	}

	public final void resetErrorCode() {
		errorCode = 0;
	}

	/**
	 * Sets 'N', not the blank the no-arg constructor uses.
	 */
	public final void resetRequiresCert() {
		requiresCert = 'N';
	}

	public final void resetErrorCount() {
		errorCount = 0;
	}

	public final void setInstanceCode(final int instanceCode) {
		this.instanceCode = instanceCode;
	}

	public final void setAuthorization(final int authorization) {
		this.authorization = authorization;
	}

	public final void setSystemAuthorizations(final String texto) {
		systemAuthorizations = MessageBase.orEmpty(texto);
	}

	public final void setUserName(final String nombre) {
		userName = MessageBase.orEmpty(nombre);
	}

	public final int getAccessExpiry() {
		return accessExpiry;
	}

	public final void setAccessExpiry(final int expiry) {
		accessExpiry = expiry;
	}

	public final String getFamily() {
		return family;
	}

	public final void setFamily(final String texto) {
		family = MessageBase.orEmpty(texto);
	}

	public final String getCommandPrivileges() {
		return commandPrivileges;
	}

	public final void setCommandPrivileges(final String texto) {
		commandPrivileges = MessageBase.orEmpty(texto);
	}

	public final String getVariableWritePrivileges() {
		return variableWritePrivileges;
	}

	public final void setVariableWritePrivileges(final String texto) {
		variableWritePrivileges = MessageBase.orEmpty(texto);
	}

	public final String getVariableQueryPrivileges() {
		return variableQueryPrivileges;
	}

	public final void setVariableQueryPrivileges(final String texto) {
		variableQueryPrivileges = MessageBase.orEmpty(texto);
	}

	public final String getRegisterWritePrivileges() {
		return registerWritePrivileges;
	}

	public final void setRegisterWritePrivileges(final String texto) {
		registerWritePrivileges = MessageBase.orEmpty(texto);
	}

	public final String getRegisterQueryPrivileges() {
		return registerQueryPrivileges;
	}

	public final void setRegisterQueryPrivileges(final String texto) {
		registerQueryPrivileges = MessageBase.orEmpty(texto);
	}

	public final BigDecimal getStartTime() {
		return startTime;
	}

	public final void setStartTime(final BigDecimal horaInic) {
		startTime = horaInic;
	}

	public final BigDecimal getEndTime() {
		return endTime;
	}

	public final void setEndTime(final BigDecimal horaFin) {
		endTime = horaFin;
	}

	public final String getProgramInit() {
		return programInit;
	}

	public final void setProgramInit(final String progIni) {
		programInit = MessageBase.orEmpty(progIni);
	}

	public final void setPdClass(final char pdClass) {
		this.pdClass = pdClass;
	}

	public final char getUserType() {
		return userType;
	}

	public final void setUserType(final char userType) {
		this.userType = userType;
	}

	public final char getPasswordSwitch() {
		return passwordSwitch;
	}

	public final void setPasswordSwitch(final char passwordSwitch) {
		this.passwordSwitch = passwordSwitch;
	}

	/**
	 * Cached for the life of the class and shared by both conversion directions. It stays null
	 * until the first buildLayout call.
	 */
	private static Layout layout = null;

	/**
	 * The lazy build is synchronized, so no thread sees the layout before its fields are added;
	 * field order and widths define the fixed-width record and must match the peer.
	 */
	private static synchronized Layout buildLayout() {
		if (layout == null) {
			layout = new Layout();
			layout.setName("ACC-USRDATA");
			// The third arguments across these 26 fields add up to 418. Changing any one of them
			// moves every field added after it.
			layout.addField(FieldType.NUMERIC, "CODE_NUM", 8, 0, "");
			layout.addField(FieldType.TEXT, "TIPO_REG", 1, 0, "");
			layout.addField(FieldType.NUMERIC, "QUE_ERROR", 4, 0, "");
			layout.addField(FieldType.NUMERIC, "CUANTOS_ERRORES", 4, 0, "");
			layout.addField(FieldType.TEXT, "PRINTER", 16, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_MEN", 32, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_VARL", 32, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_VARM", 32, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_REGL", 32, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_REGM", 32, 0, "");
			layout.addField(FieldType.TEXT, "NAME", 30, 0, "");
			layout.addField(FieldType.NUMERIC, "ACC_EXP", 8, 0, "");
			layout.addField(FieldType.TEXT, "PASSW_SW", 1, 0, "");
			layout.addField(FieldType.TEXT, "USUARIO_SW", 1, 0, "");
			layout.addField(FieldType.TEXT, "NODEF_SW", 4, 0, "");
			// HORA_INIC and HORA_FIN are the only entries with 2 as the fourth argument. They are
			// also the only fields read with getNumber and written with setNumber.
			layout.addField(FieldType.NUMERIC, "HORA_INIC", 4, 2, "");
			layout.addField(FieldType.NUMERIC, "HORA_FIN", 4, 2, "");
			layout.addField(FieldType.TEXT, "PROG_INI", 10, 0, "");
			layout.addField(FieldType.NUMERIC, "CINSTI", 3, 0, "");
			layout.addField(FieldType.NUMERIC, "AUTORIZA", 3, 0, "");
			layout.addField(FieldType.TEXT, "MERCADOS_AUTORIZADOS", 9, 0, "");
			layout.addField(FieldType.TEXT, "CLASE_PD", 1, 0, "");
			layout.addField(FieldType.TEXT, "AUTORI_SISTEMAS", 96, 0, "");
			layout.addField(FieldType.TEXT, "CODIGO_ADI", 40, 0, "");
			layout.addField(FieldType.TEXT, "SW_REQ_CERT", 1, 0, "");
			layout.addField(FieldType.TEXT, "FAMILIA", 10, 0, "");
			layout.complete("Bd-7k9w39DkNYVxg8AeTbE");
		}

		return layout;
	}
}
