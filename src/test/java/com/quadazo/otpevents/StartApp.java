package com.quadazo.otpevents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import eventsserver.EventsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host: starts the events server stand-in and points the app
 * at it, creates the manifest's providers and launches its launcher activity as Android would,
 * then each activity the app asks for, runs each service it starts, and saves a screenshot of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp {

    /**
     * Matches the qualifiers: 320 dp by 533 dp at hdpi (1.5) gives 480 by 800 pixels.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @Test
    public void start() throws Exception {
        EventsServer server = EventsServer.start();
        // Before any app class reads them.
        System.setProperty("otpevents.api_url", server.url());
        System.setProperty("otpevents.files_url", server.url());
        System.setProperty("otpevents.media_url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Providers are created before the launcher activity, as on a real start; services
            // they start run here too.
            startProviders(app);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The manifest must declare a launcher activity; otherwise resolveActivity gives null
            // and this line throws.
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(launcher.packageName, launcher.name);
            // Ends when no activity is requested within 5 s. n numbers the screenshots in launch
            // order, starting at 1.
            for (int n = 1; intent != null; n++) {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume, so its first screen
                // is ready to draw.
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                screenshot(activity, n);
                intent = nextStartedActivity(app);
            }
        } finally {
            // Runs even when a launch or screenshot throws, so the server's port is not left open.
            server.shutdown();
        }
    }

    /** Creates the manifest's content providers, as Android does when the app starts. */
    public static void startProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // The manifest's ProviderInfo is passed in, so the provider gets its declared
            // authority.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        runStartedServices(app);
    }

    /** Runs each service the app has started: resolves its intent, creates it, gives it the start. */
    public static void runStartedServices(Application app) throws ClassNotFoundException {
        // Re-polls each time, so services started by another service's start are also run.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            // Each service gets flags 0 and start id 1.
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper in real time until the app asks for an activity, for at most 5 s. */
    private static Intent nextStartedActivity(Application app) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Services started by looper tasks run before the activity check, so their work can
            // lead to the next screen.
            runStartedServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // Lets background threads post answers before the next pass.
            Thread.sleep(20);
        }
        return null;
    }

    /** Lays the activity's window out at the fixed size and saves it as a PNG. */
    private static void screenshot(Activity activity, int n) throws IOException {
        // Pending looper tasks run first, so posted data is on screen when drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // Exact specs make every picture 480 by 800, whatever the content asks for.
        view.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example "1-MainActivity.png"; the number keeps two launches of one activity from
        // sharing a file.
        File file = new File("target/screens", n + "-" + activity.getClass().getSimpleName() + ".png")
                .getAbsoluteFile();
        // Creates target/screens on the first shot; it is a no-op after that.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }
}
