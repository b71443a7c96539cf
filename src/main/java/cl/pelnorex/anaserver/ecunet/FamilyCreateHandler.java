/*
 * Creates a family from an ECUNET_FAM request once its code is known to be non-empty and not yet
 * defined. The user, location and four text fields are copied into a new FamilyRecord, which is
 * saved, and the reply is the logged message under event code 16.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.FamilyRecord;


public final class FamilyCreateHandler extends BaseHandler {

  public FamilyCreateHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
    String code = msg.getString("FAMILIA");
    // A null or empty code is rejected before any lookup, so exists is only ever called with a
    // real code.
    if (code == null || code.length() == 0)
      throw new ContextException("Nombre de la familia es inválido");
    if (FamilyRecord.exists(ctx, code))
      throw new ContextException("Familia " + code + " ya está definida");
    FamilyRecord row = new FamilyRecord();
    row.setCode(code);
    row.setUser(msg.getString("USUARIO"));
    row.setLocation(msg.getString("UBICACION"));
    row.setText1(msg.getString("TEXTO1"));
    row.setText2(msg.getString("TEXTO2"));
    row.setText3(msg.getString("TEXTO3"));
    row.setText4(msg.getString("TEXTO4"));
    row.saveRecord(ctx);
    ctx.reply(logAndReturn(ctx, 16, "Familia " + code + " fue creada"));
  }
}
