/*
 * Follows a theme from its dashboard tile through the ThemeFg list to EditTheme, and checks the
 * locks on the paid series. tile taps a tile on one shared dashboard and returns the intent it
 * starts. open taps a list row into an editor, and pick chooses a colour through the fab menu's
 * list dialog. Paid series are checked both through setOwnedForTest and through the product prefs,
 * which the list reads to hide its purchase panel. Apply is followed into SaveAmoldStore and the
 * prefs, then back out through an editor started in display mode.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.ShowTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.EditTheme;
import com.fennonia.Views.Activity.ThemeFg;

import java.util.List;

import app.storage.SaveAmoldStore;
import app.ui.dashboard.ClockDashboardFragment;
import app.ui.dashboard.GoldSeriesFragment;
import app.ui.dashboard.SeriesDashboardFragment;
import b.b.a.a.a.c_2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Theme tiles -> ThemeFg rows -> EditTheme, and the locks of the paid series. */
public class ThemeJobsTest extends AppTest {
    // Paid series: the dashboard tab and tile, the billing product, the EditTheme extra it sets.
    private static final Object[][] PAID = {
            {GoldSeriesFragment.class, 1, Constants.unlockArtProduct, "arttheme"},
            {SeriesDashboardFragment.class, 0, Constants.virtualAmoledProduct, "virtual"},
            {SeriesDashboardFragment.class, 1, Constants.unlockCuteAmoledProduct, "cute"},
            {SeriesDashboardFragment.class, 2, Constants.fumamoledProduct, "fun"},
            {SeriesDashboardFragment.class, 3, Constants.unlockLoveProduct, "love"}};

    /**
     * Built lazily by tile and reused, so every tile in a test is tapped on one dashboard; JUnit
     * makes a new instance per test, so it starts null each time.
     */
    private DashBoard dash;

    @After
    public void unown() {
        // Sets every paid series' product back to unowned after each test.
        for (Object[] s : PAID) c_2.setOwnedForTest((String) s[2], false);
    }

    @Test
    public void simpleThemeTileOpensEditorThatColoursPreviewsInformsAndApplies() {
        // The simple theme tile is free: its list shows no purchase panel.
        ThemeFg list = Robolectric.buildActivity(ThemeFg.class, tile(ClockDashboardFragment.class, 2)).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.purchaseview).getVisibility());
        EditTheme editor = open(list, 1);
        // List indexes 1, 2 and 3 give red, green and blue, as the preview check below confirms.
        pick(editor, R.id.changetimecolor, 1);
        pick(editor, R.id.changedatecolor, 2);
        pick(editor, R.id.changebatrycolor, 3);

        // The preview button starts ShowTheme, which draws the clock, date and battery in the
        // picked colours.
        editor.findViewById(R.id.viewamoled).performClick();
        ShowTheme preview = Robolectric.buildActivity(ShowTheme.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertColours(preview.findViewById(R.id.mainrv), Color.RED, Color.GREEN, Color.BLUE);

        editor.findViewById(R.id.themeinfo).performClick();
        idle();
        TextView info = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.themeinfo), info.getText().toString());

        // Apply toasts, writes fragment "3", and stores the theme1 drawable's resource id as a
        // decimal string; row 1 maps to theme1 because theme rows count from 0.
        editor.findViewById(R.id.apply).performClick();
        idle();
        assertEquals("Your setting successfully applied", ShadowToast.getTextOfLatestToast());
        assertEquals("3", pref(Constants.selectedFragmentKey));
        assertEquals(String.valueOf(drawable("theme1")), pref(Constants.selectedClockKey));
    }

    @Test
    public void artSeriesIsLockedUntilBoughtThenOpensEditor() {
        // The art list shows its purchase panel, and a row tap starts nothing but a dialog; its
        // positive button leaves the list open while unowned.
        ThemeFg list = Robolectric.buildActivity(ThemeFg.class, tile(GoldSeriesFragment.class, 1)).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.purchaseview).getVisibility());
        tap((RecyclerView) list.findViewById(R.id.analogrv), 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(list.isFinishing());

        // Once art is owned, the same dialog finishes the list and starts a new one with the panel
        // hidden. Its row 0 opens art0 with the arttheme extra set.
        c_2.setOwnedForTest(Constants.unlockArtProduct, true);
        tap((RecyclerView) list.findViewById(R.id.analogrv), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(list.isFinishing());
        ThemeFg bought = Robolectric.buildActivity(ThemeFg.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, bought.findViewById(R.id.purchaseview).getVisibility());
        EditTheme editor = open(bought, 0);
        assertTrue(editor.getIntent().getBooleanExtra("arttheme", false));
        assertEquals(drawable("art0"), editor.selectedTheme);
    }

    /** Each paid series stays locked while every other series is bought, and opens once its own is. */
    @Test
    public void eachPaidSeriesUnlocksWithItsOwnProductOnly() {
        for (Object[] series : PAID) {
            // Prefs are cleared on each pass so the previous series' pref does not carry over.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            Intent tile = tile((Class<?>) series[0], (Integer) series[1]);
            for (Object[] other : PAID) {
                // Arrays are compared by identity, so exactly one series, this one, stays unowned
                // with no pref while the rest are owned with pref "1".
                c_2.setOwnedForTest((String) other[2], other != series);
                if (other != series) pref((String) other[2], "1");
            }
            ThemeFg list = Robolectric.buildActivity(ThemeFg.class, tile).setup().get();
            tap((RecyclerView) list.findViewById(R.id.analogrv), 0);
            list.findViewById(R.id.buyitem).performClick();
            idle();
            // Buying while this series is unowned starts nothing, even with every other series
            // bought.
            assertNull(series[2] + " opened unbought", shadowOf(list).getNextStartedActivity());

            // Owned now, buyitem starts a new list without the panel, whose first row carries this
            // series' own editor extra.
            c_2.setOwnedForTest((String) series[2], true);
            list.findViewById(R.id.buyitem).performClick();
            idle();
            ThemeFg bought = Robolectric.buildActivity(ThemeFg.class, shadowOf(list).getNextStartedActivity()).setup().get();
            assertEquals(View.GONE, bought.findViewById(R.id.purchaseview).getVisibility());
            assertTrue(open(bought, 0).getIntent().getBooleanExtra((String) series[3], false));
        }
    }

    /** ThemeFg finds each row's drawable by name: the series prefix and its number range. */
    @Test
    public void themeRowsCarryTheirSeriesDrawables() {
        // All paid prefs set to "1" so every series list opens its rows.
        for (Object[] series : PAID) pref((String) series[2], "1");
        // Each row holds the tab, tile position, drawable prefix and first and last number.
        Object[][] rows = {{ClockDashboardFragment.class, 2, "theme", 0, 3}, {GoldSeriesFragment.class, 1, "art", 0, 32},
                {SeriesDashboardFragment.class, 0, "a", 0, 20}, {SeriesDashboardFragment.class, 1, "d", 40, 59},
                {SeriesDashboardFragment.class, 2, "d", 20, 39}, {SeriesDashboardFragment.class, 3, "d", 0, 19}};
        for (Object[] series : rows) {
            ThemeFg list = Robolectric.buildActivity(ThemeFg.class,
                    tile((Class<?>) series[0], (Integer) series[1])).setup().get();
            RecyclerView rv = list.findViewById(R.id.analogrv);
            int first = (Integer) series[3], last = (Integer) series[4];
            // Item count is last minus first plus one; for example art 0 to 32 gives 33 rows, and
            // cute's first row is d40.
            assertEquals(series[2] + "" + first, last - first + 1, rv.getAdapter().getItemCount());
            tap(rv, 0);
            assertEquals(series[2] + "" + first, name(shadowOf(list).getNextStartedActivity()));
            tap(rv, last - first);
            assertEquals(series[2] + "" + last, name(shadowOf(list).getNextStartedActivity()));
        }
    }

    /** Apply keeps one row per theme (insert, then update), writes the flags and the display reads them back. */
    @Test
    public void applySavesOneRowPerThemeAndTheDisplayShowsIt() {
        // Cute is paid for through its pref alone. Its rows run d40 to d59, so row 2 opens d42.
        pref(Constants.unlockCuteAmoledProduct, "1");
        EditTheme editor = open(Robolectric.buildActivity(ThemeFg.class,
                tile(SeriesDashboardFragment.class, 1)).setup().get(), 2);
        pick(editor, R.id.changetimecolor, 1);
        pick(editor, R.id.changedatecolor, 2);
        pick(editor, R.id.changebatrycolor, 3);
        // Applied twice, the second time with time colour index 4 (yellow), to check that a second
        // apply updates the row instead of adding one.
        editor.findViewById(R.id.apply).performClick();
        pick(editor, R.id.changetimecolor, 4);
        editor.findViewById(R.id.apply).performClick();
        idle();

        // Fragment 3 must hold exactly one row: d42 with yellow time and the first apply's green
        // date and blue battery.
        List<SaveAmold> saved = SaveAmoldStore.loadByFragment(3);
        assertEquals(1, saved.size());
        assertEquals(drawable("d42"), saved.get(0).SelectedPos);
        assertEquals(Color.YELLOW, saved.get(0).TimeColor);
        assertEquals(Color.GREEN, saved.get(0).DateColor);
        assertEquals(Color.BLUE, saved.get(0).BattryColor);
        assertEquals("3", pref(Constants.selectedFragmentKey));
        assertEquals("1", pref(Constants.amoldDisplayKey));
        // The series flags are stored as the strings "true" and "false", not "1".
        assertEquals("true", pref(Constants.cuteAmoledProduct));
        assertEquals("false", pref(Constants.simpleProduct));
        assertEquals("false", pref(Constants.artThemeKey));

        // The display starter opens the applied theme from SelectedClock in display mode.
        EditTheme display = Robolectric.buildActivity(EditTheme.class, new Intent(app, EditTheme.class)
                .putExtra("SelectedTheme", Integer.parseInt(pref(Constants.selectedClockKey)))
                .putExtra("ShowAmoldScreen", true)).setup().get();
        // In display mode the showamoldlv view is visible and its theme view carries the saved
        // colours.
        assertEquals(View.VISIBLE, display.findViewById(R.id.showamoldlv).getVisibility());
        assertColours(display.findViewById(R.id.showthemeview), Color.YELLOW, Color.GREEN, Color.BLUE);
    }

    /** Taps a tile on the dashboard (started once a test) and returns the intent it starts. */
    private Intent tile(Class<?> tab, int position) {
        // The dashboard is built only on the first call and idled before each tap so its fragments
        // are attached.
        if (dash == null) dash = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        idle();
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            // Matches the fragment's exact class, so a subclass of the tab would not be tapped.
            if (f.getClass() == tab) tap((RecyclerView) f.getView().findViewById(R.id.freerv), position);
        }
        return shadowOf(dash).getNextStartedActivity();
    }

    private EditTheme open(AppCompatActivity list, int row) {
        // Taps the row, then builds EditTheme from whatever intent that tap started.
        tap((RecyclerView) list.findViewById(R.id.analogrv), row);
        Intent edit = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditTheme.class, edit).setup().get();
    }

    /** Opens the fab menu, taps a colour button and picks the colour at index in the list. */
    private void pick(EditTheme editor, int button, int index) {
        // The colour buttons sit under the fab menu, so the fab is opened before each pick.
        editor.findViewById(R.id.fab).performClick();
        editor.findViewById(button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view still calls the list's click listener with that index.
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    private static void assertColours(View root, int time, int date, int battery) {
        assertEquals(time, ((TextView) root.findViewById(R.id.clock)).getCurrentTextColor());
        assertEquals(date, ((TextView) root.findViewById(R.id.date)).getCurrentTextColor());
        assertEquals(battery, ((TextView) root.findViewById(R.id.batrytxt)).getCurrentTextColor());
        ColorStateList tint = ImageViewCompat.getImageTintList((ImageView) root.findViewById(R.id.batryimg));
        // The battery colour is checked both as text colour and as the battery image's tint.
        assertEquals(battery, tint.getDefaultColor());
    }

    private String name(Intent edit) {
        // SelectedTheme carries a drawable resource id; the 0 default has no entry name and would
        // throw here.
        return app.getResources().getResourceEntryName(edit.getIntExtra("SelectedTheme", 0));
    }

    private int drawable(String drawable) {
        // getIdentifier returns 0 when no drawable has that name.
        return app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
    }

    /** A finger tap on a row, which the app's RecyclerTouchListener turns into its item click. */
    private void tap(RecyclerView rv, int position) {
        // Scrolls to the row and lays the list out 1080 by 1920 so the row is attached before
        // findViewByPosition looks it up.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        tap(rv, rv.getLayoutManager().findViewByPosition(position));
    }
}
