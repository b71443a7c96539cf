/*
 * Provides the access checks shared by request handlers: hierarchy code comparison, login and
 * profile access validation, conversion of privilege masks to and from message occurrences, and
 * narrowing of child profiles to a parent's privileges. checkLogin runs its own gate checks,
 * compares the password, then calls checkProfileAccess, which can also be called on its own when
 * no password is involved. Rejections surface as ContextException, most of them after passing a
 * numeric code and text through logAndReturn. readPrivileges and writePrivileges are inverse
 * conversions between message occurrences and five 32-position '0'/'1' masks on ProfileRecord.
 * applyToChildren narrows each child's masks through intersectMasks and stores each child.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.BaseRequestHandler;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.PrivilegeRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.util.Arrays;
import java.util.Calendar;

/**
 * <p>Clase base de control de acceso para los handlers.
 * Absorbe la logica comun de validacion de credenciales,
 * verificacion de acceso al perfil, privilegios y jerarquia.
 */
abstract class AccessBase extends BaseRequestHandler {


	protected AccessBase(ServerApp app) {
		super(app);
	}


	// ================================================================
	// VALIDACION DE JERARQUIA
	// Retorna el codigo limite del hijo si childCode cae bajo code,
	// o -1 si no corresponde.
	// ================================================================

	protected static int checkHierarchy(int code, int childCode) {

		// Both codes are split into three parts with the Util extractors. The parent's parts
		// choose which case applies below, and the child's parts build the returned limit.
		int p1 = Util.extractMillions(code);
		int p2 = Util.extractThousands(code);
		int p3 = Util.extractUnits(code);

		int c1 = Util.extractMillions(childCode);
		int c2 = Util.extractThousands(childCode);
		int c3 = Util.extractUnits(childCode);

		int nextCode;
		// The limit fills each trailing zero part of the child with 999. Child parts (5,12,0) give
		// combineCode(5,12,999), (5,0,0) give combineCode(5,999,999), and an all-zero child gives
		// combineCode(9,999,999). A non-zero third part keeps the child's parts unchanged.
		if (c3 > 0) {
			nextCode = Util.combineCode(c1, c2, c3);
		}
		else {
			if (c2 > 0) {
				nextCode = Util.combineCode(c1, c2, 999);
			}
			else {
				if (c1 > 0) {
					nextCode = Util.combineCode(c1, 999, 999);
				}
				else {
					nextCode = Util.combineCode(9, 999, 999);
				}
			}
		}

		// A zero parent accepts any child that compares greater. A parent with only its first part
		// set accepts children sharing that part, and one with the first two parts set accepts
		// children sharing both. Any other parent shape has no children. An accepted child must
		// also be greater than the parent as a plain int, so a code compared with itself gives -1.
		// Example: parent (5,0,0) with child (5,12,0) yields combineCode(5,12,999), while child
		// (6,12,0) yields -1.
		if (code == 0) {
			if (childCode > code) return nextCode;
			return -1;
		}
		else if (p1 > 0 && p2 == 0 && p3 == 0) {
			if (p1 == c1) {
				if (childCode > code) return nextCode;
				return -1;
			}
			return -1;
		}
		else if (p1 > 0 && p2 > 0 && p3 == 0) {
			if (p1 == c1 && p2 == c2) {
				if (childCode > code) return nextCode;
				return -1;
			}
			return -1;
		}
		else {
			return -1;
		}

	}


	// ================================================================
	// VALIDACION DE CREDENCIALES (login con password)
	// ================================================================

	protected final void checkLogin(RequestContext context, ProfileRecord rec, String password)
			throws Exception {

		// Usuario del sistema NetServer no puede ingresar
		char userType = rec.getUserType();
		// Checks stop at the first failure. User type, lock status, network suspension and
		// password-change mode are all tested before the password, so their rejections occur
		// whatever password is supplied.
		if (userType == 'E') {
			throw new ContextException(logAndReturn(context, 69, "Operador NetServer no puede ingresar al sistema"));
		}

		// Verificar estacion autorizada
		if (rec.getLockStatus() == 'S') {
			throw new ContextException(logAndReturn(context, 64, "Perfil intenta login en estaci\u00f3n no autorizada"));
		}

		// Verificar estado global de red
		TerminalRecord networkStatus = TerminalRecord.findByIdentifier(context, "      ESTADO-RED");
		if (networkStatus != null) {
			// The network-wide suspension applies to every profile except those of user type 'A' or
			// 'D'. It only takes effect when a record "      ESTADO-RED" exists, and the padding
			// is part of its identifier.
			if (userType != 'A' && userType != 'D' && Util.charAt(networkStatus.getText1(), 0) == 'S') {
				// This rejection, like the forced-change and expiry rejections below, builds the
				// exception from the text alone without logAndReturn.
				throw new ContextException("Servicio suspendido para toda la red");
			}
		}

		char mustChange = rec.getPasswordChangeMode();

		// Usuario debe cambiar clave en login
		if (mustChange == 'C') {
			throw new ContextException("Debe cambiar la contrase\u00f1a del perfil");
		}
		// Expiracion de clave
		else if (mustChange == 'S') {
			// Expiry is the stored change date plus the configured days, with 60 used when the
			// setting is zero or negative. Both dates are compared in integer form, so a password
			// changed on day D is accepted through D+60 and rejected from D+61.
			int days = rec.getPasswordExpiryDays();
			if (days <= 0) days = 60;
			Calendar cal = Util.toCalendar(Util.intToDate(rec.getPasswordChangeDate()));
			cal.add(Calendar.DATE, days);
			if (Util.today() > Util.dateToInt(cal.getTime())) {
				throw new ContextException("La contrase\u00f1a del perfil ha expirado");
			}
		}

		// Validar contrasena
		long stamp = Util.passwordToLong(password);
		if (rec.getPassword() != stamp) {
			throw new ContextException(logAndReturn(context, 53, "Contrase\u00f1a suministrada es inv\u00e1lida"));
		}

		// Verificar acceso al perfil
		checkProfileAccess(context, rec);
	}


	// ================================================================
	// VERIFICACION DE ACCESO AL PERFIL
	// ================================================================

	protected final void checkProfileAccess(RequestContext context, ProfileRecord rec)
			throws Exception {

		// Verificar vigencia
		if (Util.today() > rec.getExpiryDate()) {
			// The profile is still accepted on its expiry date itself, since only a later
			// Util.today() value rejects it.
			throw new ContextException(logAndReturn(context, 62, "Perfil ha expirado"));
		}

		// Verificar horario (si grupo horario esta asignado)
		if (rec.getCode() != 0) {
			// The clock is encoded as hours plus minutes over 100, so 14:35 becomes 14.35, to
			// compare with start and end times in the same form. Both bounds are inclusive: with
			// 8.30 to 18.00, 18:00 passes and 18:01 (18.01) is rejected. The check is skipped when
			// the profile's code is zero.
			Calendar now = Calendar.getInstance();
			double currentTime = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) / 100.0);
			double startTime = rec.getStartTime().doubleValue();
			double endTime = rec.getEndTime().doubleValue();
			if (currentTime < startTime || currentTime > endTime) {
				throw new ContextException(logAndReturn(context, 63, "Perfil intenta operar fuera de horario"));
			}
		}

		// Verificar estacion autorizada
		String family = rec.getFamily();
		// An empty family skips every station check below. When the family is set, the originator
		// id must be non-empty, because its first character is read.
		String originatorId = context.getOriginatorId();

		// Si no esta configurado, no se restringen terminales
		if (family.length() > 0) {

			// Un origen que comienza con '(' no se verifica
			if (originatorId.charAt(0) != '(') {

				// Buscar la estacion de origen
				String terminalId = Util.stripDashSuffix(originatorId);
				// The id produced by Util.stripDashSuffix serves both for the station lookup and
				// for the profile's own station list. An unknown station, a family mismatch and an
				// unlisted station all reject with the same code.
				TerminalRecord terminal = TerminalRecord.findByIdentifier(context, terminalId);
				if (terminal == null) {
					throw new ContextException(logAndReturn(context, 64, "Perfil intenta operar desde estaci\u00f3n desconocida"));
				}
				String terminalFamily = terminal.getFamily();

				// La estacion debe coincidir con la del perfil o ser "ASI"
				if (!family.equals(terminalFamily) && !"ASI".equals(terminalFamily)) {
					throw new ContextException(logAndReturn(context, 64, "Perfil intenta operar desde estaci\u00f3n no autorizada"));
				}

				// Debe tener acceso a la estacion especificada
				if (!rec.containsTerminal(terminalId)) {
					// Matching the family, or the station being ASI, is not enough: the profile
					// must also list this station.
					throw new ContextException(logAndReturn(context, 64, "Perfil intenta operar desde estaci\u00f3n no autorizada"));
				}
			}
		}

	}


	// ================================================================
	// CONSTRUIR MASCARAS DE PRIVILEGIOS DE 32 POSICIONES
	// ================================================================

	protected static void readPrivileges(ProfileRecord rec, LayoutMessage message) {

		char bit;

		// COMANDOS
		// ------------
		char[] command = new char[32];
		// Each mask starts as 32 '0' characters. A '1' is written only for occurrences whose
		// number field is present, so a null number leaves its position '0'.
		Arrays.fill(command, '0');

		int occurs = message.getOccurs("PRV_CMD");
		// Occurrence i maps to position i, so at most 32 command occurrences fit. Only 'S' grants
		// a command, and any other character leaves it denied.
		for (int i = 0; i < occurs; i++) {
			if (! message.isNull("NUM_MEN", i)) {
				bit = message.getChar("PRIV_MEN", i);
				if (bit == 'S') {
					command[i] = '1';
				}
			}
		}

		// VARIABLES
		// ---------
		char[] variable = new char[32];
		Arrays.fill(variable, '0');
		char[] variableQuery = new char[32];
		Arrays.fill(variableQuery, '0');

		occurs = message.getOccurs("PRV_VAR");
		for (int i = 0; i < occurs; i++) {
			if (! message.isNull("NUM_VAR", i)) {
				bit = message.getChar("PRIV_VARL", i);
				// Each variable occurrence uses two positions: i for the low flag and 16 + i for
				// the high flag. 'S' sets the low flag, '2' the high flag, '3' both, and any other
				// character neither. For example, occurrence 3 with '3' sets positions 3 and 19.
				// At most 16 occurrences fit in a mask.
				switch (bit) {
					case 'S': variable[i] = '1'; break;
					case '2': variable[16 + i] = '1'; break;
					case '3': variable[i] = '1'; variable[16 + i] = '1'; break;
				}
				bit = message.getChar("PRIV_VARM", i);
				switch (bit) {
					case 'S': variableQuery[i] = '1'; break;
					case '2': variableQuery[16 + i] = '1'; break;
					case '3': variableQuery[i] = '1'; variableQuery[16 + i] = '1'; break;
				}
			}
		}

		// REGISTROS
		// ---------
		char[] entry = new char[32];
		Arrays.fill(entry, '0');
		char[] entryQuery = new char[32];
		Arrays.fill(entryQuery, '0');

		// Registers use the same two-flag layout as variables. PRIV_REGL fills the write mask and
		// PRIV_REGM the query mask.
		occurs = message.getOccurs("PRV_REG");
		for (int i = 0; i < occurs; i++) {
			if (! message.isNull("NUM_REG", i)) {
				bit = message.getChar("PRIV_REGL", i);
				switch (bit) {
					case 'S': entry[i] = '1'; break;
					case '2': entry[16 + i] = '1'; break;
					case '3': entry[i] = '1'; entry[16 + i] = '1'; break;
				}
				bit = message.getChar("PRIV_REGM", i);
				switch (bit) {
					case 'S': entryQuery[i] = '1'; break;
					case '2': entryQuery[16 + i] = '1'; break;
					case '3': entryQuery[i] = '1'; entryQuery[16 + i] = '1'; break;
				}
			}
		}

		// All five masks are replaced, so any position not granted by the message ends up '0'.
		rec.setCommandPrivileges(new String(command));
		rec.setVariableWritePrivileges(new String(variable));
		rec.setVariableQueryPrivileges(new String(variableQuery));
		rec.setRegisterWritePrivileges(new String(entry));
		rec.setRegisterQueryPrivileges(new String(entryQuery));

	}

	protected static void writePrivileges(RequestContext context, LayoutMessage message, ProfileRecord rec)
			throws Exception {

		// Indexed by the two flags of an occurrence, with the low flag adding 1 and the high flag
		// adding 2. This reverses the decoding in readPrivileges: 0 gives N, 1 S, 2 "2" and 3 "3".
		String[] code = {"N", "S", "2", "3"};

		String cmdMask = rec.getCommandPrivileges();
		String varMask = rec.getVariableWritePrivileges();
		String qryMask = rec.getVariableQueryPrivileges();
		String regMask = rec.getRegisterWritePrivileges();
		String frmMask = rec.getRegisterQueryPrivileges();

		// COMANDOS
		// --------
		char bitPattern;

		// Mask positions are 0-based, while the occurrence numbers written to the message are
		// 1-based.
		String cmdMaskPadded = Util.padTo32(cmdMask);
		int occurs = message.getOccurs("PRV_CMD");
		for (int i = 0; i < occurs; i++) {
			bitPattern = Util.charAt(cmdMaskPadded, i);
			String val = (bitPattern == '1') ? "S" : "N";
			message.setInteger("NUM_MEN", i, i + 1);
			message.setString("PRIV_MEN", i, val);
		}

		// Labels come from PrivilegeRecord by type C, V or R, and each label number is 1-based.
		// Labels numbered outside the message's occurrences are ignored.
		for (PrivilegeRecord label : PrivilegeRecord.findByType(context, "C")) {
			int pos = label.getNumber() - 1;
			if (pos >= 0 && pos < occurs) {
				message.setString("NOM_MEN", pos, label.getLabel());
			}
		}

		// VARIABLES
		// ---------
		String varMaskPadded = Util.padTo32(varMask);
		String qryMaskPadded = Util.padTo32(qryMask);
		occurs = message.getOccurs("PRV_VAR");
		for (int i = 0; i < occurs; i++) {
			message.setInteger("NUM_VAR", i, i + 1);
			String val;
			// bitPattern is a char used as a small integer. For example, position 2 '0' and
			// position 18 '1' give 2, so the occurrence is written as "2".
			bitPattern = 0;
			if (varMaskPadded.charAt(i) == '1') bitPattern += 1;
			if (varMaskPadded.charAt(16 + i) == '1') bitPattern += 2;
			val = code[bitPattern];
			message.setString("PRIV_VARL", i, val);
			bitPattern = 0;
			if (qryMaskPadded.charAt(i) == '1') bitPattern += 1;
			if (qryMaskPadded.charAt(16 + i) == '1') bitPattern += 2;
			val = code[bitPattern];
			message.setString("PRIV_VARM", i, val);
		}

		for (PrivilegeRecord label : PrivilegeRecord.findByType(context, "V")) {
			int pos = label.getNumber() - 1;
			if (pos >= 0 && pos < occurs) {
				message.setString("NOM_VAR", pos, label.getLabel());
			}
		}

		// REGISTROS
		// ---------
		String regMaskPadded = Util.padTo32(regMask);
		String frmMaskPadded = Util.padTo32(frmMask);
		occurs = message.getOccurs("PRV_REG");
		for (int i = 0; i < occurs; i++) {
			message.setInteger("NUM_REG", i, i + 1);
			String val;
			bitPattern = 0;
			if (regMaskPadded.charAt(i) == '1') bitPattern += 1;
			if (regMaskPadded.charAt(16 + i) == '1') bitPattern += 2;
			val = code[bitPattern];
			message.setString("PRIV_REGL", i, val);
			bitPattern = 0;
			if (frmMaskPadded.charAt(i) == '1') bitPattern += 1;
			if (frmMaskPadded.charAt(16 + i) == '1') bitPattern += 2;
			val = code[bitPattern];
			message.setString("PRIV_REGM", i, val);
		}

		for (PrivilegeRecord label : PrivilegeRecord.findByType(context, "R")) {
			int pos = label.getNumber() - 1;
			if (pos >= 0 && pos < occurs) {
				message.setString("NOM_REG", pos, label.getLabel());
			}
		}

	}


	// ================================================================
	// PROPAGAR PRIVILEGIOS Y RESTRICCIONES DEL PERFIL A SUS PERFILES HIJOS
	// ================================================================

	protected static void applyToChildren(RequestContext context, ProfileRecord rec, int level)
			throws Exception {

		String mask;

		String family = rec.getFamily();
		// Family and user type are only propagated when the group code has a non-zero
		// thousands part.
		int groupLevel = Util.extractThousands(rec.getCode());
		char userType = rec.getUserType();
		// Only user types in "ACDRO" are propagated. Any other type becomes 0, so the child's own
		// type is kept.
		if ("ACDRO".indexOf(userType) < 0) userType = 0;

		// Each child mask is narrowed to the parent's through intersectMasks. A child loses any
		// privilege the parent lacks, but gains none it did not already have.
		for (ProfileRecord childRec : rec.findChildren(context, level)) {
			mask = childRec.getCommandPrivileges();
			mask = intersectMasks(mask, rec.getCommandPrivileges());
			childRec.setCommandPrivileges(mask);
			mask = childRec.getVariableWritePrivileges();
			mask = intersectMasks(mask, rec.getVariableWritePrivileges());
			childRec.setVariableWritePrivileges(mask);
			mask = childRec.getVariableQueryPrivileges();
			mask = intersectMasks(mask, rec.getVariableQueryPrivileges());
			childRec.setVariableQueryPrivileges(mask);
			mask = childRec.getRegisterWritePrivileges();
			mask = intersectMasks(mask, rec.getRegisterWritePrivileges());
			childRec.setRegisterWritePrivileges(mask);
			mask = childRec.getRegisterQueryPrivileges();
			mask = intersectMasks(mask, rec.getRegisterQueryPrivileges());
			childRec.setRegisterQueryPrivileges(mask);
			if (groupLevel > 0) {
				if (userType > 0) childRec.setUserType(userType);
				childRec.setFamily(family);
			}
			// Each child is updated in memory and then stored.
			childRec.updateChild(context);
		}

	}

	protected static String intersectMasks(String mask, String source) {
		// The result keeps the child mask's length and takes the smaller character at each
		// position, which for '0' and '1' acts as a logical AND. Positions past the parent's
		// length count as '0'. Example: child 1101 with parent 011 gives 0100.
		char[] childArr = new char[mask.length()];
		mask.getChars(0, childArr.length, childArr, 0);
		char parentBit;
		for (int i = 0; i < childArr.length; i++) {
			parentBit = '0';
			if (i < source.length()) {
				parentBit = source.charAt(i);
			}
			if (childArr[i] > parentBit) {
				childArr[i] = parentBit;
			}
		}
		return new String(childArr);
	}


}
