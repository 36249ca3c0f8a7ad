package unnamed;

import javax.microedition.content.Invocation;

/**
 * The Facebook MIDlet content invocation handler.
 */
public final class FbInvocationHandler extends ContentHandlerBase {

    /**
     * dispatchAction ACTION indicating the inbox should be open.
     */
    public static final int SHOW_INBOX                  = 0;

    /**
     * dispatchAction ACTION indicating upload of photo should be done.
     */
    public static final int UPLOAD_PICTURE               = 1;

    /**
     * dispatchAction ACTION indicating upload of video should be done.
     */
    public static final int UPLOAD_VIDEO                = 2;

    /**
     * Creates the handler.
     *
     * @param registryId the Registry ID for this ContentHandler
     */
    public FbInvocationHandler(final String registryId) {
        super(registryId);
    }

    /**
     * handleRequest inherited from base. See ContentHandlerBase for info.
     *
     * @param invokingURL the url
     * @param invokingType the content type
     *
     * @return always null
     */
    protected final String[] handleRequest(final String invokingURL,
                                           final String invokingType) {
        // A request without a content type is finished without any dispatch.
        if (invokingType != null) {
            // A type starting with "video/" maps to a video upload and every other type to a photo
            // upload; dispatchAction then rejects image types other than JPEG and PNG.
            dispatchAction(invokingType.startsWith("video/")?UPLOAD_VIDEO:UPLOAD_PICTURE,
            new String[] {invokingURL, invokingType});
        }
        // The result is not used by processRequests, so returning null sends no response
        // arguments.
        return null;
    }

    /**
     * dispatchAction - performs the actual action based on input.
     *
     * @param action One of the ACTION's mentioned above
     * @param arguments the file URL and its content type for the upload actions
     * @return true if the invocation was sent, false otherwise
     */
    public final boolean dispatchAction(final int action,
                                        final String[] arguments) {
        // An action value outside the three constants falls through the switch with these empty
        // values and is still invoked.
        String url = "";
        String type = "";
        String act = "";
        String[] args = null;

        switch (action) {
        case SHOW_INBOX:
            url = "facebook://show_inbox";
            type = "facebook/action";
            act = "show_inbox";
            break;

        // Arguments must hold at least two entries here; a null array or a shorter one throws
        // instead of returning false.
        case UPLOAD_PICTURE:
            // validate arguments
            if (arguments[0] == null ||
                arguments[1] == null ||
                !arguments[0].startsWith("file:///") ||
                !(arguments[1].equals("image/jpeg") || arguments[1].equals("image/png"))) {
                return false;
            }

            url = "facebook://upload_photo";
            type = "facebook/action";
            act = "upload_photo";
            args = new String[] {arguments[0], arguments[1]};
            break;

        case UPLOAD_VIDEO:
            // validate arguments
            if (arguments[0] == null ||
                arguments[1] == null ||
                !arguments[0].startsWith("file:///") ||
                !arguments[1].startsWith("video/")) {
                return false;
            }

            url = "facebook://upload_video";
            type = "facebook/action";
            act = "upload_video";
            args = new String[] {arguments[0], arguments[1]};

            break;
        }

        // the invocation arguments
        String[] invokArgs = new String[1 + (args == null ? 0 : args.length)];
        invokArgs[0] = act;
        for (int i = 1; i < invokArgs.length && args != null ; ++i) {
            invokArgs[i] = args[i - 1];
        }

        // invoke the request
        Invocation invoc =
            new Invocation(url,
                           type,
                           "com.sonyericsson.fb.FSMIDlet", false, "send");
        invoc.setArgs(invokArgs);

        // False also covers any exception from the registry, since invokeRequest catches it.
        return invokeRequest(invoc);
    }


}
