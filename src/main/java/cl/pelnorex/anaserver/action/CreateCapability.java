/*
 * Creates a capability from the request's code, name and type, refusing a code that is already
 * defined, and replies with a confirmation text.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.CapabilityRecord;
import cl.pelnorex.anaserver.procedures.CapInsAllProc;

public final class CreateCapability extends UserRequestHandler {

    public CreateCapability(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_CAP");
        String code = inputMessage.getString("CODIGO");
        // Checked before the insert, so a duplicate code ends in an error reply that names the
        // code, and the insert procedure is not called.
        if (CapabilityRecord.exists(context, code)) {
            throw new ContextException("Capacidad "+code+" está definida");
        }
        // Only code, name and type are taken from the request; no VALOR is read or sent here.
        CapInsAllProc.callCapInsAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code, inputMessage.getString("NOMBRE"), inputMessage.getInteger("TIPO"));
        context.reply("Capacidad "+code+" fue creada");
    }
}
