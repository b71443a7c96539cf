/*
 * Applies terminal and family edits that arrive as layout messages, choosing a branch by the
 * request's layout name. Each branch reads fields from its LayoutMessage and looks the record up
 * through the request context. It throws ContextException when the record is absent, then copies
 * the fields onto the record, writes it back and replies with the logAndReturn text. ECUNET_MDA
 * changes only a terminal's enable flag, ECUNET_TER rewrites a terminal after checking its family,
 * and ECUNET_FAM rewrites a family's descriptive fields.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;


public final class EcunetHandler extends BaseHandler {

  public EcunetHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext requestContext) throws Exception {
    String layoutName = requestContext.getLayoutName();
    if ("ECUNET_MDA".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_MDA");
      String name = layoutMessage.getString("NOMBRE");
      // A missing or empty NOMBRE stops the request here, before any lookup is made.
      if (name == null || name.length() == 0) throw new ContextException("Nombre del terminal es inválido");

      TerminalRecord terminalRecord = TerminalRecord.findByIdentifier(requestContext, name);
      if (terminalRecord == null) throw new ContextException("Terminal " + name + " no está definido");

      // HABILITADO is read as a single char and copied onto the record as received.
      terminalRecord.setEnabled(layoutMessage.getChar("HABILITADO"));
      // Only the enable flag is written.
      terminalRecord.updateEnable(requestContext);
      // The reply is sent only after the write returns; if the write throws, the exception leaves
      // handle and no reply is sent.
      requestContext.reply(logAndReturn(requestContext, 15, "Terminal " + name + " se modificó"));

    } else if ("ECUNET_TER".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_TER");
      String familyCode = layoutMessage.getString("FAMILIA");

      // The FAMILIA code must exist before the terminal is looked up. The family found is only
      // checked for existence and is never changed; the terminal takes its code.
      FamilyRecord familyRecord = FamilyRecord.findByCode(requestContext, familyCode);
      if (familyRecord == null) throw new ContextException("Familia " + familyCode + " no está definida");

      String name = layoutMessage.getString("NOMBRE");
      TerminalRecord terminalRecord = TerminalRecord.findByIdentifier(requestContext, name);
      if (terminalRecord == null) throw new ContextException("Terminal " + name + " no está definido");

      terminalRecord.setFamily(familyCode);
      terminalRecord.setType(layoutMessage.getChar("TIPO"));
      terminalRecord.setAddress(layoutMessage.getString("DIR_IP"));
      terminalRecord.setPrimaryPoll(layoutMessage.getString("POLL_PRI"));
      terminalRecord.setBackupPoll(layoutMessage.getString("POLL_BCK"));
      terminalRecord.setCircuit(layoutMessage.getInteger("CIRCUITO"));
      // The two master keys and their two key times are not taken from the message, and neither is
      // the serial number further down; each is set to an empty string on every ECUNET_TER update.
      terminalRecord.setMasterKey1("");
      terminalRecord.setMasterKey2("");
      terminalRecord.setKeyTime1("");
      terminalRecord.setKeyTime2("");
      terminalRecord.setDynamicGroup(layoutMessage.getString("GRUPO_DYN"));
      terminalRecord.setPrinter(layoutMessage.getString("PRINTER"));
      terminalRecord.setUser(layoutMessage.getString("USUARIO"));
      terminalRecord.setLocation(layoutMessage.getString("UBICACION"));
      terminalRecord.setText1(layoutMessage.getString("TEXTO1"));
      terminalRecord.setText2(layoutMessage.getString("TEXTO2"));
      terminalRecord.setText3(layoutMessage.getString("TEXTO3"));
      terminalRecord.setText4(layoutMessage.getString("TEXTO4"));
      terminalRecord.setSerialNumber("");
      terminalRecord.setEnabled(layoutMessage.getChar("HABILITADO"));
      terminalRecord.update(requestContext);
      requestContext.reply(logAndReturn(requestContext, 15, "Terminal " + name + " se modificó"));

    } else if ("ECUNET_FAM".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_FAM");
      String familyCode = layoutMessage.getString("FAMILIA");

      FamilyRecord familyRecord = FamilyRecord.findByCode(requestContext, familyCode);
      if (familyRecord == null) throw new ContextException("Familia " + familyCode + " no está definida");

      // Only the user, location and four text fields are copied, and the family code is used only
      // as the lookup key.
      familyRecord.setUser(layoutMessage.getString("USUARIO"));
      familyRecord.setLocation(layoutMessage.getString("UBICACION"));
      familyRecord.setText1(layoutMessage.getString("TEXTO1"));
      familyRecord.setText2(layoutMessage.getString("TEXTO2"));
      familyRecord.setText3(layoutMessage.getString("TEXTO3"));
      familyRecord.setText4(layoutMessage.getString("TEXTO4"));
      familyRecord.updateRecord(requestContext);
      requestContext.reply(logAndReturn(requestContext, 15, "Familia " + familyCode + " se modificó"));

    } else {
      // The message includes the received layout name, which prints as "null" when the request
      // carried none.
      throw new ContextException("Layout inválido: " + layoutName);
    }
  }

}
