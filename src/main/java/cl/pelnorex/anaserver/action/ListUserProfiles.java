/*
 * Lists the profiles visible to a user, paging by profile code. The user must exist. Up to one
 * page of profiles from the start code is then fetched and filtered by the user's family. The
 * reply carries the code where the next page should begin, or 0 with reply code 70 once the
 * fetched list has been used up.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.util.List;

public final class ListUserProfiles extends UserRequestHandler {

	public ListUserProfiles(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACA_ECUPRO");
		final int startCode = request.getInteger("CODIGO_ECU");
		final String userCode = request.getString("CODIGO_ADI");
		final UserRecord user;

		user = UserRecord.findByCode(context, userCode);

		if (user == null) {
			throw new ContextException("Usuario " + userCode + " no está definido");
		}

		final String family = user.getFamily();
		LayoutMessage response;
		int index;
		int count;
		int occurs;
		List<ProfileRecord> profiles;

		response = new LayoutMessage();
		response.setLayout(context.getLayout("ACA-LISPRO"));
		response.initFields();
		response.setNull("PERFILES", -1);
		index = 0;
		count = 0;
		occurs = response.getOccurs("PERFILES");
		// At most occurs profiles are fetched, and the filter can drop some of them, so a page may
		// hold fewer rows than the layout allows.
		profiles = ProfileRecord.findFrom(context, startCode, occurs);

		for (/* empty */; index < profiles.size(); ++index) {
			ProfileRecord profile;

			// index and count diverge here: index walks the fetched list, while count is the next
			// free response row and the number of rows written so far.
			if (count >= occurs) {
				break;
			}

			profile = profiles.get(index);

			// only profiles of the user's family, unless the user belongs to every family
			if (!(profile.getFamily().equals(family) || "ASI".equals(family))) {
				continue;
			}

			response.setInteger("CODIGO_ECU", count, profile.getCode());
			response.setString("NOMBRE_ECU", count, profile.getName());
			++count;
		}

		if (index >= profiles.size()) {
			response.setInteger("COD_ECU_NX", 0);
			context.reply(response, 70);
			return;
		}

		response.setInteger("COD_ECU_NX", profiles.get(index).getCode());
		context.reply(response);
		return;
	}

}
