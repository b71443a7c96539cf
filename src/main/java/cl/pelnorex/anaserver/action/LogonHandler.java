/*
 * Logs a user on. It checks that the user exists, is enabled, is within its validity dates and has
 * an unexpired password. It then authenticates with a per-user limit on attempts, registers the
 * connection and binds the calling terminal to the user. Finally it stamps the first and last
 * login times and replies with the user's profiles. Each rejection either throws ContextException
 * or replies and returns, so the terminal binding and timestamps only happen after every earlier
 * step succeeds. The attempt counters live in memory on this handler instance, are shared by all
 * requests it serves, and are lost when the server restarts.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.procedures.UsuUpdFecsCall;

import java.util.HashMap;
import java.util.List;

public final class LogonHandler extends UserRequestHandler {

    /**
     * Keyed by upper-cased user code; an entry is created on a user's first attempt and removed on
     * successful authentication.
     */
    private final HashMap<String, SessionTimer> loginAttempts = new HashMap<>();

    public LogonHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_LOGON");
        String userCode = inputMessage.getString("CODIGO_ADI");

        UserRecord user = UserRecord.findByCode(context, userCode);
        if (user == null) {
            throw new ContextException("Usuario "+userCode+" o contraseña son inválidos");
        }
        // Only status "HA" may log in; equals is called on the literal, so a null status is
        // rejected instead of throwing.
        if (!"HA".equals(user.getUserStatus())) {
            throw new ContextException("Usuario "+userCode+" está deshabilitado");
        }
        int today = Util.today();
        // Both bounds are inclusive: a user valid from and to the same day can log in on exactly
        // that day.
        if (today < user.getValidFrom() || today > user.getValidTo()) {
            throw new ContextException("Usuario "+userCode+" no está autorizado en esta fecha");
        }
        // An expired password ends the logon with status 58 before authentication; a change date
        // of zero means the user never changed it, so the administrator-assigned message is used.
        if (Util.isPasswordExpired(user)) {
            String reason;
            if (user.getPasswordChangeDate() != 0) {
                reason = "La contraseña expira cada "+user.getPasswordExpiryDays()+" días";
            } else {
                reason = "La contraseña la asignó el administrador";
            }
            context.reply(reason+". Debe cambiarla ahora.", 58);
            return;
        }
        String password = inputMessage.getString("PASSWORD");
        if (!authenticateUser(context, user, password)) {
            return;
        }
        // Like authenticateUser, a false result ends handle without sending anything further; the
        // originator id has its dash suffix stripped first.
        if (!registerConnection(context, userCode, Util.stripDashSuffix(context.getOriginatorId()))) {
            return;
        }
        // Existing terminal entries are deleted before saving, so the new user entry replaces them
        // instead of being added alongside.
        DeviceRecord terminalContext = findTerminal(context, false);
        terminalContext.setUserCode(userCode);
        terminalContext.deleteEntries(context);
        terminalContext.saveEntry(context);

        // Record first and last login times
        String firstLoginTime = user.getFirstLoginTimestamp();
        String now = Util.now();
        // This all-zero timestamp marks a user who never logged in; only then is the first login
        // set to now, otherwise the stored value is kept.
        if ("0001-01-01:00:00:00.000000".equals(firstLoginTime)) {
            firstLoginTime = now;
        }
        user.setFirstLoginTimestamp(firstLoginTime);
        user.setLastLoginTimestamp(now);
        // The record's timestamp fields are set first because the procedure call reads them back
        // from the record.
        UsuUpdFecsCall.call(context.getConnection(),
                "ANASERVER",
                9999999,
                "(ANASERVER)",
                user.getCode(),
                user.getFirstLoginTimestamp(),
                user.getLastLoginTimestamp()).getUpdatedRows().intValue();

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-PROFLS"));
        outputMessage.initFields();
        outputMessage.setString("CODIGO_ADI", userCode);
        outputMessage.setString("NOMBRE_ADI", user.getDisplayName());
        outputMessage.setNull("PERFILES", -1);
        // maxRows is the occurrence count of PERFILES in ACA-PROFLS; it caps both the query and
        // the loop, so profiles beyond it are not returned.
        int maxRows = outputMessage.getOccurs("PERFILES");
        List<ProfileRecord> profiles = ProfileRecord.listByUser(context, userCode, maxRows);
        for (int i = 0 ; i < maxRows && i < profiles.size() ; i++) {
            ProfileRecord profile = profiles.get(i);
            outputMessage.setInteger("CODIGO_ECU", i, profile.getCode());
            outputMessage.setString ("NOMBRE_ECU", i, profile.getName());
            outputMessage.setString ("PASSW_ECU",  i, Util.longToPassword(profile.getPassword()));
        }
        context.reply(outputMessage);
    }

    /**
     * Authenticates a user against LDAP or the stored credentials.
     *
     * @return true if authentication succeeds; failures are thrown as ContextException
     */
    private boolean authenticateUser(RequestContext context, UserRecord user, String password) throws Exception {
        SessionTimer sessionTimer;
        boolean valid;
        long minutes;
        long limit;
        String userAlias;

        userAlias = user.getCode();

        // Find attempts timer
        userAlias = userAlias.toUpperCase();
        // The upper-cased alias is also what LDAP and encodeCredentials receive, so codes
        // differing only in case share one counter.
        sessionTimer = loginAttempts.get(userAlias);
        if (sessionTimer == null) {
            // Create one
            sessionTimer = new SessionTimer();
            loginAttempts.put(userAlias, sessionTimer);
        }
        // Reset the attempts count once the block time has elapsed
        limit = app.getBlockLoginTime();
        // minutes is the block time still remaining: with a limit of 15 and 4 minutes elapsed it
        // is 11 and appears in the block message; with 20 elapsed it is -5 and the count is reset.
        minutes = limit - sessionTimer.elapsedMinutes();
        if (minutes <= 0) {
            sessionTimer.resetCount();
        }

        // Check for too many login attempts in a short period of time
        if (sessionTimer.increment() >= app.getMaxLoginAttempts()) {
            throw new ContextException(logAndReturn(context, 3002, "Demasiados intentos fallidos de ingreso. Usuario "+userAlias+" está deshabilitado por "+minutes+(minutes == 1 ? " minuto." : " minutos.")));
        }
        // Each allowed attempt restarts the timer, so the block window is measured from the latest
        // allowed attempt.
        sessionTimer.restart();

        // Check authentication
        if (password == null) {
            valid = false;
        } else if (app.isLdapEnabled()) {
            valid = app.ldapAuthenticate(userAlias, password);
        } else {
            valid = app.encodeCredentials(userAlias, password).equals(user.getPasswordHash());
        }
        if (!valid) {
            throw new ContextException("Usuario "+userAlias+" o contraseña son inválidos");
        }
        // Success drops the counter, so a later failure series starts from scratch.
        loginAttempts.remove(userAlias);
        return true;
    }
}
