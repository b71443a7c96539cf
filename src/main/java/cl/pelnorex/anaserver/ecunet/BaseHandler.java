/*
 * Package-private abstract base that the ecunet handlers extend; it passes the ServerApp up to
 * BaseRequestHandler unchanged.
 */
package cl.pelnorex.anaserver.ecunet;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.BaseRequestHandler;

abstract class BaseHandler extends BaseRequestHandler {

  protected BaseHandler(ServerApp app) {
    super(app);
  }

}
