/*
 * Creates a profile from an ACC_DEFNUE request. The code is combined from the group, office and
 * function parts and must not exist yet, and checkHierarchy must give the caller's account a level
 * of 0 or more for it. Each request field is validated and copied into a new ProfileRecord. The
 * caller's account limits the user type, the family when the function part is nonzero, and the
 * five privilege masks, which pass through intersectMasks with the account's own masks. After the
 * save, applyToChildren gets the level, and the reply text is logged with code 55.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;


public final class CreateProfile extends AccessBase {

	public CreateProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACC_DEFNUE");
		final int grp = request.getInteger("GRP");
		final int ofi = request.getInteger("OFI");
		final int fnc = request.getInteger("FNC");
		final int profileCode = Util.combineCode(grp, ofi, fnc);

		if (ProfileRecord.existsByCode(context, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " ya está definido");
		}

		final AccountUserData user = findAccount(context);
		// A negative level means the account may not act on this code; the level is also kept for
		// applyToChildren at the end.
		final int level = checkHierarchy(user.getCode(), profileCode);

		if (level < 0) {
			throw new ContextException("No posee privilegios para ingresar perfil " + profileCode);
		}

		final ProfileRecord record;

		record = new ProfileRecord();
		record.setCode(profileCode);
		record.setPdClass(request.getChar("CLASE_PD"));
		record.setStartTime(request.getNumber("HORA_INIC"));
		record.setEndTime(request.getNumber("HORA_FIN"));
		record.setExpiryDate(Util.dateToInt(request.getDate("EXP")));
		record.setLockStatus(request.getChar("BLOQUEO"));

		final String name;

		name = request.getString("NAME");

		if (name.length() == 0) {
			throw new ContextException("No se sumunistró un nombre del perfil");
		}

		record.setName(name);

		final char newpass;
		final char changepass;

		newpass = request.getChar("NPASSW");
		changepass = request.getChar("CPASSW");

		// A forced change ('C' or 'S' in CPASSW) is rejected unless NPASSW is 'S'; for example
		// NPASSW 'N' with CPASSW 'C' fails.
		if (newpass != 'S' && (changepass == 'C' || changepass == 'S')) {
			throw new ContextException("No permite cambio de contraseña pero obliga a cambiarla");
		}

		record.setPasswordChangeAllowed(newpass);
		record.setPasswordChangeMode(changepass);

		char userType = request.getChar("TUSUARIO");
		final char ownUserType;

		// a user below the group level can only create profiles of its own user type
		if (user.getCode() % 1000000 != 0) {
			switch (ownUserType = user.getUserType()) {
				case 'A':
				case 'C':
				case 'D':
				case 'O':
				case 'R':
					userType = ownUserType;
					break;
				default:
					break;
			}
		}

		record.setUserType(userType);

		final String password = request.getString("PASSWORD");

		if (password.length() == 0) {
			throw new ContextException("Debe suministrar una contraseña");
		}

		record.setPassword(Util.passwordToLong(password));
		record.setPasswordExpiryDays(request.getInteger("DIAS_PASSW"));

		// Expiry days above zero are only allowed when NPASSW is 'S'; a value of 0 or below always
		// passes.
		if (newpass != 'S' && record.getPasswordExpiryDays() > 0) {
			throw new ContextException("No permite cambio de contraseña pero tiene días de vigencia");
		}

		final char passwordSwitch;

		passwordSwitch = user.getPasswordSwitch();

		// Branches are tried in order. NPASSW 'S' with CPASSW 'N' gives date 0, and NPASSW 'N'
		// with the account's password switch 'S' gives 99991030. NPASSW 'C' gives 0, and every
		// other case, such as 'S' with 'C', gets Util.today().
		if (newpass == 'S' && changepass == 'N') {
			record.setPasswordChangeDate(0);
		} else if (newpass == 'N' && passwordSwitch == 'S') {
			record.setPasswordChangeDate(99991030);
		} else if (newpass == 'C') {
			record.setPasswordChangeDate(0);
		} else {
			record.setPasswordChangeDate(Util.today());
		}

		final String initialProgram;

		initialProgram = request.getString("PROG_INI");

		// An empty initial program is allowed only when the function part is 0, and it is then
		// stored as the fixed text NO TIENE.
		if (initialProgram.length() == 0) {
			if (fnc != 0) {
				throw new ContextException("Debe suministrar nombre del programa inicial");
			}

			record.setInitialProgram("NO TIENE");
		} else {
			record.setInitialProgram(initialProgram);
		}

		final String family = request.getString("FAMILIA");

		if (!FamilyRecord.exists(context, family)) {
			throw new ContextException("Familia " + family + " no está definida");
		}

		// With a nonzero function part the family must equal the account's own; with a function
		// part of 0 any existing family is accepted.
		if (fnc != 0 && !family.equals(user.getFamily())) {
			throw new ContextException("No puede cambiar familia de terminales");
		}

		record.setFamily(family);
		// Terminals are cleared before the loop, so only the slots written below, counted by
		// termCount, remain on the record.
		record.clearTerminals();

		int termCount = 0;
		final int occurs = request.getOccurs("TERM");

		for (int idx = 0; idx < occurs; ++idx) {
			final String terminal;

			terminal = request.getString("TERM", idx);

			// Blank slots are skipped without using up a record slot, so terminals are packed:
			// filled request slots 0 and 2 end up in record slots 0 and 1.
			if (terminal == null || terminal.length() == 0) {
				continue;
			}

			final TerminalRecord terminalRecord;

			if ((terminalRecord = TerminalRecord.findByIdentifier(context, terminal)) == null) {
				throw new ContextException("Terminal " + terminal + " no está definido");
			}

			final String terminalFamily;

			terminalFamily = terminalRecord.getFamily();

			if (!family.equals(terminalFamily) && !"ASI".equals(terminalFamily)) {
				throw new ContextException("Terminal " + terminal + " no pertenece a la familia del perfil");
			}

			record.setTerminal(termCount, terminal);
			++termCount;
		}

		record.setTerminalCount(termCount);
		readPrivileges(record, request);
		record.setCommandPrivileges(intersectMasks(record.getCommandPrivileges(), user.getCommandPrivileges()));
		record.setVariableWritePrivileges(intersectMasks(record.getVariableWritePrivileges(), user.getVariableWritePrivileges()));
		record.setVariableQueryPrivileges(intersectMasks(record.getVariableQueryPrivileges(), user.getVariableQueryPrivileges()));
		record.setRegisterWritePrivileges(intersectMasks(record.getRegisterWritePrivileges(), user.getRegisterWritePrivileges()));
		record.setRegisterQueryPrivileges(intersectMasks(record.getRegisterQueryPrivileges(), user.getRegisterQueryPrivileges()));
		record.save(context);
		applyToChildren(context, record, level);
		context.reply(logAndReturn(context, 55, "Perfil " + profileCode + " fue creado"));
		return;
	}

}
