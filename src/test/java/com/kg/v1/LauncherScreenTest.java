/*
 * Boots the app from its real manifest. It checks that Robolectric's Application is the class the
 * manifest declares, resolves the launcher intent, builds that activity and draws its decor view
 * to a PNG. It then runs three seconds of main-looper time so the launcher page starts its
 * successor, builds that page and draws it too. Native graphics mode and a fixed 360 by 640 dp
 * xhdpi screen make the files real pixels of a fixed size. The local server answers every request
 * with an empty JSON object.
 */
package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.LocalServer;

/**
 * Starts the program as a launcher would: the manifest's MAIN/LAUNCHER activity, in the manifest's
 * Application, and writes what the screen shows to target/launcher-screen.png; then follows the
 * page it hands on to (the main screen) and writes that to target/main-screen.png. What the pages
 * ask of the app's servers goes to a server on this machine.
 * Run alone with: mvn -B test -Dtest=LauncherScreenTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreenTest {

    private LocalServer server;

    @Before
    public void serveTheAppsRequestsHere() throws Exception {
        // An empty JSON object gives every page a reply it can parse, though none carries data.
        server = LocalServer.start(request -> LocalServer.reply(200, "{}")).serveAppNet();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    @Test
    public void launcherStartsAndShowsItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The [^>]*? part cannot cross a closing bracket, so the match stays inside the opening
        // application tag and an activity's android:name further down is never taken.
        Matcher declared = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8"));
        assertTrue("the manifest names no Application class", declared.find());
        // The check compares against the runtime class name, so the manifest must give a fully
        // qualified name; a name starting with a dot would fail here.
        assertEquals("the manifest's Application", declared.group(1), app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue("the manifest names no MAIN/LAUNCHER activity", launch != null && launch.getComponent() != null);
        // If the launcher entry is not an Activity subclass, asSubclass throws ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup takes the activity through create, start, resume and visible, so its window exists
        // and is attached before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work already posted to the main thread, such as layout passes, so the decor
        // view has its size before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        writeScreen(activity, "target/launcher-screen.png");

        // The welcome page waits out its splash time, then starts the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the recorded intent, so a second call would return null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("the launcher's page handed on to no page", next != null && next.getComponent() != null);
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity mainScreen = Robolectric.buildActivity(main, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        writeScreen(mainScreen, "target/main-screen.png");
    }

    private static void writeScreen(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this assert turns an unlaid window
        // into a readable failure.
        assertTrue("the window was not laid out", screen.getWidth() > 0 && screen.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(path);
        // mkdirs creates the target directory when it is missing, and the path resolves against
        // the same working directory as the manifest read above.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect. compress returns false when it
            // wrote no image, which fails the assert.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
