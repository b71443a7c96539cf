/*
 * Creates a terminal from an ECUNET_TER request. The name must be non-empty and unused, and its
 * family must already exist. The request fields are then copied into a new TerminalRecord and
 * saved, and the reply is the logged message under event code 13.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;


public final class TerminalCreateHandler extends BaseHandler {

  public TerminalCreateHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    LayoutMessage msg = ctx.getLayoutMessage("ECUNET_TER");
    String name = msg.getString("NOMBRE");
    if (name.length() == 0)
      throw new ContextException("Nombre de terminal es inválido");
    if (TerminalRecord.existsByIdentifier(ctx, name))
      throw new ContextException("Terminal " + name + " ya está definido");
    String family = msg.getString("FAMILIA");
    // The family is checked after the name, so a duplicate name is reported even when the family
    // is also undefined.
    if (!FamilyRecord.exists(ctx, family))
      throw new ContextException("Familia " + family + " no está definida");
    TerminalRecord row = new TerminalRecord();
    row.setIdentifier(name);
    row.setFamily(family);
    row.setType(msg.getChar("TIPO"));
    row.setAddress(msg.getString("DIR_IP"));
    row.setPrimaryPoll(msg.getString("POLL_PRI"));
    row.setBackupPoll(msg.getString("POLL_BCK"));
    row.setCircuit(msg.getInteger("CIRCUITO"));
    // Master keys and key times start empty; the hello handler later fills both master keys.
    row.setMasterKey1("");
    row.setMasterKey2("");
    row.setKeyTime1("");
    row.setKeyTime2("");
    row.setDynamicGroup(msg.getString("GRUPO_DYN"));
    row.setPrinter(msg.getString("PRINTER"));
    row.setUser(msg.getString("USUARIO"));
    row.setLocation(msg.getString("UBICACION"));
    row.setText1(msg.getString("TEXTO1"));
    row.setText2(msg.getString("TEXTO2"));
    row.setText3(msg.getString("TEXTO3"));
    row.setText4(msg.getString("TEXTO4"));
    // An empty serial lets the first hello that sends a non-empty serial set it for this terminal.
    row.setSerialNumber("");
    row.setEnabled(msg.getChar("HABILITADO"));
    row.save(ctx);
    ctx.reply(logAndReturn(ctx, 13, "Terminal " + name + " fue creado"));
  }
}
