/*
 * Carries start and end bounds for a code, an initial program, a family and a terminal, plus
 * command privileges and a user type. It converts them to and from a fixed-width record named
 * REPLY-STATE. One cached Layout serves both the text constructor and toText, so parsing and
 * writing use the same field names and positions. String members are always set through setters
 * that map null to empty.
 */
package cl.pelnorex.anaserver.model;

import cl.netswitch.lib.layout.FieldType;
import cl.netswitch.lib.layout.Layout;
import cl.netswitch.lib.layout.LayoutMessage;

public final class ReplyState extends MessageBase {

	private int codeStart;
	private int codeEnd;
	private String progIniStart;
	private String progIniEnd;
	private String familyStart;
	private String familyEnd;
	private String terminalStart;
	private String terminalEnd;
	private String commandPrivileges;
	private char userType;

	public ReplyState() {
		codeStart = 0;
		codeEnd = 0;
		setProgIniStart("");
		setProgIniEnd("");
		setFamilyStart("");
		setFamilyEnd("");
		setTerminalStart("");
		setTerminalEnd("");
		setCommandPrivileges("");
		userType = ' ';
	}

	/**
	 * Reads all ten fields by name. There is no blank-input branch here, so initFields is not
	 * called even when texto is blank.
	 */
	public ReplyState(final String texto) {
		final LayoutMessage message = new LayoutMessage(texto);
		message.setLayout(buildLayout());
		// The _INI and _FIN fields fill the start and end members of each pair.
		codeStart = message.getInteger("CODIGO_ECU_INI");
		codeEnd = message.getInteger("CODIGO_ECU_FIN");
		setProgIniStart(message.getString("PROG_INI_INI"));
		setProgIniEnd(message.getString("PROG_INI_FIN"));
		setFamilyStart(message.getString("FAMILIA_INI"));
		setFamilyEnd(message.getString("FAMILIA_FIN"));
		setTerminalStart(message.getString("TERMINAL_INI"));
		setTerminalEnd(message.getString("TERMINAL_FIN"));
		setCommandPrivileges(message.getString("PRIV_MEN"));
		userType = message.getChar("TIPO_USUARIO");
	}

	/**
	 * Writes every layout field from the current members, so parsing a record and calling toText
	 * carries all ten values across. The width arguments add up to 119.
	 */
	public final String toText() {
		final LayoutMessage message = new LayoutMessage();
		message.setLayout(buildLayout());
		message.setInteger("CODIGO_ECU_INI", codeStart);
		message.setInteger("CODIGO_ECU_FIN", codeEnd);
		message.setString("PROG_INI_INI", progIniStart);
		message.setString("PROG_INI_FIN", progIniEnd);
		message.setString("FAMILIA_INI", familyStart);
		message.setString("FAMILIA_FIN", familyEnd);
		message.setString("TERMINAL_INI", terminalStart);
		message.setString("TERMINAL_FIN", terminalEnd);
		message.setString("PRIV_MEN", commandPrivileges);
		message.setChar("TIPO_USUARIO", userType);
		return message.getTextTrim();
	}

	public final int getCodeStart() {
		return codeStart;
	}

	public final void setCodeStart(final int codigoEcuIni) {
		codeStart = codigoEcuIni;
	}

	public final int getCodeEnd() {
		return codeEnd;
	}

	public final void setCodeEnd(final int codigoEcuFin) {
		codeEnd = codigoEcuFin;
	}

	public final String getProgIniStart() {
		return progIniStart;
	}

	public final void setProgIniStart(final String progIniIni) {
		this.progIniStart = MessageBase.orEmpty(progIniIni);
	}

	public final void setProgIniEnd(final String progIniFin) {
		this.progIniEnd = MessageBase.orEmpty(progIniFin);
	}

	public final String getProgIniEnd() {
		return progIniEnd;
	}

	public final void setFamilyStart(final String familiaIni) {
		familyStart = MessageBase.orEmpty(familiaIni);
	}

	public final void setFamilyEnd(final String familiaFin) {
		familyEnd = MessageBase.orEmpty(familiaFin);
	}

	public final void setTerminalStart(final String terminalIni) {
		terminalStart = MessageBase.orEmpty(terminalIni);
	}

	public final String getFamilyStart() {
		return familyStart;
	}

	public final void setCommandPrivileges(final String privMen) {
		commandPrivileges = MessageBase.orEmpty(privMen);
	}

	public final String getFamilyEnd() {
		return familyEnd;
	}

	/**
	 * Private and with no getter, so terminalEnd is set only by the constructors and reaches
	 * callers only through toText.
	 */
	private void setTerminalEnd(final String terminalFin) {
		terminalEnd = MessageBase.orEmpty(terminalFin);
	}

	public final String getTerminalStart() {
		return terminalStart;
	}

	public final String getCommandPrivileges() {
		return commandPrivileges;
	}

	public final char getUserType() {
		return userType;
	}

	public final void setUserType(final char tipoUsuario) {
		this.userType = tipoUsuario;
	}

	private static Layout layout = null;

	/**
	 * Built once under the class lock and cached; the two code fields default to "0" while
	 * the text fields default to empty.
	 */
	private static synchronized Layout buildLayout() {
		if (layout == null) {
			layout = new Layout();
			layout.setName("REPLY-STATE");
			// A width of 7 leaves room for codes up to 9999999.
			layout.addField(FieldType.NUMERIC, "CODIGO_ECU_INI", 7, 0, "0");
			layout.addField(FieldType.NUMERIC, "CODIGO_ECU_FIN", 7, 0, "0");
			layout.addField(FieldType.TEXT, "PROG_INI_INI", 10, 0, "");
			layout.addField(FieldType.TEXT, "PROG_INI_FIN", 10, 0, "");
			layout.addField(FieldType.TEXT, "FAMILIA_INI", 10, 0, "");
			layout.addField(FieldType.TEXT, "FAMILIA_FIN", 10, 0, "");
			layout.addField(FieldType.TEXT, "TERMINAL_INI", 16, 0, "");
			layout.addField(FieldType.TEXT, "TERMINAL_FIN", 16, 0, "");
			layout.addField(FieldType.TEXT, "PRIV_MEN", 32, 0, "");
			layout.addField(FieldType.TEXT, "TIPO_USUARIO", 1, 0, "");
			layout.complete(null);
		}

		return layout;
	}
}
