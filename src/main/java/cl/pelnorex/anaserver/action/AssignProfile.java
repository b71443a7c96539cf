package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ServerNote;

import java.io.Serializable;

public final class AssignProfile extends UserRequestHandler {

	public AssignProfile(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final LayoutMessage request = context.getLayoutMessage("ACA_ECUPRO");
		final String userCode = request.getString("CODIGO_ADI");
		final int profileCode = request.getInteger("CODIGO_ECU");

		if (ServerNote.existsWith(context, userCode, profileCode)) {
			throw new ContextException("Perfil " + profileCode + " está asignado al usuario " + userCode);
		}

		ServerNote note;

		note = new ServerNote();
		note.setDescription(userCode);
		note.setQuantity(profileCode);
		note.save(context);
		context.reply((Serializable) ("Perfil " + profileCode + " fue asignado al usuario " + userCode));
		return;
	}

}
