// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

/** Receives the reply of a sub-request. */
public interface ReplyListener {
    void handleReply(ReplyEvent event) throws Exception;
}
