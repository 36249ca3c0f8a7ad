/*
 * Stand-in for the phone around MicroEmulator: installs the content handlers that the suite JAR's
 * manifest declares, plays the main application that receives what the launcher forwards (it prints
 * each invocation and finishes it), shares files with the MIDlet as a gallery's "send" would, and
 * opens the suite in MicroEmulator's window.
 *
 * Usage: Phone JAR [URL TYPE], then lines "URL TYPE" on standard input.
 */
package phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Main;

public final class Phone implements RequestListener {

    public static void main(String[] args) throws IOException {
        Attributes manifest = new JarFile(args[0]).getManifest().getMainAttributes();
        for (int n = 1; manifest.getValue("MicroEdition-Handler-" + n) != null; n++) {
            String[] handler = manifest.getValue("MicroEdition-Handler-" + n).split(",");
            Registry.register(handler[0].trim(), handler[1].trim().split(" +"));
        }
        Registry.register("com.sonyericsson.fb.FSMIDlet", new String[0]).setListener(new Phone());

        if (args.length > 2) {
            share(args[1], args[2]);
        }
        // Opens the suite and, as a phone does for a content handler, starts its MIDlet.
        Main.main(new String[] {args[0]});
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] shared = line.trim().split("\\s+");
            if (shared.length == 2) {
                share(shared[0], shared[1]);
            }
        }
    }

    private static void share(String url, String type) {
        try {
            Registry.getRegistry(Phone.class.getName()).invoke(new Invocation(url, type, null, false, "send"));
        } catch (IOException e) {
            System.out.println("not shared: " + e.getMessage());
        }
    }

    public void invocationRequestNotify(ContentHandlerServer server) {
        for (Invocation invoc = server.getRequest(false); invoc != null; invoc = server.getRequest(false)) {
            System.out.println("main application received: " + invoc.getURL() + " " + invoc.getType() + " "
                    + invoc.getAction() + " " + Arrays.toString(invoc.getArgs()));
            server.finish(invoc, Invocation.OK);
        }
    }
}
