/*
 * Replies with one page of capabilities, starting at the request's code. capabilityPage and
 * replyCapabilities are package-visible, so the profile and user listing handlers build the same
 * page: an empty ACA-LISCAP message comes first, its CAPACIDADES occurrence count sets how many
 * rows to ask for, and replyCapabilities fills and sends it.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.CapabilityRecord;

import java.util.List;

public final class ListCapabilities extends UserRequestHandler {

    public ListCapabilities(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_CAP");
        String startCode = inputMessage.getString("CODIGO");

        LayoutMessage outputMessage = capabilityPage(context);
        // The occurrence count of the empty page is the limit given to listFrom, so the query is
        // sized to the page.
        replyCapabilities(context, outputMessage,
                CapabilityRecord.listFrom(context, startCode, outputMessage.getOccurs("CAPACIDADES")));
    }

    /**
     * An empty page of the capability list reply.
     */
    static LayoutMessage capabilityPage(RequestContext context) throws Exception {
        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-LISCAP"));
        outputMessage.initFields();
        return outputMessage;
    }

    /**
     * Fills the page with the first rows; a row past the page starts the next one, else the
     * reply is the last page (70).
     */
    static void replyCapabilities(RequestContext context, LayoutMessage outputMessage, List<CapabilityRecord> capabilities) {
        outputMessage.setNull("CAPACIDADES", -1);
        int maxRows = outputMessage.getOccurs("CAPACIDADES");
        int i;
        // The loop stops at the page size or at the end of the list. After the loop, i is both the
        // count of rows written and the index of the first row left over.
        for (i = 0 ; i < maxRows && i < capabilities.size() ; i++) {
            CapabilityRecord capability = capabilities.get(i);
            outputMessage.setString ("CODIGO", i, capability.getCode());
            outputMessage.setString ("NOMBRE", i, capability.getDescription());
            outputMessage.setInteger("TIPO",   i, capability.getType());
            outputMessage.setString ("VALOR",  i, capability.getValue());
        }
        // Example with 10 occurrences: 11 rows fill rows 0 to 9, and row 10's code goes into
        // COD_CAP_NX with status 0. With 7 rows, i stops at 7, so COD_CAP_NX is blank and the
        // status is 70.
        if (i < capabilities.size()) {
            outputMessage.setString("COD_CAP_NX", capabilities.get(i).getCode());
            context.reply(outputMessage);
        } else {
            outputMessage.setString("COD_CAP_NX", "");
            context.reply(outputMessage, 70);
        }
    }
}
