/*
 * Assigns a profile to a user: it reads the user code and profile code from the ACA_ECUPRO request
 * and rejects the pair if that assignment already exists. Otherwise it saves a new
 * UserProfileRecord and replies with a confirmation text.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserProfileRecord;


public final class AssignProfile extends UserRequestHandler {

	public AssignProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACA_ECUPRO");
		final String userCode = request.getString("CODIGO_ADI");
		final int profileCode = request.getInteger("CODIGO_ECU");

		// The existence check runs before the insert, so a duplicate pair ends in a
		// ContextException instead of producing a second record.
		if (UserProfileRecord.existsWith(context, userCode, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " está asignado al usuario " + userCode);
		}

		UserProfileRecord assignment;

		assignment = new UserProfileRecord();
		assignment.setUser(userCode);
		assignment.setProfileCode(profileCode);
		assignment.save(context);
		context.reply("Perfil " + profileCode + " fue asignado al usuario " + userCode);
		return;
	}

}
