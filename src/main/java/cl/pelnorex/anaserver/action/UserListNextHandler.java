/*
 * Returns the next page of users, starting from the cursor code sent back in USU_COD_NX. Each row
 * holds fuller detail: names, family, IM user, address, position and contact fields. Paging
 * follows the same rule as UserListHandler, with status 70 on the last page.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;

import java.util.List;

public final class UserListNextHandler extends UserRequestHandler {

    public UserListNextHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_L_USUA");
        // The cursor is the USU_COD_NX value returned by the previous page, passed to findAll as
        // the starting code.
        String nextCode = inputMessage.getString("USU_COD_NX");

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-L-USUA"));
        outputMessage.initFields();
        outputMessage.setNull("USUARIOS", -1);
        // The page size comes from the USUARIOS occurrence count of the ACA-L-USUA layout, not
        // from the request, so it changes only if that layout changes.
        int maxRows = outputMessage.getOccurs("USUARIOS");
        List<UserRecord> users = UserRecord.findAll(context, nextCode, maxRows);
        int i;
        // The loop stops at whichever is smaller, maxRows or the list size, so a short last page
        // leaves the remaining occurrences as initialized.
        for (i = 0 ; i < maxRows && i < users.size() ; i++) {
            UserRecord user = users.get(i);
            outputMessage.setString("USU_CODIGO",  i, user.getCode());
            outputMessage.setString("AP_PAT",      i, user.getPaternalSurname());
            outputMessage.setString("AP_MAT",      i, user.getMaternalSurname());
            outputMessage.setString("NOMBRE",      i, user.getFirstNames());
            outputMessage.setString("FAMILIA",     i, user.getFamily());
            outputMessage.setString("USUARIOIM",   i, user.getImUser());
            outputMessage.setString("DIRECCION",   i, user.getAddress());
            outputMessage.setString("COMUNA",      i, user.getCommune());
            outputMessage.setString("CIUDAD",      i, user.getCity());
            outputMessage.setString("PAIS",        i, user.getCountry());
            outputMessage.setString("CARGO",       i, user.getPosition());
            outputMessage.setString("FONO1",       i, user.getPhone1());
            outputMessage.setString("FAX",         i, user.getFax());
            outputMessage.setString("EMAIL",       i, user.getEmail());
        }
        // If rows remain after the loop, the first unsent user's code becomes the next cursor and
        // the reply uses the default status. Otherwise the cursor is cleared and status 70 tells
        // the caller there are no more pages.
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
