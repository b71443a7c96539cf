package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;

/**
 * <p>Handler que retorna la identificacion de la terminal
 * asociada a la solicitud.
 */
public final class TerminalInfoHandler extends AccessBase {


	public TerminalInfoHandler(ServerApp app) {
		super(app);
	}


	@Override
	public final void handle(RequestContext context) throws Exception {

		// Resolver el contexto de la solicitud
		String terminal = findTerminal(context, true).getName();

		// Retornar identificacion de terminal
		LayoutMessage reply = new LayoutMessage();
		reply.setLayout(context.getLayout("ACC-USER"));
		reply.initFields();
		reply.setString("TERMINAL", terminal);
		context.reply(reply);

	}


}
