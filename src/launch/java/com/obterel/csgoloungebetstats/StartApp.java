/*
 * Runs the whole app inside Robolectric against a local stub server and records what the first
 * screen shows. The stub server starts on port 0 and its real port is read back and set as the
 * HTTP proxy, so the app's HttpURLConnection requests go to it. MainActivity is then built, the
 * service intent it started is run by hand, and the main looper is idled until the list fills or
 * the nothing-found view shows. Finally the decor view is drawn to a PNG and walked for its texts,
 * and the server is stopped in finally whatever fails.
 */
package com.obterel.csgoloungebetstats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app as its user would, with Robolectric as its host: the server stand-in serves
 * stubs/data, MainActivity is launched, the update it starts is run, and once the first list has
 * loaded the screen is written to target/screen.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/data"), "YOUR_HMAC_KEY");
        // Proxy properties send requests for any host, the update server's included, to the stub
        // server; they are JVM-wide and stay set after the test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // setup() runs create, start, resume and makes the activity visible, so onCreate has
            // already asked for UpdateService by the next line.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Application application = RuntimeEnvironment.getApplication();
            // Robolectric records started services instead of running them, so the update only
            // happens because it is taken from that record and run synchronously here; null when
            // onCreate found UpdateService.updated already set.
            Intent update = shadowOf(application).getNextStartedService();
            if (update != null) {
                Robolectric.buildIntentService(utils.UpdateService.class, update).create().handleIntent();
            }
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.listview);
            // Waits at most 60 seconds. A timeout does not fail the test, and the screen is then
            // captured as it stands.
            long end = System.currentTimeMillis() + 60000;
            while ((list.getAdapter() == null || list.getChildCount() == 0)
                    && activity.findViewById(R.id.nothing_found).getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < end) {
                // Idling runs main-thread work that background loads have posted; the sleep gives
                // those threads time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One more idle runs whatever was posted after the last loop check.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so the decor view must already be laid
            // out; the w360dp-h640dp qualifiers give it a size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect; FileOutputStream throws if
                // the target directory does not exist.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
            System.out.println("Title: " + activity.getTitle());
            printTexts(screen);
            // Dialogs such as the rating and update prompts have their own windows, not under the
            // activity's decor view, so they are walked separately.
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk: a view that is not visible hides its whole subtree, and an empty TextView
     * prints nothing. Buttons are TextViews, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
