/*
 * Finds the launcher activity through the package manager, as a home screen would, and starts it.
 * Checks cover its four tabs, the permission dialog shown on first start, and the first-run prefs.
 * The launcher class, tab titles and every visible text go to standard output. The window is then
 * drawn into a PNG under the build directory, and GraphicsMode NATIVE lets that draw produce real
 * pixels.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonia.Utils.Constants;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command: the launcher activity opens with its tabs and tiles. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensDashboardWithTabsAndFirstRunPrefs() throws Exception {
        // setPackage limits the query to this app; the first matching activity is taken as the
        // launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        idle();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        StringBuilder shown = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), shown);
        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText()
                + " | " + tabs.getTabAt(2).getText() + " | " + tabs.getTabAt(3).getText());
        System.out.println("Window shows: " + shown);
        // The newest dialog after start-up must be the permission prompt, already showing.
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        assertEquals("AMOLED Display Permission!", ((TextView) permission.findViewById(R.id.alertTitle)).getText().toString());
        System.out.println("Dialog showing: " + ((TextView) permission.findViewById(R.id.alertTitle)).getText());
        // Opening the launcher once is enough to write the selected fragment "1" and clock "2".
        assertEquals("1", pref(Constants.selectedFragmentKey));
        assertEquals("2", pref(Constants.selectedClockKey));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must be visible and
        // laid out; a zero size would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Writes to the buildDir system property, or to "target" when it is unset;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("buildDir", "target") + "/dashboard.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Depth-first walk. A view that is not VISIBLE is skipped with its whole subtree, and each
        // non-empty TextView adds its text in brackets.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
