package uk.co.soldaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): Robolectric, the Android host here, starts the app as Android does,
 * its Application and then the manifest's launcher activity, follows the activities that it
 * starts, and prints what the screen then shows: the resumed activity's title and the texts and
 * hints of its window, and a PNG of the window (target/start/screen.png).
 * -Dsoldaria.serverURL=https://localhost:PORT points the "app" preference serverURL at a running
 * server stand-in before the launcher starts. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application application = Application.getInstance();
        String serverUrl = System.getProperty("soldaria.serverURL");
        if (serverUrl != null && !serverUrl.isEmpty())
            application.setServerUrl(Uri.parse(serverUrl));

        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        android.app.Activity activity = start(intent);
        while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null)
            activity = start(intent);
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        screen.append("Title: ").append(activity.getTitle()).append('\n');
        texts(window, screen);
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.append("PNG: ").append(png.getAbsolutePath()).append(" (").append(bitmap.getWidth()).append('x').append(bitmap.getHeight()).append(")\n");
        System.out.print(screen);
    }

    @SuppressWarnings("unchecked")
    private static android.app.Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends android.app.Activity> activityClass =
                (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The shown TextViews (buttons and fields too) in screen order: text, else hint. */
    private static void texts(View view, StringBuilder screen) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0)
                screen.append(view.getClass().getSimpleName()).append(": ").append(textView.getText()).append('\n');
            else if (textView.getHint() != null)
                screen.append(view.getClass().getSimpleName()).append(" hint: ").append(textView.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
