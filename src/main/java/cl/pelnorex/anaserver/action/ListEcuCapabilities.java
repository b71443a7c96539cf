/*
 * Lists one page of a profile's capabilities, starting at the request's code. It checks first that
 * the profile exists, then uses the shared page helpers of ListCapabilities.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.CapabilityRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

public final class ListEcuCapabilities extends UserRequestHandler {

    public ListEcuCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_C2P");
        int profileCode = inputMessage.getInteger("CODIGO_ECU");
        if (!ProfileRecord.existsByCode(context, profileCode)) {
            throw new ContextException("Perfil "+profileCode+" no está definido");
        }

        LayoutMessage outputMessage = ListCapabilities.capabilityPage(context);
        // CODIGO is the start code, and the page's CAPACIDADES occurrence count is passed as the
        // limit, so the query is sized to one page as in ListCapabilities.
        ListCapabilities.replyCapabilities(context, outputMessage,
                CapabilityRecord.listByProfile(context, inputMessage.getString("CODIGO"), profileCode, outputMessage.getOccurs("CAPACIDADES")));
    }
}
