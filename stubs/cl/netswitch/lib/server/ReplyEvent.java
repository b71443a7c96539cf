// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

import cl.netswitch.lib.message.Message;

/** The reply of a sub-request, together with the original request it was made for. */
public final class ReplyEvent {

    private final Message request;
    private final Message reply;

    public ReplyEvent(Message request, Message reply) {
        this.request = request;
        this.reply = reply;
    }

    /** The original request, so that getRequest().sendReply(x) answers the original caller. */
    public Message getRequest() {
        return request;
    }

    /** The sub-request's reply. */
    public Message getSuccessMessage() {
        return reply;
    }
}
