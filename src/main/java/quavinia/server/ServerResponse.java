package quavinia.server;

import quavinia.QuaviNia;

/**
 * Base for every response. Subclass constructors set className and their own defaults.
 */
public class ServerResponse extends QuaviNia {

    public ServerResponse() {

        super();
    }

}
