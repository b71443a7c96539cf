/*
 * Answers a session reset for the caller's own account, whose code is looked up as a profile and
 * passed through checkProfileAccess. A network-wide suspension flag is honoured, and the reply
 * action code is picked from the result of Util.extractMillions.
 */
package cl.pelnorex.anaserver.handler;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

public final class ResetSession extends AccessBase {

	public ResetSession(ServerApp app) {
		super(app);
	}

	@Override
	public final void handle(final RequestContext context) throws Exception {
		final int profileCode;
		final ProfileRecord profile;

		profileCode = findAccount(context).getCode();
		profile = ProfileRecord.findByCode(context, profileCode);

		if (profile == null) {
			throw new ContextException("Perfil " + profileCode + " no está definido");
		}

		final char currentSwitch;
		final TerminalRecord networkState;

		checkProfileAccess(context, profile);
		currentSwitch = profile.getUserType();
		networkState = TerminalRecord.findByIdentifier(context, "      ESTADO-RED");

		// The suspension applies only when the ESTADO-RED terminal entry exists, the profile's
		// user type is neither A nor D, and the first character of that entry's text is S.
		if (networkState != null && currentSwitch != 'A' && currentSwitch != 'D' && Util.charAt(networkState.getText1(), 0) == 'S') {
			throw new ContextException("Servicio suspendido para toda la red");
		}

		final int action;

		// Results 1 to 9 map to action codes 45 to 53 in step, so 3 gives 47; any other result,
		// such as 0, gives 44.
		switch (Util.extractMillions(profileCode)) {
			case 1:
				action = 45;
				break;
			case 2:
				action = 46;
				break;
			case 3:
				action = 47;
				break;
			case 4:
				action = 48;
				break;
			case 5:
				action = 49;
				break;
			case 6:
				action = 50;
				break;
			case 7:
				action = 51;
				break;
			case 8:
				action = 52;
				break;
			case 9:
				action = 53;
				break;
			default:
				action = 44;
				break;
		}

		context.reply("Reinicio de sesión (posible cambio ECU1 ECU2)", action);
		return;
	}

}
