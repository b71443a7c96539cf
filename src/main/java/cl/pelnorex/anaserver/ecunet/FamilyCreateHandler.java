package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.io.Serializable;

public final class FamilyCreateHandler extends BaseHandler {

  public FamilyCreateHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
    String code = msg.getString("FAMILIA");
    if (code == null || code.length() == 0)
      throw new ContextException("Nombre de la familia es inválido");
    if (ProfileRecord.exists(ctx, code))
      throw new ContextException("Familia " + code + " ya está definida");
    ProfileRecord row = new ProfileRecord();
    row.setCode(code);
    row.setName(msg.getString("USUARIO"));
    row.setAddress(msg.getString("UBICACION"));
    row.setPhone(msg.getString("TEXTO1"));
    row.setEmail(msg.getString("TEXTO2"));
    row.setCity(msg.getString("TEXTO3"));
    row.setCountry(msg.getString("TEXTO4"));
    row.saveRecord(ctx);
    Serializable rep = (Serializable) this.logAndReturn(ctx, 16, "Familia " + code + " fue creada");
    ctx.reply(rep);
  }
}
