package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.UserProfileRecord;


/**
 * Processes request to rename an existing user along with its UserProfileRecord
 * entries.
 */
public final class RenameUserHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public RenameUserHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    // COD_NUEVO, COD_ORIG    
    LayoutMessage message = ctx.getLayoutMessage ("ACA_USU_RN");
    
    String nuevo = message.getString ("COD_NUEVO");
    if (nuevo == null || nuevo.length() == 0)
      throw new ContextException ("No se suministró nuevo nombre del usuario");
    
    // The new code is checked before the old user is looked up, so a taken new code fails first.
    if (UserRecord.exists (ctx, nuevo) == true)
      throw new ContextException ("Usuario " + nuevo + " está definido");
    
    String antiguo = message.getString ("COD_ORIG");
    if (antiguo == null || antiguo.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    UserRecord rec = UserRecord.findByCode (ctx, antiguo);
    if (rec == null)
      throw new ContextException ("Usuario " + antiguo + " no está definido");

    // new user with old data
    rec.setCode (nuevo);
    // This inserts a copy under the new code while the old row still exists. Profiles are moved
    // only after the new row is saved, and the old row is deleted last.
    rec.save (ctx);
    // move entries of old user to new user
    UserProfileRecord.renameUser (ctx, antiguo, nuevo);
    // now delete old user
    rec.setCode (antiguo);
    rec.delete (ctx);
    ctx.reply ("Usuario " + antiguo + " renombrado como " + nuevo);
  }
}
