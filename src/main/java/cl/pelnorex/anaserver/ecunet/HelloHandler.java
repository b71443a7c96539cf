/*
 * Answers a NET-HELLO by reading a serial number from the first 8 characters and the terminal name
 * from characters 16 to 31. It checks that the terminal exists, is enabled with 'S' and matches
 * its stored serial, then issues a fresh 16-character hex key stored as both master keys. The
 * reply is the first 32 request characters followed by the key twice.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.TerminalRecord;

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
    String terminalName = raw.substring(16, 32).trim();
    terminalName = Util.stripDashSuffix(terminalName);
    TerminalRecord row = TerminalRecord.findByIdentifier(ctx, terminalName);
    if (row == null)
      throw new ContextException("Terminal " + terminalName + " no está definido");
    if (row.getEnabled() != 'S')
      throw new ContextException("Terminal " + terminalName + " está deshabilitado");
    String stored = row.getSerialNumber();
    // A terminal with no stored serial takes the one sent here, so the first hello with a
    // non-empty serial binds it. When both are empty, the comparison below passes.
    if (stored.isEmpty()) {
      if (!sn.isEmpty()) {
        stored = sn;
        row.setSerialNumber(stored);
      }
    }
    if (!stored.equals(sn))
      throw new ContextException("Número de serie del terminal " + terminalName + " es incorrecto");
    StringBuilder sb = new StringBuilder(32);
    SecureRandom rng = new SecureRandom();
    // Long.toHexString omits leading zeros and can return fewer than 16 characters, so the loop
    // keeps appending until at least 16 are available.
    while (sb.length() < 16) {
      sb.append(Long.toHexString(rng.nextLong()));
    }
    String key = sb.toString().toUpperCase().substring(0, 16);
    row.setMasterKey1(key);
    row.setMasterKey2(key);
    row.updateMasterKeys(ctx);
    ctx.reply(raw.substring(0, 32) + key + key);
  }
}
