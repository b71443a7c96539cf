package cl.pelnorex.anaserver.core;

import cl.netswitch.lib.server.RequestEvent;
import cl.netswitch.lib.server.RequestListener;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.EventRecord;

/**
 * Base of every message handler: serves each request with a database connection of the
 * application's pool, and holds the helpers that the handlers share.
 */
public abstract class BaseRequestHandler implements RequestListener {

    protected final ServerApp app;

    protected BaseRequestHandler(ServerApp app) {
        this.app = app;
    }

    public abstract void handle(RequestContext context) throws Exception;

    @Override
    public final void handleRequest(RequestEvent event) throws Exception {
        // Each request is handled inside app.execute with the connection it supplies. The lambda
        // returns null because no result is needed.
        app.execute(connection -> {
            handle(new RequestContext(app, event, connection));
            return null;
        });
    }

    /**
     * Writes the event to the log when logging is enabled, and returns its text.
     */
    protected final String logAndReturn(RequestContext context, int code, String text) throws Exception {
        if (app.isLoggingEnabled()) {
            // The row is not required, so a terminal with no session is still logged, with
            // whatever user and profile a new row holds.
            DeviceRecord terminal = findTerminal(context, false);
            EventRecord event = new EventRecord();
            event.setTime(Util.now());
            event.setUserCode(terminal.getUserCode());
            event.setProfile(terminal.getProfileCode());
            // The full originator id is logged, suffix included, while the session row is looked
            // up by the name before the dash.
            event.setTerminal(context.getOriginatorId());
            event.setEventType(code);
            event.setDetail(text);
            event.save(context);
        }
        return text;
    }

    /**
     * The session row of the requesting terminal. When it has none: a ContextException if it is
     * required, else a new row named after the terminal.
     */
    protected static DeviceRecord findTerminal(RequestContext context, boolean required) throws Exception {
        // Kind ' ' is the session row; kind 'P' is the list-state row of findTerminalState.
        return findContext(context, ' ', required);
    }

    /**
     * The row that keeps the state of the terminal's unfinished list, apart from its session.
     */
    protected static DeviceRecord findTerminalState(RequestContext context, boolean required) throws Exception {
        return findContext(context, 'P', required);
    }

    private static DeviceRecord findContext(RequestContext context, char kind, boolean required) throws Exception {
        String name = Util.stripDashSuffix(context.getOriginatorId());
        // Only the first matching row is used.
        DeviceRecord row = DeviceRecord.findFirst(context, name, kind, 0);
        if (row == null) {
            if (required) {
                throw new ContextException("Terminal " + name + " no tiene sesión");
            }
            // The new row is only built in memory; this method never saves it.
            row = new DeviceRecord();
            row.setName(name);
            row.setKind(kind);
        }
        return row;
    }

    /**
     * The profile logged in at the requesting terminal.
     */
    protected static AccountUserData findAccount(RequestContext context) throws Exception {
        DeviceRecord terminal = findTerminal(context, true);
        AccountUserData account = terminal.toAccountUserData();
        // A code of 0 or a type other than 'L' means the terminal has a session row but no login.
        if (account.getCode() == 0 || account.getType() != 'L') {
            throw new ContextException("Terminal " + terminal.getName() + " no está en estado login");
        }
        return account;
    }
}
