/*
 * Confirms that the requesting terminal is logged in and echoes the received message. The session
 * data read from the terminal record must have a non-zero profile code and type 'L'; otherwise the
 * request is rejected with the terminal's name. Administrator profiles (function part 0) get the
 * message back with no code, and all others get code 45.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.message.Message;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.DeviceRecord;

/**
 * Verifica que el terminal esté en estado login y responde el mensaje recibido.
 */
public final class TerminalStateHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public TerminalStateHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        DeviceRecord term = findTerminal(source, true);
        AccountUserData aud;
        char type;
        String name;
        int code;

        aud = term.toAccountUserData();
        type = aud.getType();
        code = aud.getCode();
        name = term.getName();
        // A code of 0 is rejected even when the type is 'L'.
        if(code==0 || type!='L')
            throw new ContextException("Terminal " + name + " no está en estado login");

        Message m;

        m = source.getMessage();
        if(Util.extractUnits(code)==0)
            source.reply(m);
        else
            source.reply(m, 45);
    }
}
