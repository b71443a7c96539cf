/*
 * Lists terminals a page at a time, optionally bounded by a family code. NET-LFAM starts a listing
 * from the family in the request, and NET-LFAM-N resumes from the paging state stored in the
 * terminal's DeviceRecord. sendTerminalPage fills one page and, when rows remain, saves the next
 * start point back into that record as ReplyState text.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ReplyState;
import cl.pelnorex.anaserver.model.TerminalRecord;

import java.util.List;

public final class FamilyListFilteredHandler extends BaseHandler {

  public FamilyListFilteredHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    String svc = ctx.getServiceName();
    if ("NET-LFAM".equals(svc)) {
      LayoutMessage req = ctx.getLayoutMessage("ECUNET_PFA");
      ReplyState st = new ReplyState();
      st.setTerminalStart("");
      st.setFamilyStart(req.getString("FAMILIA"));
      sendTerminalPage(ctx, st);
    } else if ("NET-LFAM-N".equals(svc)) {
      DeviceRecord ent = findTerminalState(ctx, true);
      ReplyState st = ent.toReplyState();
      sendTerminalPage(ctx, st);
    } else {
      throw new ContextException("Invalid service name: " + svc);
    }
  }

  private static void sendTerminalPage(RequestContext ctx, ReplyState st) throws Exception {
    String term = st.getTerminalStart();
    // Empty start values become null before the query, so an empty family in the request reaches
    // listByFilter as null, not as an empty string.
    if (term != null && term.isEmpty())
      term = null;
    String fam = st.getFamilyStart();
    if (fam != null && fam.isEmpty())
      fam = null;
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-LIS"));
    out.initFields();
    int idx = 0;
    out.setNull("LB_NETLIS", -1);
    int maxRows = out.getOccurs("LB_NETLIS");
    List<TerminalRecord> rows = TerminalRecord.listByFilter(ctx, maxRows, term, fam);
    while (idx < maxRows && idx < rows.size()) {
      TerminalRecord row = rows.get(idx);
      out.setString("NOMBRE", idx, row.getIdentifier());
      out.setChar("TIPO", idx, row.getType());
      out.setString("USUARIO", idx, row.getUser());
      out.setString("UBICACION", idx, row.getLocation());
      ++idx;
    }
    // When every fetched row fits, the reply goes out with code 58 and no paging state is saved.
    // For example, with 10 occurrences and 11 rows, idx stops at 10 and the 11th row's identifier
    // becomes the next terminal start.
    if (idx >= rows.size()) {
      ctx.reply(out, 58);
      return;
    }
    TerminalRecord last = rows.get(idx);
    st.setTerminalStart(last.getIdentifier());
    DeviceRecord ent = findTerminalState(ctx, false);
    ent.setData(st.toText());
    ent.updateEntry(ctx);
    ctx.reply(out);
  }
}
