package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.util.List;

public final class ListProfilesWithoutPasswords extends UserRequestHandler {

	public ListProfilesWithoutPasswords(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final String userCode = context.getLayoutMessage("ACA_ECUPRO").getString("CODIGO_ADI");
		LayoutMessage response;
		int occurs;
		int index;
		List<ServerRecord2> profiles;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACA-PROFLS"));
		response.initFields();
		response.setNull("PERFILES", -1);
		occurs = response.getOccurs("PERFILES");
		profiles = ServerRecord2.findByName(context, userCode, occurs);

		for (index = 0; index < occurs && index < profiles.size(); ++index) {
			ServerRecord2 profile;

			profile = (ServerRecord2) profiles.get(index);
			response.setInteger("CODIGO_ECU", index, Integer.valueOf(profile.getGroupCode()));
			response.setString("NOMBRE_ECU", index, profile.getRegion());
			response.setString("PASSW_ECU", index, "");
		}

		context.reply(response);
		return;
	}

}
