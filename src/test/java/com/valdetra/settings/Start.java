/*
 * Launches one activity the way the unit would and reports what it shows. The unit ids, the
 * activity class and the tab come from system properties, with defaults. Two launcher apps are
 * installed, and the toolkit and Config values are printed. After an optional page intent and an
 * idle, the visible texts are printed depth-first, and the decor view is drawn into an ARGB bitmap
 * and saved as a PNG.
 */
package com.valdetra.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdetra.core.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;

import standin.Toolkit;

/**
 * The start: does the host's part and launches an activity, then prints what the screen shows and
 * writes a PNG of the window. Run by the README's start command (-Dtest=Start), with
 * -Duser= -Dplatform= -Dui= (the unit's ids), -Dactivity= (class name, relative to
 * com.valdetra, default settings.MainActivity), -Dpage= (MainActivity's tab) and -Dpng= (file).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Integer.getInteger returns the default when the property is missing or is not a number.
        Toolkit toolkit = HeadUnit.start(Integer.getInteger("user", 2),
                Integer.getInteger("platform", 4), Integer.getInteger("ui", 1));
        HeadUnit.installLauncherApp("org.maps.navigator", "Navigator");
        HeadUnit.installLauncherApp("org.music.player", "Music");
        System.out.println("toolkit connected: " + toolkit.connectedModules() + " modules bound");
        System.out.println("customer: " + Config.mCustomer.getClass().getSimpleName() + " (user "
                + Config.USER_ID + ", platform " + Config.PLATFORMAT_ID + ", ui " + Config.UIID
                + ", canbus " + Config.mCanbusTypePath + ")");
        String name = System.getProperty("activity", "settings.MainActivity");
        // An unknown name throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException; either one fails the run.
        Class<? extends Activity> type = Class.forName("com.valdetra." + name).asSubclass(Activity.class);
        Intent intent = new Intent(TheApp.mInit, type);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The page is delivered as a new intent after setup, so the tab switch happens in the
        // running activity.
        if (System.getProperty("page") != null) {
            // as "am start --ei page N" reaches the running activity
            controller.newIntent(new Intent(intent).putExtra("page", Integer.getInteger("page")));
        }
        Activity activity = controller.get();
        // Lets the work posted by setup and newIntent finish before the screen is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen of " + type.getSimpleName() + ":");
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gets a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The stream is closed by try-with-resources; PNG is lossless, so the quality value
            // 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to " + png);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons are TextViews, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
