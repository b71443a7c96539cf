/*
 * Marks the network as disabled at the request of an administrator. The calling terminal must be
 * logged in (type 'L' with a non-zero code) and its user type must be 'A'. The state lives in the
 * TerminalRecord named "      ESTADO-RED", whose first text starts with 'S' while disabled. The
 * request message is split across two text fields, broadcast through NETSWITCH.COMMAND and echoed
 * back in the ECUNET-TER layout.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;

public final class NetDisableHandler extends BaseHandler {

  public NetDisableHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage req = ctx.getLayoutMessage("ECUNET_MSG");
    DeviceRecord ent = findTerminal(ctx, true);
    AccountUserData account = ent.toAccountUserData();
    char typ = account.getType();
    int code = account.getCode();
    String terminal = ent.getName();
    if (code == 0 || typ != 'L')
      throw new ContextException("Terminal " + terminal + " no está en estado login");
    if (account.getUserType() != 'A')
      throw new ContextException("No está autorizado para efectuar esta operacion");
    TerminalRecord rec = TerminalRecord.findByIdentifier(ctx, "      ESTADO-RED");
    if (rec != null && Util.charAt(rec.getText1(), 0) == 'S')
      throw new ContextException("Red ya está deshabilitada");
    // The state text joins the flag, terminal, time, session code and user code with '¬'. The
    // leading 'S' is what this handler and the enable handler test.
    String networkState = "S¬" + terminal;
    networkState += "¬" + Util.now();
    networkState += "¬" + code;
    networkState += "¬" + account.getUserCode();
    String message = req.getString("MENSAJE");
    String messageStart = message;
    String messageRest = "";
    // A message of 100 characters is stored as its first 40 in TEXTO2 and the remaining 60 in
    // TEXTO3. A message of 40 or fewer leaves TEXTO3 empty.
    if (message.length() > 40) {
      messageStart = message.substring(0, 40);
      messageRest = message.substring(40);
    }
    TerminalRecord row = new TerminalRecord();
    row.setIdentifier("      ESTADO-RED");
    row.setText1(networkState);
    row.setText2(messageStart);
    row.setText3(messageRest);
    if (rec == null) {
      row.save(ctx);
    } else {
      row.update(ctx);
    }
    String broadcastMsg = " TELL " + app.getNetSwitchName() + " * \"" + message + "\"";
    app.sendRequest("NETSWITCH.COMMAND", broadcastMsg);
    LayoutMessage out = new LayoutMessage();
    out.setLayout(ctx.getLayout("ECUNET-TER"));
    out.initFields();
    out.setString("NOMBRE", "      ESTADO-RED");
    out.setString("TEXTO1", networkState);
    out.setString("TEXTO2", messageStart);
    out.setString("TEXTO3", messageRest);
    ctx.reply(out);
  }
}
