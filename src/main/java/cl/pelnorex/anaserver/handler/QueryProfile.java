package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ServerRecord2;

public final class QueryProfile extends AccessBase {

	public QueryProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request;
		final int grp;
		final int ofi;
		final int fnc;
		final int fullCode;
		final ServerRecord2 record;

		request = context.getLayoutMessage("ACC_QUIEN");
		grp = request.getInteger("GRP").intValue();
		ofi = request.getInteger("OFI").intValue();
		fnc = request.getInteger("FNC").intValue();
		fullCode = Util.combineCode(grp, ofi, fnc);
		record = ServerRecord2.findByCode(context, fullCode);

		if (record == null) {
			throw new ContextException("Perfil " + fullCode + " no está definido");
		}

		final LayoutMessage response;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACC-DEFNUE"));
		response.initFields();
		response.setInteger("GRP", Integer.valueOf(grp));
		response.setInteger("OFI", Integer.valueOf(ofi));
		response.setInteger("FNC", Integer.valueOf(fnc));
		response.setString("PASSWORD", "");
		response.setString("NAME", record.getRegion());
		response.setChar("NPASSW", Character.valueOf(record.getFlag1()));
		response.setChar("CPASSW", Character.valueOf(record.getFlag3()));
		response.setChar("BLOQUEO", Character.valueOf(record.getFlag4()));
		response.setNumber("HORA_INIC", record.getAmount());
		response.setNumber("HORA_FIN", record.getTotal());
		response.setInteger("DIAS_PASSW", Integer.valueOf(record.getLimit()));
		response.setChar("TUSUARIO", Character.valueOf(record.getFlag2()));
		response.setChar("CLASE_PD", Character.valueOf(record.getKind()));
		response.setString("PROG_INI", record.getLabel());
		response.setString("FAMILIA", record.getNote());
		response.setString("IMPFAM", "");
		response.setString("IMPREDET", "");
		response.setDate("EXP", Util.intToDate(record.getStatus()));
		writePrivileges(context, response, record);

		int occurs = response.getOccurs("TERM");
		String terminal;

		for (int idx = 0; idx < occurs && idx < 16; ++idx) {
			terminal = record.getPage(idx);

			if (terminal != null && terminal.length() > 0) {
				response.setString("TERM", idx, terminal);
			}
		}

		context.reply(response);
		return;
	}

}
