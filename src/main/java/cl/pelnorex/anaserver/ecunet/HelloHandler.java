package cl.pelnorex.anaserver.ecunet;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.TerminalRecord;

import java.io.Serializable;
import java.security.SecureRandom;

public final class HelloHandler extends BaseHandler {

  public HelloHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext ctx) throws Exception {
    String raw = ctx.getMessage().getText();
    if (raw == null || raw.length() < 32)
      throw new ContextException("Largo del mensaje NET-HELLO es inválido");
    String sn = raw.substring(0, 8).trim();
    String sel = raw.substring(16, 32).trim();
    sel = Util.stripDashSuffix(sel);
    TerminalRecord row = TerminalRecord.findByIdentifier(ctx, sel);
    if (row == null)
      throw new ContextException("Terminal " + sel + " no está definido");
    if (row.getEnabled() != 'S')
      throw new ContextException("Terminal " + sel + " está deshabilitado");
    String stored = row.getSerialNumber();
    if (stored.isEmpty()) {
      if (!sn.isEmpty()) {
        stored = sn;
        row.setSerialNumber(stored);
      }
    }
    if (!stored.equals(sn))
      throw new ContextException("Número de serie del terminal " + sel + " es incorrecto");
    StringBuilder sb = new StringBuilder(32);
    SecureRandom rng = new SecureRandom();
    while (sb.length() < 16) {
      sb.append(Long.toHexString(rng.nextLong()));
    }
    String sess = sb.toString().toUpperCase().substring(0, 16);
    row.setMasterKey1(sess);
    row.setMasterKey2(sess);
    row.updateMasterKeys(ctx);
    String reply = raw.substring(0, 32) + sess + sess;
    ctx.reply((Serializable) reply);
  }
}
