package cl.pelnorex.anaserver.ecunet;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerRecord;

import java.io.Serializable;

/**
 * Dispatches on the layout name to one of three record updates: ECUNET_MDA, ECUNET_TER or
 * ECUNET_FAM. Any other name fails with a ContextException.
 */
public final class EcunetHandler extends BaseHandler {

  public EcunetHandler(ServerApp app) {
    super(app);
  }

  @Override
  public final void handle(RequestContext requestContext) throws Exception {
    String layoutName = requestContext.getLayoutName();
    // The constant comes first in equals, so a null layout name falls through to the final else
    // instead of throwing a NullPointerException.
    if ("ECUNET_MDA".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_MDA");
      String name = layoutMessage.getString("NOMBRE");
      // A null or empty NOMBRE is rejected before the lookup. The other two branches do no such
      // check.
      if (name == null || name.length() == 0) throw new ContextException("Nombre del terminal es inválido");

      ServerRecord serverRecord = ServerRecord.findByIdentifier(requestContext, name);
      if (serverRecord == null) throw new ContextException("Terminal " + name + " no está definido");

      // Only the HABILITADO flag is copied from the message. Calling charValue on a null getChar
      // result would throw a NullPointerException.
      serverRecord.setKind(layoutMessage.getChar("HABILITADO").charValue());
      // Only the enable flag is written.
      serverRecord.updateEnable(requestContext);
      requestContext.reply((Serializable) logAndReturn(requestContext, 15, "Terminal " + name + " se modificó"));

    } else if ("ECUNET_TER".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_TER");
      String profileCode = layoutMessage.getString("FAMILIA");

      // The FAMILIA code must exist before the terminal is looked up. The profile found is only
      // checked for existence and is never changed; the terminal takes its code.
      ProfileRecord profileRecord = ProfileRecord.findByCode(requestContext, profileCode);
      if (profileRecord == null) throw new ContextException("Familia " + profileCode + " no está definida");

      String name = layoutMessage.getString("NOMBRE");
      ServerRecord serverRecord = ServerRecord.findByIdentifier(requestContext, name);
      if (serverRecord == null) throw new ContextException("Terminal " + name + " no está definido");

      serverRecord.setDescription(profileCode);
      serverRecord.setStatus(layoutMessage.getChar("TIPO").charValue());
      serverRecord.setAddress(layoutMessage.getString("DIR_IP"));
      serverRecord.setPhone(layoutMessage.getString("POLL_PRI"));
      serverRecord.setEmail(layoutMessage.getString("POLL_BCK"));
      // CIRCUITO is unboxed, so a missing value throws a NullPointerException before update runs.
      serverRecord.setQuantity(layoutMessage.getInteger("CIRCUITO").intValue());
      // City, region, commune, street and legal name always get empty strings, whatever the
      // message carries.
      serverRecord.setCity("");
      serverRecord.setRegion("");
      serverRecord.setCommune("");
      serverRecord.setStreet("");
      serverRecord.setNotes(layoutMessage.getString("GRUPO_DYN"));
      serverRecord.setContact(layoutMessage.getString("PRINTER"));
      serverRecord.setWebsite(layoutMessage.getString("USUARIO"));
      serverRecord.setZone(layoutMessage.getString("UBICACION"));
      serverRecord.setSector(layoutMessage.getString("TEXTO1"));
      serverRecord.setBranch(layoutMessage.getString("TEXTO2"));
      serverRecord.setMobile(layoutMessage.getString("TEXTO3"));
      serverRecord.setFax(layoutMessage.getString("TEXTO4"));
      serverRecord.setLegalName("");
      serverRecord.setKind(layoutMessage.getChar("HABILITADO").charValue());
      // Nothing is written until every setter has run. A failure in any field read leaves the
      // stored record unchanged.
      serverRecord.update(requestContext);
      requestContext.reply((Serializable) logAndReturn(requestContext, 15, "Terminal " + name + " se modificó"));

    } else if ("ECUNET_FAM".equals(layoutName)) {
      LayoutMessage layoutMessage = requestContext.getLayoutMessage("ECUNET_FAM");
      String profileCode = layoutMessage.getString("FAMILIA");

      ProfileRecord profileRecord = ProfileRecord.findByCode(requestContext, profileCode);
      if (profileRecord == null) throw new ContextException("Familia " + profileCode + " no está definida");

      profileRecord.setName(layoutMessage.getString("USUARIO"));
      profileRecord.setAddress(layoutMessage.getString("UBICACION"));
      profileRecord.setPhone(layoutMessage.getString("TEXTO1"));
      profileRecord.setEmail(layoutMessage.getString("TEXTO2"));
      profileRecord.setCity(layoutMessage.getString("TEXTO3"));
      profileRecord.setCountry(layoutMessage.getString("TEXTO4"));
      // Only name, address, phone, email, city and country are overwritten from the message
      // fields.
      profileRecord.updateRecord(requestContext);
      requestContext.reply((Serializable) logAndReturn(requestContext, 15, "Familia " + profileCode + " se modificó"));

    } else {
      throw new ContextException("Layout inválido: " + layoutName);
    }
  }

}
