package cl.pelnorex.anaserver.core;

import cl.netswitch.lib.layout.Layout;
import cl.netswitch.lib.layout.LayoutMessage;
import cl.netswitch.lib.message.Message;
import cl.netswitch.lib.server.RequestEvent;
import cl.pelnorex.anaserver.ServerApp;

import java.io.Serializable;
import java.sql.Connection;

/**
 * One request being served: its message, the database connection that the model uses while it
 * is served, and the replies.
 */
public final class RequestContext {

    private final ServerApp app;
    private final RequestEvent event;
    private final Connection connection;

    /**
     * Package-private, so only core code can create one; BaseRequestHandler creates one for each
     * request.
     */
    RequestContext(ServerApp app, RequestEvent event, Connection connection) {
        this.app = app;
        this.event = event;
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public RequestEvent getEvent() {
        return event;
    }

    public Message getMessage() {
        return event.getMessage();
    }

    public String getOriginatorId() {
        return getMessage().getOriginator();
    }

    /**
     * The message code, such as ACC-LIST.
     */
    public String getServiceName() {
        return event.getCode();
    }

    /**
     * The name of the layout the request is written in.
     */
    public String getLayoutName() {
        return getMessage().getLayoutName();
    }

    public Layout getLayout(String layoutName) throws Exception {
        return app.getLayout(layoutName);
    }

    /**
     * The request's text, to which the caller applies a layout.
     */
    public LayoutMessage getTextMessage() {
        // Each call builds a new LayoutMessage, so a layout set on one does not carry over to the
        // next.
        return new LayoutMessage(getMessage().getText());
    }

    /**
     * The request's text read through the named layout.
     */
    public LayoutMessage getLayoutMessage(String layoutId) throws Exception {
        LayoutMessage message = getTextMessage();
        message.setLayout(getLayout(layoutId));
        return message;
    }

    public void reply(LayoutMessage message) {
        // Status 0 is the ordinary reply; paged lists send 70 with their last page.
        reply(message, 0);
    }

    public void reply(LayoutMessage message, int status) {
        // The layout message's text is trimmed before it is sent.
        reply(message.getTextTrim(), status);
    }

    public void reply(Message message) {
        reply(message, 0);
    }

    public void reply(Message message, int status) {
        reply(message.getText(), status);
    }

    public void reply(Serializable text) {
        // Any Serializable is sent as String.valueOf text, so null goes out as "null".
        reply(String.valueOf(text), 0);
    }

    public void reply(String text, int status) {
        // Every overload ends here, replying through the request message's sendReply.
        getMessage().sendReply(new Message(text, status));
    }
}
