/*
 * Stand-in for the phone's JSR 211 Content Handler API, which no package registry serves: one
 * registry for the whole JVM, shared by the MIDlet and whatever plays the phone. It routes each
 * invocation to the handler registered under its ID, else to one registered for its type.
 */
package javax.microedition.content;

import java.io.IOException;
import java.util.Hashtable;

public final class Registry {

    private static final Hashtable<String, ContentHandlerServer> servers = new Hashtable<>();

    /**
     * Any class name gives a fresh registry here. JSR 211 throws IllegalArgumentException for one
     * that is not registered.
     */
    public static Registry getRegistry(String classname) {
        return new Registry();
    }

    public static ContentHandlerServer getServer(String classname) throws IOException {
        ContentHandlerServer server = servers.get(classname);
        if (server == null) {
            throw new IOException("no content handler registered for " + classname);
        }
        return server;
    }

    /**
     * Registers the content handler of a class for the given types, as a phone's installer does
     * from the suite's manifest; null types remove the registration.
     */
    public static ContentHandlerServer register(String classname, String[] types) {
        if (types == null) {
            servers.remove(classname);
            return null;
        }
        ContentHandlerServer server = new ContentHandlerServer(types);
        servers.put(classname, server);
        return server;
    }

    /** Queues the invocation on its handler's server; false: the caller need not exit. */
    public boolean invoke(Invocation invocation) throws IOException {
        ContentHandlerServer target = invocation.id == null ? null : servers.get(invocation.id);
        for (ContentHandlerServer server : servers.values()) {
            if (target == null && server.types.contains(invocation.type)) {
                target = server;
            }
        }
        if (target == null) {
            throw new IOException("no content handler for " + invocation.id + ", " + invocation.type);
        }
        target.queue(invocation);
        return false;
    }
}
