/*
 * Stand-in for the phone's JSR 211 Content Handler API, which no package registry serves: a request
 * to a content handler, as the Registry stand-in routes it.
 */
package javax.microedition.content;

public final class Invocation {

    public static final int OK = 5;

    final String url;
    final String type;
    final String id;
    final String action;
    final boolean responseRequired;
    String[] args = new String[0];
    /**
     * Starts at 0 in this stub, where JSR 211 gives a new invocation INIT.
     */
    int status;

    public Invocation(String url, String type, String ID, boolean responseRequired, String action) {
        this.url = url;
        this.type = type;
        this.id = ID;
        this.responseRequired = responseRequired;
        this.action = action;
    }

    public String getURL() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String[] getArgs() {
        return args;
    }

    /** A null array is taken as an empty one. */
    public void setArgs(String[] args) {
        this.args = args == null ? new String[0] : args;
    }

    public boolean getResponseRequired() {
        return responseRequired;
    }

    /** The status that the handler finished the request with. */
    public int getStatus() {
        return status;
    }
}
