/*
 * Replies with the current date and time, written into a fresh message built on the ACC-USER
 * layout.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;

import java.util.Date;

/**
 * <p>Handler de fecha-hora: retorna la fecha y hora actual del sistema.
 */
public final class DateTimeHandler extends AccessBase {


	public DateTimeHandler(ServerApp app) {
		super(app);
	}


	@Override
	public final void handle(RequestContext context) throws Exception {

		LayoutMessage reply = new LayoutMessage();
		reply.setLayout(context.getLayout("ACC-USER"));
		reply.initFields();
		// A single Date is read once, so ACC_FECHA and ACC_HORA describe the same instant; the
		// time goes out as the integer from Util.dateToTimeInt.
		Date now = new Date();
		reply.setDate("ACC_FECHA", now);
		reply.setInteger("ACC_HORA", Util.dateToTimeInt(now));
		context.reply(reply);

	}


}
