/*
 * Returns a terminal's configuration in the ECUNET-TER layout, including a numeric password
 * computed from the requested name. Before replying, it stores a ReplyState in the terminal's
 * DeviceRecord holding this terminal as the start, its type as the user type and its family as the
 * family start.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ReplyState;
import cl.pelnorex.anaserver.model.TerminalRecord;

public final class TerminalQueryHandler extends BaseHandler {

  public TerminalQueryHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_TER");
    String name = msg.getString("NOMBRE");
    TerminalRecord row = TerminalRecord.findByIdentifier(ctx, name);
    if (row == null)
      throw new ContextException("Terminal " + name + " no está definido");
    char typ = row.getType();
    ReplyState st = new ReplyState();
    st.setTerminalStart(row.getIdentifier());
    st.setUserType(typ);
    st.setFamilyStart(row.getFamily());
    DeviceRecord ent = findTerminalState(ctx, false);
    ent.setData(st.toText());
    ent.updateEntry(ctx);
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-TER"));
    out.initFields();
    out.setString("NOMBRE", row.getIdentifier());
    out.setString("FAMILIA", row.getFamily());
    out.setChar("TIPO", typ);
    out.setString("DIR_IP", row.getAddress());
    out.setString("POLL_PRI", row.getPrimaryPoll());
    out.setString("POLL_BCK", row.getBackupPoll());
    out.setInteger("CIRCUITO", row.getCircuit());
    out.setString("GRUPO_DYN", row.getDynamicGroup());
    out.setChar("HABILITADO", row.getEnabled());
    out.setString("SERIETERM", row.getSerialNumber());
    // Derives the terminal password from its name
    int acc = 1;
    byte[] bytes = name.getBytes(Util.latin1);
    // Starting from 1, each Latin-1 byte of the name is folded in as acc = (acc * 11 + byte *
    // weight) % 99973. The weight is taken from primeWeights by position, and bytes past its 16
    // entries add nothing beyond the multiplication by 11.
    for (int i = 0; i < bytes.length; ++i) {
      int ch = bytes[i] & 0xff;
      int weight = i < primeWeights.length ? primeWeights[i] : 0;
      acc = (acc * 11 + ch * weight) % 99973;
    }
    // The password is the decimal text of acc. It has at most five digits when the weights are
    // non-negative, since each step ends modulo 99973.
    out.setString("CONTRASENA", Integer.toString(acc));
    out.setString("PRINTER", row.getPrinter());
    out.setString("UBICACION", row.getLocation());
    out.setString("USUARIO", row.getUser());
    out.setString("TEXTO1", row.getText1());
    out.setString("TEXTO2", row.getText2());
    out.setString("TEXTO3", row.getText3());
    out.setString("TEXTO4", row.getText4());
    // FAROLCOLA is always sent as 9, whatever the terminal.
    out.setInteger("FAROLCOLA", 9);
    ctx.reply(out);
  }

  // Placeholder weights; the deployed values are secret.
  private static final int[] primeWeights = {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0,
      0, 0};
}
