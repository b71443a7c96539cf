package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ServerNote;
import cl.pelnorex.anaserver.model.ServerRecord2;
import cl.pelnorex.anaserver.procedures.PerDelChildrenCall;
import cl.pelnorex.anaserver.procedures.PerDelKeyCall;

import java.io.Serializable;
import java.sql.Connection;

public final class DeleteProfile extends AccessBase {

	public DeleteProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACC_LIS");
		final int profileCode = Util.combineCode(request.getInteger("GRP").intValue(), request.getInteger("OFI").intValue(), request.getInteger("FNC").intValue());
		final ServerRecord2 profile;

		profile = ServerRecord2.findByCode(context, profileCode);

		if (profile == null) {
			throw new ContextException("Perfil " + profileCode + " no está definido");
		}

		if (ServerRecord2.existsByStatus(context, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " está asignado a usuarios");
		}

		final int level;

		level = checkHierarchy(findAccount(context).getCode(), profileCode);

		if (level < 0) {
			throw new ContextException("No posee privilegios para eliminar perfil " + profileCode);
		}

		final Connection keyConnection = context.getConnection();

		PerDelKeyCall.deleteKey(keyConnection, "ANASERVER", Integer.valueOf(9999999), "(ANASERVER)", Integer.valueOf(profile.getGroupCode())).getDeletedRows().intValue();

		final Connection childrenConnection = context.getConnection();

		PerDelChildrenCall.deleteChildren(childrenConnection, "ANASERVER", Integer.valueOf(9999999), "(ANASERVER)", Integer.valueOf(profile.getGroupCode()), Integer.valueOf(level)).getDeletedRows().intValue();
		ServerNote.deleteByCode(context, profile.getGroupCode());
		context.reply((Serializable) logAndReturn(context, 57, "Perfil " + profileCode + " fue eliminado"));
		return;
	}

}
