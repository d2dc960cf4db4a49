/*
 * Walks from screen to screen. Each round builds the activity named by the current intent and
 * idles the main looper in 100 ms steps. On the tenth step it saves one picture and plays the
 * sign-in part, then moves on once the activity starts another one. When an activity starts
 * nothing within 100 steps, intent stays null and the run stops on that last screen.
 */
package com.melronor.MobiPay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melronor.MobiPay.activity.authentication.LoginActivity;
import com.melronor.MobiPay.activity.authentication.SigninSignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: Robolectric as the Android host starts the manifest's launcher
 * activity, lets it route on, and saves a PNG of each screen it reaches under target/screens/. Given
 * -Demail and -Dpassword, it plays the person's part once: taps Sign in and signs in as that consumer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // screen numbers the PNG files in the order the screens are reached, so the first file
        // name begins with "1-".
        for (int screen = 1; intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the inner loop can tell whether this activity started anything; if it
            // stays null, the outer loop ends.
            intent = null;
            // At most 100 steps of 100 ms each, which is ten seconds of looper time per screen.
            for (int step = 0; step < 100 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A short real sleep lets work on other threads move on between idles.
                Thread.sleep(20);
                // Step 10 comes after one second of looper time, so the picture and the sign-in
                // taps happen exactly once per screen, after that first second.
                if (step == 10) {
                    save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
                    signIn(activity);
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Does nothing unless -Demail is given. On the sign-in/sign-up screen it only taps Sign in; on
     * the login screen it fills both fields, ticks the consumer box and submits.
     */
    private static void signIn(Activity activity) {
        String email = System.getProperty("email");
        if (email != null && activity instanceof SigninSignupActivity) {
            activity.findViewById(R.id.btnSignin).performClick();
        } else if (email != null && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
            ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("password"));
            activity.findViewById(R.id.cbConsumer).performClick();
            activity.findViewById(R.id.rlLogin).performClick();
        }
    }

    private static void save(View view, File file) throws Exception {
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by this point.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
