package com.garnoren.caiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the app from its launcher against the backend replacement (which TestApp starts),
 * under Robolectric. Prints the texts of the first screen and writes a screenshot of it to
 * start.png in the build folder (target/start.png). Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        System.out.println("First screen (" + launcher.getSimpleName() + "):");
        printTexts(decor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popupView = popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
        if (popupView != null) {
            System.out.println("Popup:");
            printTexts(popupView);
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popupView != null) {
            // The popup has a window of its own, drawn over the screen.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            popupView.layout(0, 0, decor.getWidth(), decor.getHeight());
            popupView.draw(canvas);
        }
        File png = new File(new File(Start.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "start.png");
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

    /** Prints the text of every TextView shown under view, in tree order. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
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
