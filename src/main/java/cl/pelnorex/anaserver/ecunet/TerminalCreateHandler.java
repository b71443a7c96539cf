package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerRecord;

import java.io.Serializable;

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
    if (ServerRecord.existsByIdentifier(ctx, name))
      throw new ContextException("Terminal " + name + " ya está definido");
    String descr = msg.getString("FAMILIA");
    if (!ProfileRecord.exists(ctx, descr))
      throw new ContextException("Familia " + descr + " no está definida");
    ServerRecord row = new ServerRecord();
    row.setIdentifier(name);
    row.setDescription(descr);
    row.setStatus(msg.getChar("TIPO"));
    row.setAddress(msg.getString("DIR_IP"));
    row.setPhone(msg.getString("POLL_PRI"));
    row.setEmail(msg.getString("POLL_BCK"));
    row.setQuantity(msg.getInteger("CIRCUITO"));
    row.setCity("");
    row.setRegion("");
    row.setCommune("");
    row.setStreet("");
    row.setNotes(msg.getString("GRUPO_DYN"));
    row.setContact(msg.getString("PRINTER"));
    row.setWebsite(msg.getString("USUARIO"));
    row.setZone(msg.getString("UBICACION"));
    row.setSector(msg.getString("TEXTO1"));
    row.setBranch(msg.getString("TEXTO2"));
    row.setMobile(msg.getString("TEXTO3"));
    row.setFax(msg.getString("TEXTO4"));
    row.setLegalName("");
    row.setKind(msg.getChar("HABILITADO"));
    row.save(ctx);
    Serializable rep = (Serializable) this.logAndReturn(ctx, 13, "Terminal " + name + " fue creado");
    ctx.reply(rep);
  }
}
