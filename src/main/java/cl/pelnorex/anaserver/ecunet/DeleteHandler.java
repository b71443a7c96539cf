package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerRecord;
import cl.pelnorex.anaserver.model.ServerRecord2;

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
      ServerRecord row = ServerRecord.findByIdentifier(ctx, name);
      if (row == null)
        throw new ContextException("Terminal " + name + " no está definido");
      row.delete(ctx);
      Serializable rep = (Serializable) this.logAndReturn(ctx, 12, "Terminal " + name + " fue eliminado");
      ctx.reply(rep);
    } else if ("ECUNET_FAM".equals(svc)) {
      LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
      String code = msg.getString("FAMILIA");
      ProfileRecord row = ProfileRecord.findByCode(ctx, code);
      if (row == null)
        throw new ContextException("Familia " + code + " no está definida");
      if (ServerRecord.isRegistered(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a terminales");
      if (ServerRecord2.existsByName(ctx, code))
        throw new ContextException("Familia " + code + " está asignada a perfiles");
      row.deleteRecord(ctx);
      Serializable rep = (Serializable) this.logAndReturn(ctx, 12, "Familia " + code + " fue eliminada");
      ctx.reply(rep);
    } else {
      throw new ContextException("Layout inválido: " + svc);
    }
  }
}
