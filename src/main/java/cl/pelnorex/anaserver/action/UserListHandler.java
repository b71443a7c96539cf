/*
 * Returns one page of users (code, display name and status) starting from the code in USU_CODIGO.
 * The page size is the occurrence count of USUARIOS in ACA-LISUSU. When users remain, the next
 * one's code is returned in USU_COD_NX for the follow-up request; otherwise USU_COD_NX is empty
 * and status 70 is sent.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;

import java.util.List;

public final class UserListHandler extends UserRequestHandler {

    public UserListHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_USUADI");
        String nextCode = inputMessage.getString("USU_CODIGO");

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-LISUSU"));
        outputMessage.initFields();
        outputMessage.setNull("USUARIOS", -1);
        int maxRows = outputMessage.getOccurs("USUARIOS");
        List<UserRecord> users = UserRecord.findAll(context, nextCode, maxRows);
        int i;
        for (i = 0 ; i < maxRows && i < users.size() ; i++) {
            UserRecord user = users.get(i);
            outputMessage.setString("USU_CODIGO", i, user.getCode());
            outputMessage.setString("USU_NOMBRE", i, user.getDisplayName());
            outputMessage.setString("USU_ESTADO", i, user.getUserStatus());
        }
        // After the loop, i is the number of rows filled; a larger list means more users remain.
        // For example, with 20 occurrences and 21 users, the 21st code goes in USU_COD_NX.
        if (i < users.size()) {
            nextCode = users.get(i).getCode();
            outputMessage.setString("USU_COD_NX", nextCode);
            context.reply(outputMessage);
        } else {
            outputMessage.setString("USU_COD_NX", "");
            context.reply(outputMessage, 70);
        }
    }
}
