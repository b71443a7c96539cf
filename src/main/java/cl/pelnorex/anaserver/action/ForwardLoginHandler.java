/*
 * Forwards a login request unchanged to one of two ACCSER services and passes that service's
 * success message back to the original requester. handle returns once the sub-request is sent, and
 * the reply to the caller is sent later from the listener rather than from handle.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.server.ReplyEvent;
import cl.netswitch.lib.server.ReplyListener;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;

public final class ForwardLoginHandler extends UserRequestHandler {

    public ForwardLoginHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACC_LOGIN");
        int code = inputMessage.getInteger("CODE");
        // For example, if Util.extractUnits(CODE) returns 0 the request goes to ACCSER.ACC-INIW;
        // any other value sends it to ACCSER.ACC-LOGINW.
        boolean init = (Util.extractUnits(code) == 0);
        String serviceName = "ACCSER."+(init ? "ACC-INIW" : "ACC-LOGINW");
        // The original message is forwarded as-is, and the listener answers
        // replyEvent.getRequest() so the reply reaches the caller of this request.
        context.getEvent().sendSubRequest(serviceName, context.getMessage(), new ReplyListener() {
            @Override public final void handleReply(ReplyEvent replyEvent) throws Exception {
                replyEvent.getRequest().sendReply(replyEvent.getSuccessMessage());
            }
        });
    }
}
