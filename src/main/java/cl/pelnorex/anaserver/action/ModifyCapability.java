/*
 * Updates the name and type of an existing capability, found by its code, and replies with a
 * confirmation.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.CapUpdAllProc;

public final class ModifyCapability extends UserRequestHandler {

    public ModifyCapability(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_CAP");
        String code = inputMessage.getString("CODIGO");
        int count = CapUpdAllProc.callCapUpdAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                code, inputMessage.getString("NOMBRE"), inputMessage.getInteger("TIPO")).getUpdatedRows();
        // The update doubles as the existence check. A reported count of 0 updated rows means the
        // code is unknown and becomes an error reply, while a positive count leads to the
        // confirmation.
        if (count == 0) {
            throw new ContextException("Capacidad "+code+" no está definida");
        }
        context.reply("Capacidad "+code+" se modificó");
    }
}
