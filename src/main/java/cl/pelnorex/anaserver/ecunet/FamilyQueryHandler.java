/*
 * Returns one family's details in the ECUNET-FAM layout. Before replying, it stores a ReplyState
 * in the terminal's DeviceRecord with an empty terminal start, user type 'F' and the queried code
 * as the family start. The state is written only after the family is found, so a failed query
 * leaves the earlier state untouched.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.ReplyState;

public final class FamilyQueryHandler extends BaseHandler {

  public FamilyQueryHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_FAM");
    String code = msg.getString("FAMILIA");
    // Null or empty codes are refused before the lookup, with a message different from the one for
    // an unknown code.
    if (code == null || code.length() == 0)
      throw new ContextException("Nombre de la familia es inválido");
    FamilyRecord row = FamilyRecord.findByCode(ctx, code);
    if (row == null)
      throw new ContextException("Familia " + code + " no está definida");
    ReplyState st = new ReplyState();
    st.setTerminalStart("");
    st.setUserType('F');
    st.setFamilyStart(code);
    DeviceRecord ent = findTerminalState(ctx, false);
    ent.setData(st.toText());
    ent.updateEntry(ctx);
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-FAM"));
    out.initFields();
    out.setString("FAMILIA", row.getCode());
    out.setString("USUARIO", row.getUser());
    out.setString("UBICACION", row.getLocation());
    out.setString("TEXTO1", row.getText1());
    out.setString("TEXTO2", row.getText2());
    out.setString("TEXTO3", row.getText3());
    out.setString("TEXTO4", row.getText4());
    ctx.reply(out);
  }
}
