/*
 * Returns event log entries matching the ECUNET_LOG request, up to the number of REGISTROS
 * occurrences in the ECUNET-LOG layout. When every fetched event fits, the reply carries code 70.
 * Otherwise FECHA_DESDE holds the time of the first event left out, and no paging state is saved
 * in a DeviceRecord.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.EventRecord;

import java.util.List;

public final class LogQueryHandler extends BaseHandler {

  public LogQueryHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage req = ctx.getLayoutMessage("ECUNET_LOG");
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-LOG"));
    out.initFields();
    int idx = 0;
    out.setNull("REGISTROS", -1);
    int maxRows = out.getOccurs("REGISTROS");
    // The whole request message is passed as the filter, so its fields are read inside
    // findByFilter.
    List<EventRecord> rows = EventRecord.findByFilter(ctx, req, maxRows);
    while (idx < maxRows && idx < rows.size()) {
      EventRecord row = rows.get(idx);
      out.setString("REG_FECHA", idx, row.getTime());
      out.setString("REG_USUARIO", idx, row.getUserCode());
      out.setInteger("REG_PERFIL", idx, row.getProfile());
      out.setString("REG_TERMINAL", idx, row.getTerminal());
      out.setInteger("REG_EVENTO", idx, row.getEventType());
      out.setString("REG_MENSAJE", idx, row.getDetail());
      ++idx;
    }
    if (idx >= rows.size()) {
      ctx.reply(out, 70);
      return;
    }
    EventRecord next = rows.get(idx);
    out.setString("FECHA_DESDE", next.getTime());
    ctx.reply(out);
  }
}
