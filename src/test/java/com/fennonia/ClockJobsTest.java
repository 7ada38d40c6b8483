/*
 * Drives the clock screens from the dashboard tiles: a tile tap opens a list activity, a row tap
 * opens an editor, fab items pick colours, viewamoled opens a preview, and apply saves a
 * SaveAmoldStore row and prefs. Each started activity is taken with getNextStartedActivity and
 * built by open, so one step's intent feeds the next. Ownership of the two products is set through
 * c_2.setOwnedForTest and undone after each test. The checks read view colours, saved rows, prefs,
 * and AnalogClock drawables by reflection.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowAnalogFg;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;


import app.storage.SaveAmoldStore;
import app.ui.dashboard.ClockDashboardFragment;
import app.ui.dashboard.GoldSeriesFragment;
import b.b.a.a.a.c_2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The clock lists opened from the dashboard tiles, their editors, preview and apply. */
public class ClockJobsTest extends AppTest {

    @After
    public void disown() {
        // Undoes the setOwnedForTest(..., true) calls the purchase tests make, so each test starts
        // with neither product owned.
        c_2.setOwnedForTest(Constants.unlockBlackProduct, false);
        c_2.setOwnedForTest(Constants.buyDigitalProduct, false);
    }

    /**
     * Builds the dashboard and returns the freerv list of its fragment of the given class. It
     * throws an AssertionError naming the class if no such fragment is attached.
     */
    private RecyclerView tiles(Class<? extends Fragment> tab) {
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        for (Fragment f : dash.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.freerv);
        throw new AssertionError(tab);
    }

    /** A finger tap on a row; returns the intent it started, if any. */
    private Intent tap(RecyclerView rv, int position) {
        // The row needs a laid-out holder before it can be tapped. The result is null when the tap
        // started nothing, as for a locked row.
        layOut(rv);
        tap(rv, rv.findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lays every row out. */
    private static void layOut(RecyclerView rv) {
        // An exact 480 by 20000 px, so rows far down the list get holders too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
    }

    /** Binds the row again in its own holder, as a notify call does once all rows are made. */
    private static View rebind(RecyclerView rv, int position, int rowShown) {
        // With no item animator, the change is bound into the existing holder instead of an
        // animated copy.
        rv.setItemAnimator(null);
        layOut(rv);
        rv.getAdapter().notifyItemChanged(position);
        layOut(rv);
        // Returns row rowShown rather than the rebound position, so a test can check that
        // rebinding one row left another row as it was.
        return rv.findViewHolderForAdapterPosition(rowShown).itemView;
    }

    private Activity open(Intent intent) throws Exception {
        // Builds the activity named by the intent, with that intent, through the whole setup
        // lifecycle.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static RecyclerView list(Activity a) {
        // The analog and digital lists both use analogrv.
        return a.findViewById(R.id.analogrv);
    }

    /** Picks a colour of BatteryInfo's list (1 red, 2 green, 3 blue) from a fab menu item. */
    private void colour(Activity editor, int fab, int which) {
        editor.findViewById(fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    private static SaveAmold row(int fragment, int pos) {
        // Throws IndexOutOfBoundsException when no row exists.
        return SaveAmoldStore.loadByFragmentAndPos(fragment, pos).get(0);
    }

    /**
     * Light face 2. The list has 8 rows, one per light face, and colours picked in the editor
     * reach the preview and the fragment 4 row at position 2.
     */
    @Test
    public void analogClockFromFreeTileEditsPreviewsAndApplies() throws Exception {
        Activity clocks = open(tap(tiles(ClockDashboardFragment.class), 0));
        assertEquals(View.GONE, clocks.findViewById(R.id.purchaseview).getVisibility());
        assertEquals(8, list(clocks).getAdapter().getItemCount());
        Activity editor = open(tap(list(clocks), 2));
        assertTrue(editor instanceof ShowAnalogFg);
        colour(editor, R.id.changedatecolor, 1);
        colour(editor, R.id.changebgcolor, 3);

        editor.findViewById(R.id.viewamoled).performClick();
        View shown = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.showcardview);
        assertEquals(Color.RED, color(shown, R.id.date));
        assertEquals(Color.BLUE, ((ColorDrawable) shown.findViewById(R.id.mainlv).getBackground()).getColor());

        editor.findViewById(R.id.apply).performClick();
        idle();
        assertEquals("4", pref(Constants.selectedFragmentKey));
        assertEquals("2", pref(Constants.selectedClockKey));
        assertEquals(Color.RED, row(4, 2).DateColor);
        assertEquals(Color.BLUE, row(4, 2).BackgroundColor);

        // Dark face 2 has its own row: it opens with the defaults, and its apply leaves light face 2 alone.
        Intent face2 = new Intent(app, ShowAnalogFg.class).putExtra(Constants.selectedClockKey, 2);
        // Dark face 2 saves under row 8 + 2 = 10. So it starts with the layout's white date, and
        // its green does not reach light face 2's row.
        Activity dark = open(new Intent(face2).putExtra("paidclock", true));
        assertEquals(Color.WHITE, color(dark.findViewById(R.id.cardview), R.id.date));
        colour(dark, R.id.changedatecolor, 2);
        dark.findViewById(R.id.apply).performClick();
        assertEquals(Color.RED, color(open(face2).findViewById(R.id.cardview), R.id.date));
    }

    @Test
    public void blackClocksAreLockedUntilBought() throws Exception {
        Activity locked = open(tap(tiles(GoldSeriesFragment.class), 0));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.purchaseview).getVisibility());
        assertEquals(21, list(locked).getAdapter().getItemCount());
        assertNull(tap(list(locked), 16));
        assertTrue(message().contains("after purchasing"));

        c_2.setOwnedForTest(Constants.unlockBlackProduct, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", pref(Constants.unlockBlackProduct));
        assertTrue(locked.isFinishing());
        Activity unlocked = open(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, unlocked.findViewById(R.id.purchaseview).getVisibility());
        // Face 16 of the dark list saves paidclock as "true", the pref the display reads.
        Activity editor = open(tap(list(unlocked), 16));
        editor.findViewById(R.id.apply).performClick();
        assertEquals("true", pref("paidclock"));
        assertEquals("16", pref(Constants.selectedClockKey));
    }

    /**
     * Digital clock 1. Colours flow to the preview and to the fragment 1 row, and a memo is
     * written to both the view and the row.
     */
    @Test
    public void digitalClockColoursPreviewApplyAndMemo() throws Exception {
        Activity clocks = open(tap(tiles(ClockDashboardFragment.class), 1));
        assertEquals(5, list(clocks).getAdapter().getItemCount());
        Activity editor = open(tap(list(clocks), 1));
        View clock = editor.findViewById(R.id.editdigitalview);
        assertEquals(View.VISIBLE, clock.findViewById(R.id.seconadclock).getVisibility());
        colour(editor, R.id.changedatecolor, 2);
        colour(editor, R.id.changebgcolor, 3);

        editor.findViewById(R.id.viewamoled).performClick();
        View shown = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.showdigitalview);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.seconadclock).getVisibility());
        assertEquals(Color.GREEN, color(shown, R.id.date2));
        assertEquals(Color.BLUE, ((ColorDrawable) shown.getBackground()).getColor());

        editor.findViewById(R.id.apply).performClick();
        idle();
        assertEquals("1", pref(Constants.selectedFragmentKey));
        assertEquals("1", pref(Constants.selectedClockKey));
        // A plain digital clock stores fontDigitalProduct as "false".
        assertEquals("false", pref(Constants.fontDigitalProduct));
        assertEquals(Color.GREEN, row(1, 1).DateColor);
        assertEquals(Color.BLUE, row(1, 1).BackgroundColor);

        SaveAmoldStoreTest.writeMemo(this, editor, "Call Ann");
        assertEquals("Call Ann", ((TextView) clock.findViewById(R.id.memotext)).getText().toString());
        assertEquals("Call Ann", row(1, 1).MemoText);

        // Clock 3's editor draws its picture behind the clock, at half opacity.
        Intent third = tap(list(clocks), 3);
        ImageView picture = Robolectric.buildActivity(ShowDigitalFg.class, third).setup().visible().get()
                .findViewById(R.id.editdigitalview).findViewById(R.id.clockbg4);
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(picture.isShown());
        assertNotNull(picture.getDrawable());
        assertEquals(0.5f, picture.getAlpha(), 0f);
    }

    /**
     * Gold tile 2 lists 21 font clocks, locked until bought. Clock 5 then edits in the third-clock
     * layout with fonts/5.ttf and applies under fragment 11.
     */
    @Test
    public void digitalFontsAreLockedUntilBoughtThenEditAndShowInFontMode() throws Exception {
        Activity locked = open(tap(tiles(GoldSeriesFragment.class), 2));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.purchaseview).getVisibility());
        assertEquals(21, list(locked).getAdapter().getItemCount());
        assertNull(tap(list(locked), 5));
        assertTrue(message().contains("after purchasing"));

        c_2.setOwnedForTest(Constants.buyDigitalProduct, true);
        // buyitem with the product owned stores "1" and starts the list again, which is opened
        // next.
        locked.findViewById(R.id.buyitem).performClick();
        assertEquals("1", pref(Constants.buyDigitalProduct));
        Activity editor = open(tap(list(open(shadowOf(app).getNextStartedActivity())), 5));
        View clock = editor.findViewById(R.id.editdigitalview);
        assertEquals(View.VISIBLE, clock.findViewById(R.id.thirdclock).getVisibility());
        assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/5.ttf"), ((TextView) clock.findViewById(R.id.hour3)).getTypeface());
        colour(editor, R.id.changebatrycolor, 1);
        editor.findViewById(R.id.apply).performClick();
        idle();
        assertEquals("11", pref(Constants.selectedFragmentKey));
        assertEquals("5", pref(Constants.selectedClockKey));
        assertEquals("true", pref(Constants.fontDigitalProduct));
        assertEquals(Color.RED, row(11, 5).BattryColor);

        // The display the screen-off starter opens for fragment 11.
        View shown = Robolectric.buildActivity(ShowDigitalFg.class, new Intent().putExtra("ShowAmoldScreen", true)
                .putExtra("SelectedClock", 5).putExtra("fontdigital", true)).setup().get().findViewById(R.id.showdigitalview);
        // The display built from these extras shows the same third clock, with the saved red
        // battery text.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.thirdclock).getVisibility());
        assertEquals(Color.RED, color(shown, R.id.batrytxt3));
    }

    /** True when the clock draws the given drawable as its part (dial, hourHand, minuteHand). */
    private boolean draws(Activity a, String part, int res) {
        return draws(((ShowAnalogFg) a).clock, part, res);
    }

    private boolean draws(View clock, String part, int res) {
        // Reads the clock's private drawable field by name.
        Drawable d = ReflectionHelpers.getField(clock, part);
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the same image.
        return d.getConstantState() == ContextCompat.getDrawable(app, res).getConstantState();
    }

    /**
     * Rebinding position 0 must not change rows 7 or 4, which keep their own face and clock
     * layout.
     */
    @Test
    public void aRowBoundAgainKeepsItsFaceOrBlockOffTheOtherRows() throws Exception {
        RecyclerView analog = list(open(tap(tiles(ClockDashboardFragment.class), 0)));
        assertTrue(draws(rebind(analog, 0, 7).findViewById(R.id.analogClock), "dial", R.drawable.fclock7));
        assertTrue(draws(rebind(analog, 0, 0).findViewById(R.id.analogClock), "dial", R.drawable.fclock0));

        RecyclerView digital = list(open(tap(tiles(ClockDashboardFragment.class), 1)));
        View fifth = rebind(digital, 0, 4);
        assertEquals(View.GONE, fifth.findViewById(R.id.firstclock).getVisibility());
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.fourclock).getVisibility());
    }

    @Test
    public void analogFaceFollowsTheListAndTheDisplayShowsTheAppliedFace() throws Exception {
        pref(Constants.batteryBrightnessKey, "30");
        Intent edit = new Intent(app, ShowAnalogFg.class).putExtra(Constants.selectedClockKey, 16).putExtra("paidclock", true);
        Activity dark = open(edit);
        assertTrue(draws(dark, "dial", R.drawable.bclock16));
        assertTrue(draws(dark, "hourHand", R.drawable.hourblack) && draws(dark, "minuteHand", R.drawable.minuteblack));
        dark.findViewById(R.id.apply).performClick();
        // No face extras: the display takes the face and paidclock from the prefs the last apply
        // wrote.
        Intent display = new Intent(app, ShowAnalogFg.class).putExtra("ShowAmoldScreen", true);
        Activity shown = open(display);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.showamoldlv).getVisibility());
        assertTrue(draws(shown, "dial", R.drawable.bclock16) && draws(shown, "hourHand", R.drawable.hourblack));

        // Without paidclock the face is light. Its apply rewrites the prefs, so the same display
        // intent now shows fclock7 with white hands.
        Activity light = open(new Intent(app, ShowAnalogFg.class).putExtra(Constants.selectedClockKey, 7).putExtra("freeclock", true));
        assertTrue(draws(light, "dial", R.drawable.fclock7) && draws(light, "hourHand", R.drawable.hourwhite));
        light.findViewById(R.id.apply).performClick();
        shown = open(display);
        assertTrue(draws(shown, "dial", R.drawable.fclock7) && draws(shown, "minuteHand", R.drawable.minutewhite));
    }

    /**
     * Each list opens its rows only for its own product. The font list stays locked with only the
     * black pref set, and the black list stays locked with only the font pref set.
     */
    @Test
    public void blackClocksAndFontsDoNotOpenForEachOthersPurchase() throws Exception {
        RecyclerView gold = tiles(GoldSeriesFragment.class);
        // Both list intents are taken before any pref is set. Each list is then opened after only
        // the other product's pref is set.
        Intent black = tap(gold, 0), fonts = tap(gold, 2);
        pref(Constants.unlockBlackProduct, "1");
        assertNull(tap(list(open(fonts)), 0));
        pref(Constants.unlockBlackProduct, "");
        pref(Constants.buyDigitalProduct, "1");
        assertNull(tap(list(open(black)), 0));
    }
}
