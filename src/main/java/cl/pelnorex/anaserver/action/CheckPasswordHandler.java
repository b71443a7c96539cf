/*
 * Verifies a user's password from an ACA_NPASSW message. The user code must name an existing
 * record whose validity window covers today and whose status is "HA", and the supplied password,
 * encoded with the user code, must match the stored hash. Each failed check throws
 * ContextException, and only full success sends a reply.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;


/**
 * Checks whether user password is properly entered.
 */
public final class CheckPasswordHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public CheckPasswordHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    LayoutMessage msg = ctx.getLayoutMessage ("ACA_NPASSW"); 
    String id = msg.getString ("CODIGO_ADI");
    if (id == null || id.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    UserRecord rec = UserRecord.findByCode (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");
    
    // check access period and status
    int currentDate = Util.today();
    int fromDate = rec.getValidFrom();
    int toDate = rec.getValidTo();
    // Both bounds are inclusive, so a user valid from today to today passes.
    if (currentDate < fromDate || currentDate > toDate)
      throw new ContextException ("Usuario " + id + " no está autorizado en esta fecha");

    if ("HA".equals (rec.getUserStatus()) == false)
      throw new ContextException ("Usuario " + id + " está deshabilitado");

    String password = msg.getString ("OPASSWORD");
    // The password is encoded with the user code the same way the create and modify handlers
    // encode it before storing, so the two results can be compared as strings.
    if (app.encodeCredentials (id, password).equals (rec.getPasswordHash()) == false)
      throw new ContextException ("Usuario " + id + " o contraseña son inválidos");
    
    ctx.reply ("Contraseña del usuario " + id + " es correcta");
  }
}
