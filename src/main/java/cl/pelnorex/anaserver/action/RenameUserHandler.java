package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.ClinicalRecord;
import cl.pelnorex.anaserver.model.ServerNote;

import java.io.Serializable;

/**
 * Processes request to rename an existing user along with its ServerNote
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
    
    if (ClinicalRecord.exists (ctx, nuevo) == true)
      throw new ContextException ("Usuario " + nuevo + " está definido");
    
    String antiguo = message.getString ("COD_ORIG");
    if (antiguo == null || antiguo.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    ClinicalRecord rec = ClinicalRecord.findFirst (ctx, antiguo);
    if (rec == null)
      throw new ContextException ("Usuario " + antiguo + " no está definido");

    // new user with old data
    rec.setAlias (nuevo);
    rec.save (ctx);
    // move entries of old user to new user
    ServerNote.replaceDescription (ctx, antiguo, nuevo);
    // now delete old user
    rec.setAlias (antiguo);
    rec.delete (ctx);
    ctx.reply ((Serializable) ("Usuario " + antiguo + " renombrado como " + nuevo));
  }
}
