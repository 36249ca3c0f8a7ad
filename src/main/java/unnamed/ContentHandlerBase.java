package unnamed;

import java.util.Vector;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;

/**
 * A base for content handlers.
 */
abstract class ContentHandlerBase implements RequestListener {

    /**
     * The Invocation queue.
     */
    private Vector callQueue = new Vector();

    /**
     * The registry ID.
     */
    String registryId = "";

    /**
     * Whether the listener processed a request that processRequests has not reported yet.
     */
    private boolean notified = false;

    /**
     * The ContentHandlerBase constructor. Will get the registered server.
     *
     * @param id the Registry Id
     */
    ContentHandlerBase(final String id) {

        this.registryId = id;

        // The server is null only when this MIDlet has no registered content handler under the ID,
        // in which case processRequests does nothing.
        if (this.server == null) {
            try {
                /* Returns the ContentHandlerServer for the ContentHandler this
                 * MIDlet was invoked with as a ContentHandler, if it was
                 * launched via a content invocation */
                this.server = Registry.getServer(this.registryId);
            } catch (Exception e) {
            }
        }

        // The listener lets requests arriving while the MIDlet is already running be handled
        // without another startApp.
        if (this.server != null) {
            /* Setup the listener that should be called when a new
             * invocation is arriving */
            this.server.setListener(this);
        }
    }

    /**
     *  processRequests.
     *
     *  Gets the pending requests and handles them; if a response is
     *  required, sets arguments to null, then sends the finish back to
     *  the invoker.
     *
     * @return true if at least one request was processed, here or by the listener since the last
     *         call, false otherwise
     */
    public final synchronized boolean processRequests() {
        // Without a server no request can be pending, so the caller falls back to its default
        // action.
        if (server == null) {
            return false;
        }

        boolean didSomething = this.notified;
        this.notified = false;
        // getRequest(false) does not block, so the loop drains what is queued and stops at the
        // first null.
        for (Invocation invoc = server.getRequest(false);
             invoc != null;
             invoc = server.getRequest(false)) {

            String invokingURL = invoc.getURL();
            String invokingType = invoc.getType();

            try {
                // handleRequest's result is discarded; when a response is required, the arguments
                // are cleared instead.
                handleRequest(invokingURL, invokingType);

                if (invoc.getResponseRequired()) {
                    invoc.setArgs(null);
                }
            } catch (Exception e) {
            }

            // Every request is finished as OK, even when handling threw, so a failing request is
            // not fetched again by the next getRequest.
            server.finish(invoc, Invocation.OK);

            didSomething = true;
        }

        return didSomething;
    }


    /* The ContentHandlerServer listens for requests */
    ContentHandlerServer server = null;

    //--------------------------------------------------------------------------
    // Methods from the RequestListener interface
    //--------------------------------------------------------------------------

    /*
     * Will be called by the invocation mechanism when a new invocation
     * arrives that is targeted to this ContentHandler
     */

    /** invocationRequestNotify.
     *
     *  Called when there is a new invocation target.
     *  process request...
     *
     * @param server1 Unused.
     */
    public synchronized void invocationRequestNotify(final ContentHandlerServer server1) {
        // Runs the same drain as startApp, on the listener's thread, so both callers may process
        // requests; what it processed is reported to startApp's next call.
        this.notified = processRequests();
    }

    /** handleRequest.
     *
     *  Defined in subclass. Perform the actual task requested.
     *
     * @param invokingURL input URL
     * @param invokingType input content type
     *
     * @return The response arguments.
     */
    protected abstract String[] handleRequest(final String invokingURL,
                                     final String invokingType);


    /** invokeRequest.
     *
     *  Dispatch an invocation based on input Invocation.
     *
     * @param invoc The invocation you wish to dispatch.
     *
     * @return true if success.
     */
    protected final boolean invokeRequest(final Invocation invoc) {
        boolean ok = false;
        try {
            /* Get the Registry and invoke the given invocation */
            Registry registry = Registry.getRegistry(this.registryId);
            // Any failure, including a missing target application, becomes a false result rather
            // than an exception.
            registry.invoke(invoc);
            ok = true;
        } catch (Exception ex) {
        }
        return ok;
    }
}
