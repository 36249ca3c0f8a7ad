/*
 * Stand-in for the phone's JSR 211 Content Handler API, which no package registry serves: the
 * listener a content handler's server tells when a request is queued for it.
 */
package javax.microedition.content;

public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer handler);
}
