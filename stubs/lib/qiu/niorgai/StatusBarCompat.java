// A small replacement for the StatusBarCompat library (qiu.niorgai), which no registry here serves:
// colours the window's status bar and switches its icons to the dark style.
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    /**
     * Sets the status bar to the colour, darkened by a black overlay of the given alpha (0 to 255;
     * 0 uses the colour as it is). Does nothing before Android 5.0.
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(statusColor, alpha));
    }

    /** Makes the status bar icons and text dark, for a light status bar. Needs Android 6.0. */
    public static void changeToLightStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int darken(int color, int alpha) {
        int overlay = Math.max(0, Math.min(255, alpha));
        if (overlay == 0) {
            return color;
        }
        float keep = 1f - overlay / 255f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
