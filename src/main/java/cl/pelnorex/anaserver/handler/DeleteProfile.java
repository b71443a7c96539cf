/*
 * Deletes a profile given as group, office and function parts in an ACC_LIS request. The profile
 * must exist and must not be assigned to any user, and the caller's account must reach it in the
 * hierarchy. Only then do the two delete procedures run, one for the profile key and one for its
 * children at the level found. The user-profile rows are removed after that, and the reply is
 * logged with code 57.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserProfileRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.procedures.PerDelChildrenCall;
import cl.pelnorex.anaserver.procedures.PerDelKeyCall;


public final class DeleteProfile extends AccessBase {

	public DeleteProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACC_LIS");
		final int profileCode = Util.combineCode(request.getInteger("GRP"), request.getInteger("OFI"), request.getInteger("FNC"));
		final ProfileRecord profile;

		profile = ProfileRecord.findByCode(context, profileCode);

		if (profile == null) {
			throw new ContextException("Perfil " + profileCode + " no está definido");
		}

		// This runs before the hierarchy test, so an assigned profile is refused even for an
		// account that could otherwise delete it.
		if (ProfileRecord.isAssignedToUsers(context, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " está asignado a usuarios");
		}

		final int level;

		// A negative level refuses the delete; a level of 0 or more is passed on to the children
		// deletion.
		level = checkHierarchy(findAccount(context).getCode(), profileCode);

		if (level < 0) {
			throw new ContextException("No posee privilegios para eliminar perfil " + profileCode);
		}

		PerDelKeyCall.deleteKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", profile.getCode()).getDeletedRows().intValue();
		PerDelChildrenCall.deleteChildren(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", profile.getCode(), level).getDeletedRows().intValue();
		UserProfileRecord.deleteByProfile(context, profile.getCode());
		context.reply(logAndReturn(context, 57, "Perfil " + profileCode + " fue eliminado"));
		return;
	}

}
