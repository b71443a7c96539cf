package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ReplyState;

public final class FamilyQueryHandler extends BaseHandler {

  public FamilyQueryHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
    String code = msg.getString("FAMILIA");
    if (code == null || code.length() == 0)
      throw new ContextException("Nombre de la familia es inválido");
    ProfileRecord row = ProfileRecord.findByCode(ctx, code);
    if (row == null)
      throw new ContextException("Familia " + code + " no está definida");
    ReplyState st = new ReplyState();
    st.setTerminalStart("");
    st.setUserType('F');
    st.setFamilyStart(code);
    DeviceRecord ent = findTerminalState(ctx, false);
    ent.setRef(st.toText());
    ent.updateEntry(ctx);
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-FAM"));
    out.initFields();
    out.setString("FAMILIA", row.getCode());
    out.setString("USUARIO", row.getName());
    out.setString("UBICACION", row.getAddress());
    out.setString("TEXTO1", row.getPhone());
    out.setString("TEXTO2", row.getEmail());
    out.setString("TEXTO3", row.getCity());
    out.setString("TEXTO4", row.getCountry());
    ctx.reply(out);
  }
}
