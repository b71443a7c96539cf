/*
 * Resets a terminal. It reads the terminal's recent connection records and, if a user code was
 * sent, requires it to match the user on the first record. It then deletes the terminal's
 * connection records, sends an ABORT CLIENT command for it to NETSWITCH.COMMAND, and confirms.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ConnectionRecord;

import java.util.List;

public final class TerminalResetHandler extends UserRequestHandler {

    public TerminalResetHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_TERM");
        String targetTerminal = inputMessage.getString("TERMINAL");
        if (targetTerminal == null || targetTerminal.length() == 0) {
            throw new ContextException("No se suministró nombre de terminal");
        }
        List<ConnectionRecord> terminalRecords = ConnectionRecord.listRecent(context, "T", targetTerminal);
        if (terminalRecords == null || terminalRecords.size() == 0) {
            throw new ContextException("No hay registros de login para el terminal "+targetTerminal);
        }
        // The user of the first listed record is the one compared against the request.
        String expectedUser = terminalRecords.get(0).getUser();
        String requestedUser = inputMessage.getString("CODIGO_ADI");
        // An empty CODIGO_ADI skips the user match; a non-empty one must equal the connected user
        // exactly.
        if (requestedUser.length() > 0 && !requestedUser.equals(expectedUser)) {
            throw new ContextException("Usuario "+expectedUser+" está conectado al terminal "+targetTerminal);
        }
        ConnectionRecord.deleteByTerminal(context, targetTerminal);
        // The terminal name is quoted inside the command, and the command's reply is not examined
        // before confirming the reset.
        String abortCommand = "ABORT CLIENT \""+targetTerminal+"\"";
        app.sendRequest("NETSWITCH.COMMAND", abortCommand);

        context.reply("Terminal "+targetTerminal+" fue reinicializado");
    }
}
