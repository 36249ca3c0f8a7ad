/*
 * Stand-in for the phone's JSR 211 Content Handler API, which no package registry serves: the
 * server of a registered content handler, holding the requests the Registry stand-in routes to it.
 */
package javax.microedition.content;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public final class ContentHandlerServer {

    final List<String> types;
    private final Vector<Invocation> requests = new Vector<>();
    private RequestListener listener;

    ContentHandlerServer(String[] types) {
        this.types = Arrays.asList(types);
    }

    /** The next queued request, or null; this stand-in never waits for one. */
    public Invocation getRequest(boolean wait) {
        synchronized (requests) {
            return requests.isEmpty() ? null : requests.remove(0);
        }
    }

    /**
     * Takes any status, unlike JSR 211, and never asks the suite to exit.
     */
    public boolean finish(Invocation invocation, int status) {
        invocation.status = status;
        return false;
    }

    /** A listener set while a request is pending is told of it at once. */
    public void setListener(RequestListener listener) {
        this.listener = listener;
        if (listener != null && !requests.isEmpty()) {
            listener.invocationRequestNotify(this);
        }
    }

    void queue(Invocation invocation) {
        requests.add(invocation);
        if (listener != null) {
            listener.invocationRequestNotify(this);
        }
    }
}
