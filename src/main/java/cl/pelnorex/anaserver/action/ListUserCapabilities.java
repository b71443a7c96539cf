/*
 * Lists one page of a user's capabilities, starting at the request's code, with the page built and
 * sent by the ListCapabilities helpers.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.CapabilityRecord;

public final class ListUserCapabilities extends UserRequestHandler {

    public ListUserCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_C2U");
        String userCode = inputMessage.getString("CODIGO_ADI");
        // An unknown user ends here with an error reply, before any page is built or the
        // capability query runs.
        if (!UserRecord.exists(context, userCode)) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }

        LayoutMessage outputMessage = ListCapabilities.capabilityPage(context);
        // The request's CODIGO is the start code, and the page size is the limit.
        ListCapabilities.replyCapabilities(context, outputMessage,
                CapabilityRecord.listByUser(context, inputMessage.getString("CODIGO"), userCode, outputMessage.getOccurs("CAPACIDADES")));
    }
}
