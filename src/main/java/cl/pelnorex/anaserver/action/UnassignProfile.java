/*
 * Removes a profile assignment from a user. The pair from the ACA_ECUPRO request must already
 * exist, or a ContextException is thrown. The deletion goes through U2pDelKeyProcedure with a
 * fixed process id, a fixed number and a fixed IP text, and a confirmation text is then replied.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserProfileRecord;
import cl.pelnorex.anaserver.procedures.U2pDelKeyProcedure;


public final class UnassignProfile extends UserRequestHandler {

	/**
	 * Process id and IP label handed to the delete procedure on every call.
	 */
	private static final String PROCESSID = "ANASERVER";
	private static final String IP = "(ANASERVER)";

	public UnassignProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACA_ECUPRO");
		final String userCode = request.getString("CODIGO_ADI");
		final int profileCode = request.getInteger("CODIGO_ECU");
		UserProfileRecord assignment;

		if (!UserProfileRecord.existsWith(context, userCode, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " no está asignado al usuario " + userCode);
		}

		// The record only holds the user and profile code for the procedure call; it is never
		// saved.
		assignment = new UserProfileRecord();
		assignment.setUser(userCode);
		assignment.setProfileCode(profileCode);
		U2pDelKeyProcedure.delKey(context.getConnection(), PROCESSID, 9999999, IP, assignment.getUser(), assignment.getProfileCode()).getDeletedRows().intValue();
		context.reply("Perfil " + profileCode + " desasignado del usuario " + userCode);
		return;
	}

}
