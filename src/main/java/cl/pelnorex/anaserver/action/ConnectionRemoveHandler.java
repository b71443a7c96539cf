/*
 * Deletes one terminal connection record and reports the outcome. The request text is re-read with
 * the ACA-TERM layout to get the terminal name, and the record is keyed by type 'T', this server's
 * ECU link name and the parsed unique id; the reply echoes those keys.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ConnectionRecord;

public final class ConnectionRemoveHandler extends UserRequestHandler {

    public ConnectionRemoveHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage textMessage = context.getTextMessage();
        textMessage.setLayout(context.getLayout("ACA-TERM"));
        String terminal = textMessage.getString("TERMINAL");
        long uniqueId = parseUniqueId(context);
        String ecuLinkName = app.getEcuLinkName();
        // Only a count of exactly one is reported as removed; any other count, including zero,
        // gets the not-removed reply with status -1.
        int count = ConnectionRecord.deleteByKey(context, 'T', ecuLinkName, uniqueId);
        if (count == 1) {
            context.reply("Conexión de "+terminal+" se eliminó ("+ecuLinkName+","+uniqueId+")");
        } else {
            context.reply("Conexión de "+terminal+" no se eliminó ("+ecuLinkName+","+uniqueId+")", -1);
        }
    }
}
