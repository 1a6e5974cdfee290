/*
 * Drives the app to its first real screen and records it. The optional login runs first, then
 * MainActivity opens, with a fallback to Info_Activity when home finishes itself at once. The
 * window is then drawn to a PNG, and its visible texts are walked and printed.
 */
package com.cyrimex.ejcdentistry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.ejcdentistry.Activity.Info_Activity;
import com.cyrimex.ejcdentistry.Activity.Login;
import com.cyrimex.ejcdentistry.Activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README), not one of the tests: opens the launcher under Robolectric against the stub
 * server, logged in through the Login screen when -Dstart.email and -Dstart.password are given,
 * saves target/start.png and prints the texts the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // With no start.email property the login step is skipped, and home opens with whatever
        // session is already kept.
        String email = System.getProperty("start.email", "");
        if (!email.isEmpty()) {
            Login login = open(Login.class);
            type(login, R.id.et_email, email);
            type(login, R.id.et_password, System.getProperty("start.password", ""));
            click(login, R.id.btn_login);
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        }
        Activity screen = open(MainActivity.class);
        // Home finishing at once means it started another screen, which must then be
        // Info_Activity.
        if (screen.isFinishing()) {
            screen = next(screen, Info_Activity.class);
        }
        // The fixed pause lets replies to requests the screen started come back, and waitFor(() ->
        // true) then idles the main looper once to show them.
        Thread.sleep(1500);
        waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (target/start.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Hidden views and their children are skipped, and empty texts are left out, so only texts
        // that are shown get printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
