/*
 * Checks a profile login request and, if it passes, runs the ACC-INIW initialization on the
 * caller's behalf using the profile's stored password. The input text is parsed with a fixed
 * layout built in the constructor. The checks run in order (profile code units, login code, user
 * existence, profile existence), and the first failure throws ContextException. The sub-request is
 * a blocking app.sendRequest whose text and status are returned unchanged.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.FieldType;
import cl.netswitch.lib.layout.Layout;
import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

public final class LoginProfileHandler extends UserRequestHandler {

    /**
     * Built once per handler instance and reused by every handle call: two 7-digit numeric codes
     * defaulting to 0, a 6-character ECU password and two 40-character user fields.
     */
    private final Layout layout = new Layout();

    public LoginProfileHandler(ServerApp server) {
        super(server);
        layout.setName("ACA-LOGPR2");
        layout.addField(FieldType.NUMERIC, "CODIGO-ECU",       7, 0, "0");
        layout.addField(FieldType.NUMERIC, "CODIGO-ECU-LOGIN", 7, 0, "0");
        layout.addField(FieldType.TEXT,    "PASSWORD-ECU",     6, 0, "");
        layout.addField(FieldType.TEXT,    "CODIGO-ADI",      40, 0, "");
        layout.addField(FieldType.TEXT,    "PASSWORD-ADI",    40, 0, "");
        // Runs after the last addField so the layout is finished before any request is parsed with
        // it.
        layout.complete(null);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getTextMessage();
        inputMessage.setLayout(layout);
        int code = inputMessage.getInteger("CODIGO_ECU");
        int units = Util.extractUnits(code);
        // A profile code whose extracted units are non-zero is refused before any lookup.
        if (units != 0) {
            throw new ContextException("Perfil "+code+" no puede hacer login");
        }
        int loginCode = inputMessage.getInteger("CODIGO_ECU_LOGIN");
        if (loginCode != 0) {
            throw new ContextException("Perfil "+loginCode+" no puede realizar esta operación");
        }
        String userCode = inputMessage.getString("CODIGO_ADI");
        if (!UserRecord.exists(context, userCode)) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }
        ProfileRecord profile = ProfileRecord.findByCode(context, code);
        if (profile == null) {
            throw new ContextException("Perfil "+code+" no está definido");
        }
        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACC-LOGIN"));
        outputMessage.initFields();
        outputMessage.setInteger("CODE",     code);
        // The profile password is stored as a long and turned back into text by
        // Util.longToPassword for the ACC-LOGIN PASSWORD field.
        outputMessage.setString ("PASSWORD", Util.longToPassword(profile.getPassword()));
        Message subReply = app.sendRequest("ACCSER.ACC-INIW", outputMessage.getTextTrim());
        // The sub-reply status is passed through, so an error status from ACCSER reaches the
        // caller unchanged.
        context.reply(subReply.getText(), subReply.getStatus());
    }
}
