package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.io.Serializable;

public final class DeleteHandler extends BaseHandler {

  public DeleteHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    String svc = ctx.getLayoutName();
    if ("ECUNET_TER".equals(svc)) {
      LayoutMessage msg = ctx.getLayoutMessage("ECUNET_TER");
      String name = msg.getString("NOMBRE");
      TerminalRecord row = TerminalRecord.findByIdentifier(ctx, name);
      if (row == null)
        throw new ContextException("Terminal " + name + " no está definido");
      row.delete(ctx);
      Serializable rep = (Serializable) this.logAndReturn(ctx, 12, "Terminal " + name + " fue eliminado");
      ctx.reply(rep);
    } else if ("ECUNET_FAM".equals(svc)) {
      LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
      String code = msg.getString("FAMILIA");
      FamilyRecord row = FamilyRecord.findByCode(ctx, code);
      if (row == null)
        throw new ContextException("Familia " + code + " no está definida");
      if (TerminalRecord.existsByFamily(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a terminales");
      if (ProfileRecord.existsByFamily(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a perfiles");
      row.deleteRecord(ctx);
      Serializable rep = (Serializable) this.logAndReturn(ctx, 12, "Familia " + code + " fue eliminada");
      ctx.reply(rep);
    } else {
      throw new ContextException("Layout inválido: " + svc);
    }
  }
}
