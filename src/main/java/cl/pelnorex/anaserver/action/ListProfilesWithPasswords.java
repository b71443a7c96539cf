package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.util.List;

public final class ListProfilesWithPasswords extends UserRequestHandler {

	public ListProfilesWithPasswords(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACA_ECUPRO");
		final String userCode = request.getString("CODIGO_ADI");
		final int profileCode = request.getInteger("CODIGO_ECU");
		LayoutMessage response;
		int occurs;
		int index;
		List<ServerRecord2> profiles;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACA-PROFLS"));
		response.initFields();
		response.setNull("PERFILES", -1);
		occurs = response.getOccurs("PERFILES");
		profiles = ServerRecord2.findByGroup(context, profileCode, userCode, occurs);

		for (index = 0; index < occurs && index < profiles.size(); ++index) {
			ServerRecord2 profile;

			profile = (ServerRecord2) profiles.get(index);
			response.setInteger("CODIGO_ECU", index, Integer.valueOf(profile.getGroupCode()));
			response.setString("NOMBRE_ECU", index, profile.getRegion());
			response.setString("PASSW_ECU", index, Util.longToPassword(profile.getStamp()));
		}

		context.reply(response);
		return;
	}

}
