/*
 * Records a user's connection for the request's originating terminal. When registerConnection
 * reports success, it replies naming the terminal, the link name and the unique id.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;

public final class UpdateTerminalConnection extends UserRequestHandler {

    public UpdateTerminalConnection(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage textMessage = context.getLayoutMessage("ACA-TERM");
        String terminal = textMessage.getString("TERMINAL");
        String userCode = textMessage.getString("CODIGO_ADI");
        if (!UserRecord.exists(context, userCode)) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }
        // The originator id is cut at its first dash, so "TERM01-2" is registered as "TERM01". The
        // request's TERMINAL field is used only in the reply text. With a false result, this
        // handler sends no reply.
        if (registerConnection(context, userCode, Util.stripDashSuffix(context.getOriginatorId()))) {
            context.reply("Conexión de "+terminal+" se registró ("+app.getEcuLinkName()+","+parseUniqueId(context)+")");
        }
    }
}
