/*
 * Deletes a terminal or a family, choosing by the layout name of the request. A terminal is
 * removed as soon as it is found. A family is removed only when no terminal or profile still
 * refers to its code. Each failed check throws ContextException carrying the text sent back, and
 * each success replies with the text returned by logAndReturn under event code 12.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;


public final class DeleteHandler extends BaseHandler {

  public DeleteHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    String layoutName = ctx.getLayoutName();
    if ("ECUNET_TER".equals(layoutName)) {
      LayoutMessage msg = ctx.getLayoutMessage("ECUNET_TER");
      String name = msg.getString("NOMBRE");
      TerminalRecord row = TerminalRecord.findByIdentifier(ctx, name);
      if (row == null)
        throw new ContextException("Terminal " + name + " no está definido");
      row.delete(ctx);
      ctx.reply(logAndReturn(ctx, 12, "Terminal " + name + " fue eliminado"));
    } else if ("ECUNET_FAM".equals(layoutName)) {
      LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
      String code = msg.getString("FAMILIA");
      FamilyRecord row = FamilyRecord.findByCode(ctx, code);
      if (row == null)
        throw new ContextException("Familia " + code + " no está definida");
      // Both reference checks run before deleteRecord, so a family still named by a terminal or a
      // profile is kept. The first check that matches decides the error text.
      if (TerminalRecord.existsByFamily(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a terminales");
      if (ProfileRecord.existsByFamily(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a perfiles");
      row.deleteRecord(ctx);
      ctx.reply(logAndReturn(ctx, 12, "Familia " + code + " fue eliminada"));
    } else {
      throw new ContextException("Layout inválido: " + layoutName);
    }
  }
}
