// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.server;

/** Serves the requests of one message code of a channel. */
public interface RequestListener {
    void handleRequest(RequestEvent event) throws Exception;
}
