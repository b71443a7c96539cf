/*
 * Replies with one page of a user's profiles, starting from the requested profile code. Each row
 * carries the code, the name and the stored password turned into text by Util.longToPassword. The
 * page size is the PERFILES occurrence count of the ACA-PROFLS layout, and the same count caps the
 * query.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ProfileRecord;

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
		List<ProfileRecord> profiles;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACA-PROFLS"));
		response.initFields();
		response.setNull("PERFILES", -1);
		occurs = response.getOccurs("PERFILES");
		profiles = ProfileRecord.listByUserFrom(context, profileCode, userCode, occurs);

		// Both bounds are checked because the query may return fewer profiles than the layout
		// holds; with 10 occurrences and 4 profiles, only rows 0 to 3 are filled.
		for (index = 0; index < occurs && index < profiles.size(); ++index) {
			ProfileRecord profile;

			profile = profiles.get(index);
			response.setInteger("CODIGO_ECU", index, profile.getCode());
			response.setString("NOMBRE_ECU", index, profile.getName());
			response.setString("PASSW_ECU", index, Util.longToPassword(profile.getPassword()));
		}

		context.reply(response);
		return;
	}

}
