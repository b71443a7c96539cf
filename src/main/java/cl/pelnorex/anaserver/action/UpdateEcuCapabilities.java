/*
 * Walks the CAPACIDADES rows of the request for one profile. For each row it checks the code, then
 * deletes, updates or inserts the profile's value, and it replies once all rows are done.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.CapabilityRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.procedures.C2pDelKeyCall;
import cl.pelnorex.anaserver.procedures.C2pInsAllCall;
import cl.pelnorex.anaserver.procedures.C2pUpdAllCall;

/**
 * Sets the listed capability values of a profile; an empty value removes the profile's own value.
 */
public final class UpdateEcuCapabilities extends UserRequestHandler {

    public UpdateEcuCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_C2P_UPD");
        int profileCode = inputMessage.getInteger("CODIGO_ECU");
        if (!ProfileRecord.existsByCode(context, profileCode)) {
            throw new ContextException("Perfil "+profileCode+" no está definido");
        }
        int maxRows = inputMessage.getOccurs("CAPACIDADES");
        // The loop ends at the first null occurrence or at the layout's occurrence count, so rows
        // after a null one are never read.
        for (int i = 0 ; i < maxRows && !inputMessage.isNull("CAPACIDADES", i) ; i++) {
            String code = inputMessage.getString("CODIGO", i);
            String value = inputMessage.getString("VALOR", i);
            // Checked row by row inside the loop, so an unknown code throws after earlier rows
            // have already been written through the connection.
            if (!CapabilityRecord.exists(context, code)) {
                throw new ContextException("Capacidad "+code+" no está definida");
            }
            // Update comes first, and an insert follows only when the update reports 0 rows. A
            // value "5" for a code the profile has no row for updates nothing and is then
            // inserted, while an existing row is overwritten.
            if (value.length() == 0) {
                C2pDelKeyCall.callDelKey(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code, profileCode);
            } else if (C2pUpdAllCall.callUpdAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)",
                    code, profileCode, value).getUpdatedRows() == 0) {
                C2pInsAllCall.callInsAll(context.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", code, profileCode, value);
            }
        }
        context.reply("Capacidades del perfil "+profileCode+" se modificaron");
    }
}
