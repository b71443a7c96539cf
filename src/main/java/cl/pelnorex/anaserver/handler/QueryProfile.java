/*
 * Returns a stored profile in the ACC-DEFNUE layout, whose field names match those CreateProfile
 * reads. The code built from the ACC_QUIEN request must exist. The password and the two IMP fields
 * are sent empty. Privileges are filled by writePrivileges, and terminal slots are copied last.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ProfileRecord;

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
		final ProfileRecord record;

		request = context.getLayoutMessage("ACC_QUIEN");
		grp = request.getInteger("GRP");
		ofi = request.getInteger("OFI");
		fnc = request.getInteger("FNC");
		fullCode = Util.combineCode(grp, ofi, fnc);
		record = ProfileRecord.findByCode(context, fullCode);

		if (record == null) {
			throw new ContextException("Perfil " + fullCode + " no está definido");
		}

		final LayoutMessage response;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACC-DEFNUE"));
		response.initFields();
		// GRP, OFI and FNC are echoed from the request rather than split back out of the stored
		// code.
		response.setInteger("GRP", grp);
		response.setInteger("OFI", ofi);
		response.setInteger("FNC", fnc);
		response.setString("PASSWORD", "");
		response.setString("NAME", record.getName());
		response.setChar("NPASSW", record.getPasswordChangeAllowed());
		response.setChar("CPASSW", record.getPasswordChangeMode());
		response.setChar("BLOQUEO", record.getLockStatus());
		response.setNumber("HORA_INIC", record.getStartTime());
		response.setNumber("HORA_FIN", record.getEndTime());
		response.setInteger("DIAS_PASSW", record.getPasswordExpiryDays());
		response.setChar("TUSUARIO", record.getUserType());
		response.setChar("CLASE_PD", record.getPdClass());
		response.setString("PROG_INI", record.getInitialProgram());
		response.setString("FAMILIA", record.getFamily());
		response.setString("IMPFAM", "");
		response.setString("IMPREDET", "");
		// The expiry is stored as an int and turned back into a date by Util.intToDate for the
		// reply.
		response.setDate("EXP", Util.intToDate(record.getExpiryDate()));
		writePrivileges(context, response, record);

		int occurs = response.getOccurs("TERM");
		String terminal;

		// At most 16 terminal slots are copied, even if the layout holds more; a null or empty
		// slot leaves that response field as initFields set it.
		for (int idx = 0; idx < occurs && idx < 16; ++idx) {
			terminal = record.getTerminal(idx);

			if (terminal != null && terminal.length() > 0) {
				response.setString("TERM", idx, terminal);
			}
		}

		context.reply(response);
		return;
	}

}
