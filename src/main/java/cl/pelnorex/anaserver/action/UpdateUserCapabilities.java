/*
 * Walks the CAPACIDADES rows of the request for one user, checking each capability code and
 * rewriting the user's value for it, then replies once.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.CapabilityRecord;
import cl.pelnorex.anaserver.procedures.C2uDelKeyCall;
import cl.pelnorex.anaserver.procedures.C2uInsAllCall;

/**
 * Sets the listed capability values of a user; an empty value removes the user's own value.
 * There is no update procedure for these values, so each is deleted and inserted again.
 */
public final class UpdateUserCapabilities extends UserRequestHandler {

    public UpdateUserCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_C2U_UPD");
        String userCode = inputMessage.getString("CODIGO_ADI");
        if (!UserRecord.exists(context, userCode)) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }
        int maxRows = inputMessage.getOccurs("CAPACIDADES");
        // The loop stops at the first null occurrence or at the occurrence count. A request whose
        // first row is null changes nothing but still gets the success reply.
        for (int i = 0 ; i < maxRows && !inputMessage.isNull("CAPACIDADES", i) ; i++) {
            String code = inputMessage.getString("CODIGO", i);
            String value = inputMessage.getString("VALOR", i);
            // An unknown code throws on its own row, after the rows before it have already been
            // deleted and inserted.
            if (!CapabilityRecord.exists(context, code)) {
                throw new ContextException("Capacidad "+code+" no está definida");
            }
            // The delete always runs, so an empty value leaves the user with no own value for the
            // code, and a non-empty value replaces any earlier one instead of being added beside
            // it.
            C2uDelKeyCall.callDelKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code, userCode);
            if (value.length() > 0) {
                C2uInsAllCall.callInsAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code, userCode, value);
            }
        }
        context.reply("Capacidades del usuario "+userCode+" se modificaron");
    }
}
