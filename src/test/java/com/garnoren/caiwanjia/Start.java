package com.garnoren.caiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: the app from its launcher against the backend replacement (which TestApp starts),
 * under Robolectric. Prints the texts of the first screen and writes a screenshot of it to
 * start.png in the build folder (target/start.png). Run it with: mvn -B test -Dtest=Start
 * The device is a common phone screen (the app sizes many things in pixels).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement at " + TestApp.host());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The first screen has loaded when the home page's category shortcuts and the goods of its
        // first tab are shown.
        TestApp.idleUntil(() -> filled(decor, R.id.rv_option) && filled(decor, R.id.rv_goods));
        // lets the show animations finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("First screen (" + launcher.getSimpleName() + "):");
        printTexts(decor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popupView = popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
        if (popupView != null) {
            System.out.println("Popup:");
            printTexts(popupView);
        }

        // View animations step only as frames are drawn, and Robolectric draws none: the popup's
        // show animation is ended here as the frames would have ended it.
        endAnimations(decor);
        if (popupView != null) {
            endAnimations(popupView);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popupView != null) {
            // The popup has a window of its own, over the whole screen.
            popupView.draw(canvas);
        }
        // The build folder is the one above test-classes, where this class was compiled to.
        File classFile = new File(ClassLoader.getSystemResource("com/garnoren/caiwanjia/Start.class").toURI());
        File png = new File(classFile.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(), "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }

    /** Whether the list with this id, somewhere under root, shows at least one row. */
    private static boolean filled(View root, int id) {
        View list = root.findViewById(id);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                && ((RecyclerView) list).getAdapter().getItemCount() > 0;
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints the text of every TextView shown on screen under view, in tree order. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
