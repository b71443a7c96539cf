package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ClinicalRecord;

import java.util.List;

public final class UserListNextHandler extends UserRequestHandler {

    public UserListNextHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_L_USUA");
        String nextCode = inputMessage.getString("USU_COD_NX");

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-L-USUA"));
        outputMessage.initFields();
        outputMessage.setNull("USUARIOS", -1);
        int maxRows = outputMessage.getOccurs("USUARIOS");
        List<ClinicalRecord> users = ClinicalRecord.findAll(context, nextCode, maxRows);
        int i;
        for (i = 0 ; i < maxRows && i < users.size() ; i++) {
            ClinicalRecord user = users.get(i);
            outputMessage.setString("USU_CODIGO",  i, user.getAlias());
            outputMessage.setString("AP_PAT",      i, user.getGivenName());
            outputMessage.setString("AP_MAT",      i, user.getMiddleName());
            outputMessage.setString("NOMBRE",      i, user.getPaternalSurname());
            outputMessage.setString("FAMILIA",     i, user.getNotes());
            outputMessage.setString("USUARIOIM",   i, user.getComment());
            outputMessage.setString("DIRECCION",   i, user.getReference());
            outputMessage.setString("COMUNA",      i, user.getDepartment());
            outputMessage.setString("CIUDAD",      i, user.getSection());
            outputMessage.setString("PAIS",        i, user.getBed());
            outputMessage.setString("CARGO",       i, user.getStatus());
            outputMessage.setString("FONO1",       i, user.getRoom());
            outputMessage.setString("FAX",         i, user.getUnit());
            outputMessage.setString("EMAIL",       i, user.getService());
        }
        if (i < users.size()) {
            nextCode = users.get(i).getAlias();
            outputMessage.setString("USU_COD_NX", nextCode);
            context.reply(outputMessage);
        } else {
            outputMessage.setString("USU_COD_NX", "");
            context.reply(outputMessage, 70);
        }
    }
}
