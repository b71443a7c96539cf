package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerRecord;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.io.Serializable;

public final class CreateProfile extends AccessBase {

	public CreateProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACC_DEFNUE");
		final int grp = request.getInteger("GRP").intValue();
		final int ofi = request.getInteger("OFI").intValue();
		final int fnc = request.getInteger("FNC").intValue();
		final int profileCode = Util.combineCode(grp, ofi, fnc);

		if (ServerRecord2.existsByCode(context, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " ya está definido");
		}

		final AccountUserData user = findAccount(context);
		final int level = checkHierarchy(user.getCode(), profileCode);

		if (level < 0) {
			throw new ContextException("No posee privilegios para ingresar perfil " + profileCode);
		}

		final ServerRecord2 record;

		record = new ServerRecord2();
		record.setGroupCode(profileCode);
		record.setKind(request.getChar("CLASE_PD").charValue());
		record.setAmount(request.getNumber("HORA_INIC"));
		record.setTotal(request.getNumber("HORA_FIN"));
		record.setStatus(Util.dateToInt(request.getDate("EXP")));
		record.setFlag4(request.getChar("BLOQUEO").charValue());

		final String name;

		name = request.getString("NAME");

		if (name.length() == 0) {
			throw new ContextException("No se sumunistró un nombre del perfil");
		}

		record.setRegion(name);

		final char table;
		final char period;

		table = request.getChar("NPASSW").charValue();
		period = request.getChar("CPASSW").charValue();

		if (table != 'S' && (period == 'C' || period == 'S')) {
			throw new ContextException("No permite cambio de contraseña pero obliga a cambiarla");
		}

		record.setFlag1(table);
		record.setFlag3(period);

		char userType = request.getChar("TUSUARIO").charValue();
		final char userSwitch;

		// a user below the group level can only create profiles of its own user type
		if (user.getCode() % 1000000 != 0) {
			switch (userSwitch = user.getUserSwitch()) {
				case 'A':
				case 'C':
				case 'D':
				case 'O':
				case 'R':
					userType = userSwitch;
					break;
				default:
					break;
			}
		}

		record.setFlag2(userType);

		final String password = request.getString("PASSWORD");

		if (password.length() == 0) {
			throw new ContextException("Debe suministrar una contraseña");
		}

		record.setStamp(Util.passwordToLong(password));
		record.setLimit(request.getInteger("DIAS_PASSW").intValue());

		if (table != 'S' && record.getLimit() > 0) {
			throw new ContextException("No permite cambio de contraseña pero tiene días de vigencia");
		}

		final char passwordSwitch;

		passwordSwitch = user.getPasswordSwitch();

		if (table == 'S' && period == 'N') {
			record.setOffset(0);
		} else if (table == 'N' && passwordSwitch == 'S') {
			record.setOffset(99991030);
		} else if (table == 'C') {
			record.setOffset(0);
		} else {
			record.setOffset(Util.today());
		}

		final String initialProgram;

		initialProgram = request.getString("PROG_INI");

		if (initialProgram.length() == 0) {
			if (fnc != 0) {
				throw new ContextException("Debe suministrar nombre del programa inicial");
			}

			record.setLabel("NO TIENE");
		} else {
			record.setLabel(initialProgram);
		}

		final String family = request.getString("FAMILIA");

		if (!ProfileRecord.exists(context, family)) {
			throw new ContextException("Familia " + family + " no está definida");
		}

		if (fnc != 0 && !family.equals(user.getFamily())) {
			throw new ContextException("No puede cambiar familia de terminales");
		}

		record.setNote(family);
		record.clearPages();

		int termCount = 0;
		final int occurs = request.getOccurs("TERM");

		for (int idx = 0; idx < occurs; ++idx) {
			final String terminal;

			terminal = request.getString("TERM", idx);

			if (terminal == null || terminal.length() == 0) {
				continue;
			}

			final ServerRecord terminalRecord;

			if ((terminalRecord = ServerRecord.findByIdentifier(context, terminal)) == null) {
				throw new ContextException("Terminal " + terminal + " no está definido");
			}

			final String terminalFamily;

			terminalFamily = terminalRecord.getDescription();

			if (!family.equals(terminalFamily) && !"ASI".equals(terminalFamily)) {
				throw new ContextException("Terminal " + terminal + " no pertenece a la familia del perfil");
			}

			record.setPage(termCount, terminal);
			++termCount;
		}

		record.setCount(termCount);
		readPrivileges(record, request);
		record.setName(intersectMasks(record.getName(), user.getPrivateMessage()));
		record.setAddress(intersectMasks(record.getAddress(), user.getPrivateVarLow()));
		record.setPhone(intersectMasks(record.getPhone(), user.getPrivateVarMid()));
		record.setEmail(intersectMasks(record.getEmail(), user.getPrivateRegLow()));
		record.setCity(intersectMasks(record.getCity(), user.getPrivateRegMid()));
		record.save(context);
		applyToChildren(context, record, level);
		context.reply((Serializable) logAndReturn(context, 55, "Perfil " + profileCode + " fue creado"));
		return;
	}

}
