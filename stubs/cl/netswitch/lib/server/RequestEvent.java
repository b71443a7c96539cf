// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

import cl.netswitch.lib.message.Message;

/** One request handed to a RequestListener. */
public final class RequestEvent {

    private final Switch owner;
    private final String service;
    private final String code;
    private final Message request;

    RequestEvent(Switch owner, String service, String code, Message request) {
        this.owner = owner;
        this.service = service;
        this.code = code;
        this.request = request;
    }

    public Message getMessage() {
        return request;
    }

    /** The full service name, e.g. ACCSER.ACC-TIME. */
    public String getService() {
        return service;
    }

    /** The message code, e.g. ACC-TIME. */
    public String getCode() {
        return code;
    }

    /**
     * Runs the named service at once with the message's text and layout name, on the same
     * originator and connection as this request, then hands the reply to the listener.
     */
    public void sendSubRequest(String service, Message message, ReplyListener listener) throws Exception {
        Message sub = Message.newRequest(message.getText(), message.getLayoutName(),
                request.getOriginator(), request.getLabel(Message.Label.UniqueID));
        Message reply = owner.serve(service, sub);
        if (listener != null) {
            listener.handleReply(new ReplyEvent(request, reply));
        }
    }
}
