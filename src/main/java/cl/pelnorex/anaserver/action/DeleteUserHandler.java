/*
 * Deletes the user named in an ACA_USUGET message together with that user's profile assignments,
 * after checking that the code is given and defined and refusing the code "ADMIN".
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.UserProfileRecord;


/**
 * Processes request to delete an existing user along with its UserProfileRecord
 * entries. The administrator user cannot be deleted.
 */
public final class DeleteUserHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public DeleteUserHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    LayoutMessage msg = ctx.getLayoutMessage ("ACA_USUGET"); 
    String id = msg.getString ("CODIGO_ADI");
    if (id == null || id.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    UserRecord rec = UserRecord.findByCode (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");
    
    // The existence check comes first, so an undefined "ADMIN" is reported as not defined rather
    // than as undeletable.
    if ("ADMIN".equals (id))
      throw new ContextException ("Usuario " + id + " no se puede eliminar");
    
    rec.delete (ctx);
    // Profile assignments are removed by user code after the user record itself is deleted.
    UserProfileRecord.deleteByUser (ctx, id);
    ctx.reply ("Usuario " + id + " fue eliminado");
  }
}
