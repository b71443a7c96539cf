/*
 * Looks up one capability by the request's code and replies with its code, name, type and value on
 * a fresh ACA-CAP page, or with an error when the code is unknown.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.CapabilityRecord;

public final class GetCapability extends UserRequestHandler {

    public GetCapability(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_CAP");
        String code = inputMessage.getString("CODIGO");
        CapabilityRecord capability = CapabilityRecord.findByCode(context, code);
        // findByCode gives null for an unknown code, and this check must stay before the reply
        // fields that read from capability.
        if (capability == null) {
            throw new ContextException("Capacidad "+code+" no está definida");
        }

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-CAP"));
        // initFields runs after setLayout and before the first setter, the same order every reply
        // page in these handlers follows.
        outputMessage.initFields();
        outputMessage.setString ("CODIGO", capability.getCode());
        outputMessage.setString ("NOMBRE", capability.getDescription());
        outputMessage.setInteger("TIPO",   capability.getType());
        outputMessage.setString ("VALOR",  capability.getValue());
        context.reply(outputMessage);
    }
}
