/*
 * Ends a terminal's session: it finds the terminal record, calls its logout, then replies with the
 * text logged under code 42, which names the originating station.
 */
package cl.pelnorex.anaserver.handler;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;


/** Atiendo fin de sesión de un terminal. */
public final class LogoutHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public LogoutHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        findTerminal(source, true).logout(source);

        source.reply(logAndReturn(source, 42, "0Fin sesión terminal " + source.getOriginatorId()));
    }
}
