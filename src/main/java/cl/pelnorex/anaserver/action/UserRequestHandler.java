/*
 * Shared base for the user handlers in this package. The static helpers serve creation and
 * modification: assignProfiles stores a message's profile list for a user, and applyDemo validates
 * a demo period and rewrites the demo counters and validity window on a record without saving it.
 * registerConnection reconciles a user's terminal connection records with the current request,
 * which is identified by the message's unique id and the application's link name. It cleans up
 * stale records, then inserts or updates the record for this link.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.BaseRequestHandler;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.ConnectionRecord;
import cl.pelnorex.anaserver.model.UserProfileRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Common methods for handling user requests. 
 */
abstract class UserRequestHandler extends BaseRequestHandler
{
  /* 
   *  CONSTRUCTOR
   */
  
  protected UserRequestHandler (ServerApp app)
  {
    super (app);
  }
  
  /* 
   *  PROTECTED STATIC METHODS
   */
  
  protected static long parseUniqueId (RequestContext ctx)
  {
    // The UniqueID label is read as a base-36 number, so "z" gives 35 and "10" gives 36; a
    // non-numeric label throws NumberFormatException.
    return Long.parseLong (ctx.getMessage().getLabel (Message.Label.UniqueID), 36); 
  }

  /**
   * Assigns the profiles listed in the message to the given user. Every profile
   * must be defined and belong to the family of the message, unless that family
   * is "ASI".
   */
  protected static void assignProfiles (RequestContext ctx, LayoutMessage msg, String id) throws Exception
  {
    String family = msg.getString ("FAMILIA");
    int maxOccurs = msg.getOccurs ("PERFILES");
    // Occurrences are read in order, and the loop stops at the first null one or at the layout's
    // occurrence count, so entries after a gap are ignored.
    for (int i = 0; i < maxOccurs && !msg.isNull ("PERFILES", i); ++i)
    {
      int profileCode = msg.getInteger ("CODIGO_ECU", i);
      ProfileRecord profile = ProfileRecord.findByCode (ctx, profileCode);
      if (profile == null)
        throw new ContextException ("Perfil " + profileCode + " no está definido");
      // Family "ASI" accepts profiles of any family; otherwise the profile's family must equal the
      // message's FAMILIA exactly.
      if (!profile.getFamily().equals (family) && !"ASI".equals (family))
        throw new ContextException ("Perfil " + profileCode + " no pertenece a la familia del usuario " + id);
      
      UserProfileRecord assignment = new UserProfileRecord();
      assignment.setUser (id);
      assignment.setProfileCode (profileCode);
      assignment.save (ctx);
    }
  }

  /**
   * Called by the create and modify handlers when the billing type is 'D'. It only sets fields,
   * and the caller writes the record afterwards.
   */
  protected static void applyDemo (RequestContext ctx, LayoutMessage msg, UserRecord record) throws Exception
  {
    Date startDate = msg.getDate ("DEMO_F_INI");
    if (startDate == null)
      throw new ContextException ("Fecha de inicio de demo es inválida");
    int demoStartDate = Util.dateToInt (startDate);

    int demoDays = msg.getInteger ("DEMO_DIAS");
    if (demoDays <= 0)
      throw new ContextException ("Número de días de demo es inválido");
    
    String demoAuthorizer = msg.getString ("DEMO_AUTO");
    if (demoAuthorizer == null || demoAuthorizer.length() == 0)
      throw new ContextException ("Nombre del autorizador de demo es inválido");
    if (!UserRecord.exists (ctx, demoAuthorizer))
      throw new ContextException ("Usuario " + demoAuthorizer + " no está definido");
    
    // The request is compared with the values already on the record; when both start date and days
    // match, the method returns before touching any field, including the authorizer.
    int currentDemoDays = record.getDemoDays();
    int currentDemoStartDate = record.getDemoStartDate();
    
    // don't update if nothing changed
    if (demoStartDate == currentDemoStartDate && currentDemoDays == demoDays)
      return;
    
    // A changed start date must not be before today, but an unchanged one may lie in the past.
    int currentDate = Util.today();
    
    // no start date checks for unchanged start date
    if (demoStartDate != currentDemoStartDate && currentDate > demoStartDate)
      throw new ContextException ("Fecha de inicio de demo está en el pasado");
    
    // The end date is the start date plus demoDays calendar days, so 10 days from the 1st of a
    // month gives the 11th; the end must not be before today.
    Calendar endDateTmp = Util.toCalendar (startDate);
    endDateTmp.add (Calendar.DATE, demoDays);
    Date endDate = endDateTmp.getTime();
    int demoEndDate = Util.dateToInt (endDate);
    if (currentDate > demoEndDate)
      throw new ContextException ("Fecha de termino de demo está en el pasado");
    
    // delta stays 1 unless the record is already a demo whose window started before today. In that
    // case it is the whole days elapsed since the record's end date, so 4.5 days in milliseconds
    // truncates to 4, and it is negative while the end still lies ahead.
    int delta = 1;

    int recordStartDate = record.getValidFrom();
    if ('D' == record.getBillingType() && currentDate > recordStartDate)
    {
      Date now = new Date();
      Date recordEndDate = Util.intToDate (record.getValidTo());
      
      // number of days after current record end date
      delta = (int) ((now.getTime() - recordEndDate.getTime()) / (24*60*60*1000L));
    }
    
    int totalDemoDays = record.getDemoTotalDays();
    int demoCount = record.getDemoCount();
    int newTotalDemoDays;

    if (currentDemoStartDate == demoStartDate)
    {
      /*
       *  solo se están corrigiendo la dias
       */
      if (delta > 3)
        throw new ContextException ("Número de días de demo expiró hace más de 3 días");
      // Correcting the days swaps the old length for the new one in the total, so a total of 30
      // with 10 current days and 15 new days gives 35. The change is refused when delta exceeds 3.
      newTotalDemoDays = totalDemoDays - currentDemoDays + demoDays;
    }
    else if (currentDate < currentDemoStartDate)
    {
      /*
       *  fecha de inicio de demo fue corregida en el futuro
       */
      newTotalDemoDays = totalDemoDays - currentDemoDays + demoDays;
    }
    else
    {
      /*
       *  realmente si se renovó el demo 
       */
      demoCount++;
      if (delta < 0)
        totalDemoDays = delta - 1;
      newTotalDemoDays = totalDemoDays + demoDays;
    }

    record.setDemoAuthorizer (demoAuthorizer);
    record.setDemoDays (demoDays);
    record.setDemoStartDate (demoStartDate);
    // The demo period also becomes the record's validity window, which CheckPasswordHandler
    // compares with today.
    record.setValidFrom (demoStartDate);
    record.setValidTo (demoEndDate);
    record.setDemoCount (demoCount);
    record.setDemoTotalDays (newTotalDemoDays);
  }

    /**
     * Registers the terminal connection of the user, handling duplicate detection and cleanup.
     *
     * @return true if registration succeeds, false otherwise (error already sent to client)
     */
    protected boolean registerConnection(RequestContext context, String userCode, String terminalInfo) throws Exception {
        ConnectionRecord estacion;
        String timestampText;
        boolean found;
        boolean unlocked, differentNode;
        int maxTerminal, terminal, recordTerminal;
        int connectionDay;
        long recordUniqueId;
        long uniqueId = parseUniqueId(context);
        String recordCode;
        String recordLockTime;
        String previousTerminalInfo;
        String ecuLinkName = app.getEcuLinkName();
        String errorMessage = null;

        maxTerminal = 0;
        terminal = 0;
        found = false;

        // Loads up to 99 terminal-type ("T") records for the user. Each record raises maxTerminal
        // if higher, and a record with this unique id and link name sets found and keeps its
        // terminal number.
        List<ConnectionRecord> stationRecords = ConnectionRecord.listByUser(context, "T", userCode, 99);
        for (ConnectionRecord it : stationRecords) {
            estacion = it;
            recordTerminal = estacion.getTerminalNumber();
            if (maxTerminal < recordTerminal) {
                maxTerminal = recordTerminal;
            }
            recordUniqueId = estacion.getUniqueId();
            recordCode = estacion.getLinkName();
            if (recordUniqueId == uniqueId && recordCode.equals(ecuLinkName)) {
                terminal = recordTerminal;
                found = true;
            }
            previousTerminalInfo = estacion.getTerminal();
            differentNode = !previousTerminalInfo.equals(terminalInfo);
            timestampText = estacion.getConnectionTime();
            connectionDay = Util.calendarToInt(Util.parseTimestamp(timestampText));
            // A record is examined when it shows a different terminal string, or the same terminal
            // connected on a day other than today under another unique id.
            if (differentNode || (!differentNode && Util.today() != connectionDay && recordUniqueId != uniqueId)) {
                // A record locked more than 30 seconds ago is stale
                recordLockTime = estacion.getLastPing();
                // The placeholder timestamp means unlocked; any other value is a lock time. A lock
                // at least 30 seconds old, such as one set at 12:00:00 and checked at 12:00:31,
                // gets the record deleted and skipped.
                unlocked = "0001-01-01:00:00:00.000000".equals(recordLockTime);
                if (!unlocked) {
                    long lockTimestamp = Util.parseTimestamp(recordLockTime).getTimeInMillis();
                    Calendar cal30SecondsAgo = Calendar.getInstance();
                    cal30SecondsAgo.add(Calendar.SECOND, -30);
                    if (lockTimestamp <= cal30SecondsAgo.getTimeInMillis()) {
                        ConnectionRecord.deleteByKey(context, estacion.getType(), estacion.getLinkName(), estacion.getUniqueId());
                        continue;
                    }
                }
                // The user is still registered at another station
                if (differentNode) {
                    // A conflicting terminal sets the error, and if several records conflict, the
                    // message names the last one examined.
                    errorMessage = "Usuario "+userCode+" ya se encuentra conectado en la estación "+previousTerminalInfo;
                    errorMessage += ".\r\nDesconecte al usuario de dicha estación y reintente nuevamente el acceso.";
                }
                // Only an unlocked record is stamped with the current time before the channel
                // check; a recently locked one is checked without being restamped.
                if (unlocked) {
                    // Mark the record with the current time
                    estacion.setLastPing(Util.now());
                    estacion.updatePing(context);
                }
                // Status 0 means the record's channel still exists, so its lock is cleared;
                // otherwise the record is deleted. A failure to change exactly one row is only
                // logged.
                boolean channelExists = app.sendRequest("NETSWITCH.CHANNEL_EXISTS", Long.toString(recordUniqueId)).getStatus() == 0;
                if (channelExists) {
                    estacion.setLastPing("0001-01-01:00:00:00.000000");
                    if (estacion.updatePing(context) != 1) {
                        app.warning("Conexión de '%s' no se pudo actualizar (%s,%d)", //
                                previousTerminalInfo, recordCode, recordUniqueId);
                    }
                } else {
                    if (ConnectionRecord.deleteByKey(context, 'T', recordCode, recordUniqueId) != 1) {
                        app.warning("Conexión de '%s' no se pudo eliminar (%s,%d)", //
                                previousTerminalInfo, recordCode, recordUniqueId);
                    }
                }
            }
        }

        if (errorMessage != null) {
            context.reply(errorMessage, -1);
            return false;
        } else {
            if (!found) {
                // Without a matching record, take the next terminal number or reuse the link's record
                terminal = maxTerminal + 1;
                // A record for this link and unique id may exist under another user. It is then
                // overwritten, and it keeps its terminal number only when it belongs to the same
                // user.
                estacion = ConnectionRecord.findOne(context, "T", ecuLinkName, uniqueId);
                if (estacion != null) {
                    if (userCode.equals(estacion.getUser())) {
                        terminal = estacion.getTerminalNumber();
                    }
                    found = true;
                }
            }
            // A new record with the placeholder ping and reset uptime replaces the stored one, by
            // update when found and by insert otherwise.
            estacion = new ConnectionRecord();
            estacion.markTerminalType();
            estacion.setLinkName(ecuLinkName);
            estacion.setUniqueId(uniqueId);
            estacion.setTerminalNumber(terminal);
            estacion.setUser(userCode);
            estacion.setTerminal(terminalInfo);
            estacion.setConnectionTime(Util.now());
            estacion.setLastPing("0001-01-01:00:00:00.000000");
            estacion.resetUptime();
            try {
                if (found) {
                    estacion.update(context);
                } else {
                    estacion.save(context);
                }
                return true;
            } catch (SQLException e) {
                // An SQL failure is logged with the attempted operation and answered with a
                // generic error and code -1.
                String msg = Util.messageChain(e);
                String accion = (found ? "Update" : "Insert");
                app.severe("Error processing ACA-LOGON: %s of %s: %s", accion, userCode, msg);
                context.reply("Error inesperado al intentar ingresar al sistema", -1);
                return false;
            }
        }
    }
}
