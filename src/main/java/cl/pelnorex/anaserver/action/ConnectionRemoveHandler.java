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
        long timestamp = parseUniqueId(context);
        String ecuMessageName = app.getEcuLinkName();
        int count = ConnectionRecord.deleteByKey(context, 'T', ecuMessageName, timestamp);
        if (count == 1) {
            context.reply("Conexión de "+terminal+" se eliminó ("+ecuMessageName+","+timestamp+")");
        } else {
            context.reply("Conexión de "+terminal+" no se eliminó ("+ecuMessageName+","+timestamp+")", -1);
        }
    }
}
