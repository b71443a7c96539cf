package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ServerConfig;
import cl.pelnorex.anaserver.model.ServerRecord2;

public final class ListEcuCapabilities extends UserRequestHandler {

    public ListEcuCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_C2P");
        int profileCode = inputMessage.getInteger("CODIGO_ECU");
        if (!ServerRecord2.existsByCode(context, profileCode)) {
            throw new ContextException("Perfil "+profileCode+" no está definido");
        }

        LayoutMessage outputMessage = ListCapabilities.capabilityPage(context);
        ListCapabilities.replyCapabilities(context, outputMessage,
                ServerConfig.listPaged(context, inputMessage.getString("CODIGO"), profileCode, outputMessage.getOccurs("CAPACIDADES")));
    }
}
