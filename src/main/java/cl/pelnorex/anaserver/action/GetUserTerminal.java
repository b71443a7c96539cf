/*
 * Replies with the terminal a user is connected at. The user must exist and have at least one
 * connection row of type T. The first such row supplies the terminal, which goes back with the
 * user code in an ACA-TERM reply.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.ConnectionRecord;

import java.util.List;

public final class GetUserTerminal extends UserRequestHandler {

    public GetUserTerminal(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage textMessage = context.getLayoutMessage("ACA-TERM");
        String userCode = textMessage.getString("CODIGO_ADI");
        if (!UserRecord.exists(context, userCode)) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }
        // Type "T" with a limit of 1 asks for a single connection of the user; only the first row
        // is read below.
        List<ConnectionRecord> userRecords = ConnectionRecord.listByUser(context, "T", userCode, 1);
        // A defined user with no such row gets a different error from an unknown user.
        if (userRecords.size() == 0) {
            throw new ContextException("Usuario "+userCode+" no está conectado");
        }

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-TERM"));
        outputMessage.initFields();
        outputMessage.setString("TERMINAL", userRecords.get(0).getTerminal());
        outputMessage.setString("CODIGO_ADI", userCode);
        context.reply(outputMessage);
    }
}
