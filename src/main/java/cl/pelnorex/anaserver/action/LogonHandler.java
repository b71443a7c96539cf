package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ClinicalRecord;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.EventLog;
import cl.pelnorex.anaserver.model.ServerRecord2;
import cl.pelnorex.anaserver.procedures.UsuUpdFecsCall;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class LogonHandler extends UserRequestHandler {

    private final HashMap<String, SessionTimer> loginAttempts = new HashMap<>();

    public LogonHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_LOGON");
        String userCode = inputMessage.getString("CODIGO_ADI");

        ClinicalRecord user = ClinicalRecord.findFirst(context, userCode);
        if (user == null) {
            throw new ContextException("Usuario "+userCode+" o contraseña son inválidos");
        }
        if (!"HA".equals(user.getIdentifier())) {
            throw new ContextException("Usuario "+userCode+" está deshabilitado");
        }
        int today = Util.today();
        if (today < user.getVisitCount() || today > user.getStayDays()) {
            throw new ContextException("Usuario "+userCode+" no está autorizado en esta fecha");
        }
        if (Util.isPasswordExpired(user)) {
            String reason;
            if (user.getRank() != 0) {
                reason = "La contraseña expira cada "+user.getPriority()+" días";
            } else {
                reason = "La contraseña la asignó el administrador";
            }
            context.reply(reason+". Debe cambiarla ahora.", 58);
            return;
        }
        String passwordCipher = inputMessage.getString("PASSWORD");
        if (!authenticateUser(context, user, passwordCipher)) {
            return;
        }
        if (!registerConnection(context, userCode, Util.stripDashSuffix(context.getOriginatorId()))) {
            return;
        }
        DeviceRecord terminalContext = findTerminal(context, false);
        terminalContext.setParent(userCode);
        terminalContext.countEntries(context);
        terminalContext.saveEntry(context);

        // Record first and last login times
        String lastLoginTime = user.getDiagnosisText();
        String now = Util.now();
        if ("0001-01-01:00:00:00.000000".equals(lastLoginTime)) {
            lastLoginTime = now;
        }
        user.setDiagnosisText(lastLoginTime);
        user.setProcedureCode(now);
        new UsuUpdFecsCall();
        UsuUpdFecsCall.call(context.getConnection(),
                "ANASERVER",
                9999999,
                "(ANASERVER)",
                user.getAlias(),
                user.getDiagnosisText(),
                user.getProcedureCode()).getUpdatedRows().intValue();

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-PROFLS"));
        outputMessage.initFields();
        outputMessage.setString("CODIGO_ADI", userCode);
        outputMessage.setString("NOMBRE_ADI", user.getDisplayName());
        outputMessage.setNull("PERFILES", -1);
        int maxRows = outputMessage.getOccurs("PERFILES");
        List<ServerRecord2> serverRecords = ServerRecord2.findByName(context, userCode, maxRows);
        for (int i = 0 ; i < maxRows && i < serverRecords.size() ; i++) {
            ServerRecord2 serverRecord = serverRecords.get(i);
            outputMessage.setInteger("CODIGO_ECU", i, serverRecord.getGroupCode());
            outputMessage.setString ("NOMBRE_ECU", i, serverRecord.getRegion());
            outputMessage.setString ("PASSW_ECU",  i, Util.longToPassword(serverRecord.getStamp()));
        }
        context.reply(outputMessage);
    }

    /**
     * Authenticates a user against LDAP or the stored credentials.
     *
     * @return true if authentication succeeds; failures are thrown as ContextException
     */
    private boolean authenticateUser(RequestContext context, ClinicalRecord user, String passwordCipher) throws Exception {
        SessionTimer sessionTimer;
        boolean valid;
        long minutes;
        long limit;
        ServerApp app;
        String userAlias;

        app = this.app;
        userAlias = user.getAlias();

        // Find attempts timer
        userAlias = userAlias.toUpperCase();
        sessionTimer = loginAttempts.get(userAlias);
        if (sessionTimer == null) {
            // Create one
            sessionTimer = new SessionTimer();
            loginAttempts.put(userAlias, sessionTimer);
        }
        // Reset the attempts count once the block time has elapsed
        limit = app.getBlockLoginTime();
        minutes = limit - sessionTimer.elapsedMinutes();
        if (minutes <= 0) {
            sessionTimer.resetCount();
        }

        // Check for too many login attempts in a short period of time
        if (sessionTimer.increment() >= app.getMaxLoginAttempts()) {
            throw new ContextException(logAndReturn(context, 3002, "Demasiados intentos fallidos de ingreso. Usuario "+userAlias+" está deshabilitado por "+minutes+(minutes == 1 ? " minuto." : " minutos.")));
        }
        sessionTimer.restart();

        // Check authentication
        if (passwordCipher == null) {
            valid = false;
        } else if (app.isLdapEnabled()) {
            valid = app.ldapAuthenticate(userAlias, passwordCipher);
        } else {
            valid = app.encodeCredentials(userAlias, passwordCipher).equals(user.getOccupation());
        }
        if (!valid) {
            throw new ContextException("Usuario "+userAlias+" o contraseña son inválidos");
        }
        loginAttempts.remove(userAlias);
        return true;
    }

    /**
     * Registers the terminal connection of the user, handling duplicate detection and cleanup.
     *
     * @return true if registration succeeds, false otherwise (error already sent to client)
     */
    private boolean registerConnection(RequestContext context, String userCode, String terminalInfo) throws Exception {
        EventLog estacion;
        String timestampText;
        boolean found;
        boolean unlocked, differentNode;
        int maxTerminal, terminal, recordTerminal;
        int userDay;
        long recordTimestamp;
        long timestamp = parseUniqueId(context);
        String recordCode;
        String recordLockTime;
        String previousTerminalInfo;
        String ecuMessageName = app.getEcuLinkName();
        String errorMessage = null;

        maxTerminal = 0;
        terminal = 0;
        found = false;

        List<EventLog> stationRecords = EventLog.listByUser(context, "T", userCode, 99);
        for (EventLog it : stationRecords) {
            estacion = it;
            recordTerminal = estacion.getTerminal();
            if (maxTerminal < recordTerminal) {
                maxTerminal = recordTerminal;
            }
            recordTimestamp = estacion.getTimestamp();
            recordCode = estacion.getCode();
            if (recordTimestamp == timestamp && recordCode.equals(ecuMessageName)) {
                terminal = recordTerminal;
                found = true;
            }
            previousTerminalInfo = estacion.getSummary();
            differentNode = !previousTerminalInfo.equals(terminalInfo);
            timestampText = estacion.getDetail();
            userDay = Util.calendarToInt(Util.parseTimestamp(timestampText));
            if (differentNode || (!differentNode && Util.today() != userDay && recordTimestamp != timestamp)) {
                // A record locked more than 30 seconds ago is stale
                recordLockTime = estacion.getRemark();
                unlocked = "0001-01-01:00:00:00.000000".equals(recordLockTime);
                if (!unlocked) {
                    long lockTimestamp = Util.parseTimestamp(recordLockTime).getTimeInMillis();
                    Calendar cal30SecondsAgo = Calendar.getInstance();
                    cal30SecondsAgo.add(Calendar.SECOND, -30);
                    if (lockTimestamp <= cal30SecondsAgo.getTimeInMillis()) {
                        EventLog.updateType(context, estacion.getType(), estacion.getCode(), estacion.getTimestamp());
                        continue;
                    }
                }
                // The user is still registered at another station
                if (differentNode) {
                    errorMessage = "Usuario "+userCode+" ya se encuentra conectado en la estación "+previousTerminalInfo;
                    errorMessage += ".\r\nDesconecte al usuario de dicha estación y reintente nuevamente el acceso.";
                }
                if (unlocked) {
                    // Mark the record with the current time
                    estacion.setRemark(Util.now());
                    estacion.delete(context);
                }
                boolean channelExists = app.sendRequest("NETSWITCH.CHANNEL_EXISTS", Long.toString(recordTimestamp)).getStatus() == 0;
                if (channelExists) {
                    estacion.setRemark("0001-01-01:00:00:00.000000");
                    if (estacion.delete(context) != 1) {
                        app.warning("Conexión de '%s' no se pudo actualizar (%s,%d)", //
                                previousTerminalInfo, recordCode, recordTimestamp);
                    }
                } else {
                    if (EventLog.updateType(context, 'T', recordCode, recordTimestamp) != 1) {
                        app.warning("Conexión de '%s' no se pudo eliminar (%s,%d)", //
                                previousTerminalInfo, recordCode, recordTimestamp);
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
                estacion = EventLog.findOne(context, "T", ecuMessageName, timestamp);
                if (estacion != null) {
                    if (userCode.equals(estacion.getUser())) {
                        terminal = estacion.getTerminal();
                    }
                    found = true;
                }
            }
            estacion = new EventLog();
            estacion.markDone();
            estacion.setCode(ecuMessageName);
            estacion.setTimestamp(timestamp);
            estacion.setTerminal(terminal);
            estacion.setUser(userCode);
            estacion.setSummary(terminalInfo);
            estacion.setDetail(Util.now());
            estacion.setRemark("0001-01-01:00:00:00.000000");
            estacion.resetTotal();
            try {
                if (found) {
                    estacion.update(context);
                } else {
                    estacion.save(context);
                }
                return true;
            } catch (SQLException e) {
                String msg = Util.messageChain(e);
                String accion = (found ? "Update" : "Insert");
                app.severe("Error processing ACA-LOGON: %s of %s: %s", accion, userCode, msg);
                context.reply("Error inesperado al intentar ingresar al sistema", -1);
                return false;
            }
        }
    }
}
