/*
 * Lists families a page at a time. NET-FAMI starts from an empty family start, and NET-FAMI-N
 * resumes from the ReplyState kept in the terminal's DeviceRecord. sendFamilyPage fills as many
 * rows as the LB_NETFAM block of ECUNET-LFA holds, then either ends the listing with code 58 or
 * saves the code of the first family left out as the start of the next page.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.ReplyState;

import java.util.List;

public final class FamilyListHandler extends BaseHandler {

  public FamilyListHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    String svc = ctx.getServiceName();
    if ("NET-FAMI".equals(svc)) {
      ReplyState st = new ReplyState();
      st.setFamilyStart("");
      sendFamilyPage(ctx, st);
    } else if ("NET-FAMI-N".equals(svc)) {
      DeviceRecord ent = findTerminalState(ctx, true);
      ReplyState st = ent.toReplyState();
      sendFamilyPage(ctx, st);
    } else {
      throw new ContextException("Invalid service name: " + svc);
    }
  }

  private static void sendFamilyPage(RequestContext ctx, ReplyState st) throws Exception {
    // Unlike the filtered terminal listing, an empty start is passed to listPage as it is, not
    // turned into null.
    String start = st.getFamilyStart();
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-LFA"));
    out.initFields();
    int idx = 0;
    out.setNull("LB_NETFAM", -1);
    int maxRows = out.getOccurs("LB_NETFAM");
    List<FamilyRecord> rows = FamilyRecord.listPage(ctx, start, maxRows);
    while (idx < maxRows && idx < rows.size()) {
      FamilyRecord row = rows.get(idx);
      out.setString("FAMILIA", idx, row.getCode());
      out.setString("USUARIO", idx, row.getUser());
      out.setString("UBICACION", idx, row.getLocation());
      ++idx;
    }
    if (idx >= rows.size()) {
      ctx.reply(out, 58);
      return;
    }
    FamilyRecord last = rows.get(idx);
    st.setFamilyStart(last.getCode());
    // State is written only when rows remain, so a listing that ended with code 58 leaves the
    // earlier state in the record.
    DeviceRecord ent = findTerminalState(ctx, false);
    ent.setData(st.toText());
    ent.updateEntry(ctx);
    ctx.reply(out);
  }
}
