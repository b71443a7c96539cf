/*
 * Replies with the server's current date and time in an ACA-TIME message, with the date in
 * ACC_FECHA and the time, converted to an integer by Util.dateToTimeInt, in ACC_HORA.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;

import java.util.Date;

/**
 * This handler returns server date and time.
 */
public final class ServerTimeHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public ServerTimeHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    LayoutMessage msg = new LayoutMessage(); 
    msg.setLayout (ctx.getLayout ("ACA-TIME"));

    // One Date feeds both fields, so the date and the time describe the same instant.
    Date now = new Date();
    msg.setDate    ("ACC_FECHA", now);
    msg.setInteger ("ACC_HORA",  Util.dateToTimeInt (now));
        
    ctx.reply (msg);
  }
}
