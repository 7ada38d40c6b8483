/*
 * Drives the purchase screens end to end under Robolectric. The dashboard's deals button opens
 * FullVersion, and the More tab's restore tile opens RestoreAppPurchases. In FullVersion, the deal
 * buttons and All Pro rows either start a paid screen for viewing or run a purchase. Each purchase
 * check clicks once while the product is unowned, flips it with c_2.setOwnedForTest, and clicks
 * again. It then opens the intent the page started as a fresh FullVersion to see the new Purchased
 * state. The helpers open, allPro and row hand back a measured list whose rows have view holders,
 * and unownAll resets ownership after every test so no test inherits another's purchases.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.ui.dashboard.MoreFeaturesFragment;
import app.ui.purchase.AllProFragment;
import b.b.a.a.a.c_2;

import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.AnalogClocks;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.DigitalFontsClock;
import com.fennonia.Views.Activity.FullVersion;
import com.fennonia.Views.Activity.PhotoAmoleds;
import com.fennonia.Views.Activity.RestoreAppPurchases;
import com.fennonia.Views.Activity.ThemeFg;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Deals and All Pro pages and restoring purchases, and the purchase rules they rest on. */
public class PurchaseJobsTest extends AppTest {
    // The single products in the All Pro rows' order, as the paid screens' own buy buttons name them.
    private static final String[] PRODUCTS = {Constants.buyDigitalProduct, Constants.virtualAmoledProduct,
            Constants.fumamoledProduct, Constants.photoAmoledProduct, Constants.unlockArtProduct,
            Constants.unlockLoveProduct, Constants.unlockCuteAmoledProduct, Constants.unlockBlackProduct};

    @After
    public void unownAll() {
        // Runs after every test and sets all eight single products back to unowned, plus the gold
        // and silver deals. Later tests rely on starting from the unbought path.
        for (String p : PRODUCTS) c_2.setOwnedForTest(p, false);
        c_2.setOwnedForTest(Constants.unlockGoldDeepProduct, false);
        c_2.setOwnedForTest(Constants.unlockSilverDeepProduct, false);
    }

    @Test
    public void dealsButtonOpensDealsAndAllProWithViewAndPurchaseButtons() {
        // The dashboard is built, started and made visible so its deals button can take a real
        // click.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        dash.findViewById(R.id.deals).performClick();
        // getNextStartedActivity pops the intent the click started; open then builds FullVersion
        // from it, as the app's own start would.
        Intent toFull = shadowOf(dash).getNextStartedActivity();
        FullVersion full = open(toFull);
        // Two tabs: allPro switches to the one at index 1, where the AllProFragment list lives.
        assertEquals(2, ((android.support.design.widget.TabLayout) full.findViewById(R.id.sliding_tabs)).getTabCount());

        // Viewing needs no purchase: the virtual button starts ThemeFg with the "virtual" extra
        // set.
        full.findViewById(R.id.virtual).performClick();
        Intent view = shadowOf(full).getNextStartedActivity();
        assertEquals(ThemeFg.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getBooleanExtra("virtual", false));

        // The gold deal clicked while unowned leaves the gold pref as it was and starts no
        // activity.
        TextView gold = full.findViewById(R.id.buydigital);
        gold.performClick();
        idle();
        assertEquals("", pref(Constants.unlockGoldDeepProduct));
        assertNull(shadowOf(full).getNextStartedActivity());

        RecyclerView rows = allPro(full);
        // Row 7 is the last single product in PRODUCTS; its view button starts AnalogClocks with
        // "paidclock" set.
        row(rows, 7, R.id.viewa).performClick();
        view = shadowOf(full).getNextStartedActivity();
        assertEquals(AnalogClocks.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getBooleanExtra("paidclock", false));

        // Once gold is owned, the same click shows the success toast and finishes the page. The
        // intent it starts opens a fresh FullVersion, where the gold button reads Purchased and no
        // longer takes clicks.
        c_2.setOwnedForTest(Constants.unlockGoldDeepProduct, true);
        gold.performClick();
        idle();
        assertEquals("Your purchasing successfully completed", ShadowToast.getTextOfLatestToast());
        assertTrue(full.isFinishing());
        full = open(shadowOf(full).getNextStartedActivity());
        gold = full.findViewById(R.id.buydigital);
        assertEquals("Purchased", gold.getText().toString());
        assertFalse(gold.isClickable());
    }

    @Test
    public void allProPurchaseWritesThePrefItsPaidScreenChecksAndMarksOnlyThatRow() {
        FullVersion full = open(new Intent(app, FullVersion.class));
        // Row 8 comes after the eight single products and hides its price.
        assertEquals(View.GONE, row(allPro(full), 8, R.id.priceItem).getVisibility());
        // The first row bound again, as a notify call does, leaves the last row as it was.
        allPro(full).setItemAnimator(null);
        // With the item animator removed, the changed row is rebound in place at the next layout.
        // The check on row 8 then shows whether binding row 0 touched another row's title or
        // price.
        allPro(full).getAdapter().notifyItemChanged(0);
        assertEquals("OR Buy Full Version of Amoled Display", ((TextView) row(allPro(full), 8, R.id.title)).getText().toString());
        assertEquals(View.GONE, row(allPro(full), 8, R.id.priceItem).getVisibility());
        // Each product row i in turn: its view button opens a paid screen with the purchase panel
        // showing, and its purchase button does nothing while unowned. Once owned, the click
        // writes "1" to that product's pref and the same paid intent opens with the panel gone. On
        // the restarted page row i reads Purchased while row i+1 still reads Price.
        for (int i = 0; i < PRODUCTS.length; i++) {
            RecyclerView rows = allPro(full);
            row(rows, i, R.id.viewa).performClick();
            Intent paid = shadowOf(full).getNextStartedActivity();
            // lockView builds a new paid screen on each call, so the one intent is checked before
            // and after the pref is written.
            assertEquals(PRODUCTS[i], View.VISIBLE, lockView(paid));

            row(rows, i, R.id.purchase).performClick();
            assertNull(shadowOf(full).getNextStartedActivity());
            c_2.setOwnedForTest(PRODUCTS[i], true);
            row(rows, i, R.id.purchase).performClick();
            idle();
            assertEquals("1", pref(PRODUCTS[i]));
            assertEquals(PRODUCTS[i], View.GONE, lockView(paid));

            // full is replaced by the restarted page on each pass, so the next row is clicked on a
            // page that already knows the earlier purchases.
            full = open(shadowOf(full).getNextStartedActivity());
            TextView price = (TextView) row(allPro(full), i, R.id.priceItem);
            assertEquals("Purchased", price.getText().toString());
            assertFalse(price.isClickable());
            // The last row has no following single product, so the Price check stops after index
            // 6.
            if (i + 1 < PRODUCTS.length) {
                assertEquals("Price", ((TextView) row(allPro(full), i + 1, R.id.priceItem)).getText().toString());
            }
        }
    }

    @Test
    public void silverDealUnlocksItsFourScreens() {
        // Owning the silver deal and clicking its button writes the silver pref. On the restarted
        // page, the virtual, cute, fun and love buttons each open a screen whose purchase panel is
        // hidden.
        FullVersion full = open(new Intent(app, FullVersion.class));
        c_2.setOwnedForTest(Constants.unlockSilverDeepProduct, true);
        full.findViewById(R.id.buygirl).performClick();
        idle();
        assertEquals("1", pref(Constants.unlockSilverDeepProduct));
        full = open(shadowOf(full).getNextStartedActivity());
        for (int view : new int[]{R.id.virtual, R.id.cute, R.id.fun, R.id.love}) {
            full.findViewById(view).performClick();
            assertEquals(View.GONE, lockView(shadowOf(full).getNextStartedActivity()));
        }
    }

    @Test
    public void restoreTileChecksInternetAndOffersContactWhenNothingOwned() {
        // Position 1 of the More tab's list is the restore tile. With the network present it
        // starts RestoreAppPurchases.
        MoreFeaturesFragment more = moreTab();
        Activity dash = more.getActivity();
        tap(more, 1);
        Intent toRestore = shadowOf(dash).getNextStartedActivity();
        assertEquals(RestoreAppPurchases.class.getName(), toRestore.getComponent().getClassName());

        RestoreAppPurchases restore = Robolectric.buildActivity(RestoreAppPurchases.class, toRestore).setup().visible().get();
        idle();
        // The progress view shows on start and is gone once the main looper has run five seconds
        // ahead, before the restore button is used.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.pg).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, restore.findViewById(R.id.pg).getVisibility());
        // With nothing owned, restore shows "No Restoring Found!". Its positive button starts an
        // ACTION_SENDTO mailto intent, and the photo product's pref is not written.
        restore.findViewById(R.id.restore).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Restoring Found!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(restore).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("", pref(Constants.photoAmoledProduct));
    }

    @Test
    public void restoreWritesOwnedProductsPrefsAndNoInternetOnlyToasts() {
        MoreFeaturesFragment more = moreTab();
        Activity dash = more.getActivity();
        // Clearing the active network info makes the restore tile toast instead of starting
        // anything.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(more, 1);
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals("Pleas check you have internet connection.", ShadowToast.getTextOfLatestToast());

        // With two products owned, restore writes "1" for exactly those two, leaves the other six
        // unwritten, and ends on the success dialog.
        c_2.setOwnedForTest(Constants.virtualAmoledProduct, true);
        c_2.setOwnedForTest(Constants.photoAmoledProduct, true);
        RestoreAppPurchases restore = Robolectric.buildActivity(RestoreAppPurchases.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        restore.findViewById(R.id.restore).performClick();
        idle();
        for (String p : PRODUCTS) {
            boolean owned = p.equals(Constants.virtualAmoledProduct) || p.equals(Constants.photoAmoledProduct);
            assertEquals(p, owned ? "1" : "", pref(p));
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your request for restoring purchasing successfully completed", message.getText().toString());
    }

    private FullVersion open(Intent intent) {
        // Builds, starts and shows FullVersion from the intent, then idles so its pager and
        // fragments are attached before any lookup.
        FullVersion full = Robolectric.buildActivity(FullVersion.class, intent).setup().visible().get();
        idle();
        return full;
    }

    private RecyclerView allPro(FullVersion full) {
        // Moves the pager to its second page, takes the AllProFragment's list and lays it out 480
        // by 6000 pixels. The tall frame gives every row, row 8 included, a view holder that row
        // can find.
        full.viewPager.setCurrentItem(1);
        idle();
        RecyclerView rv = null;
        for (Fragment f : full.getSupportFragmentManager().getFragments()) {
            // If no AllProFragment is attached, rv stays null and the measure call below throws.
            if (f instanceof AllProFragment) rv = ((AllProFragment) f).recyclerView;
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        return rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        // Relies on the last layout having bound that position; otherwise
        // findViewHolderForAdapterPosition returns null and this throws.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Starts the paid screen from the intent the page built; its purchase panel shows while locked. */
    private int lockView(Intent intent) {
        // The paid screen is set up but never made visible; reading the visibility of purchaseview
        // does not need it shown.
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return screen.findViewById(R.id.purchaseview).getVisibility();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        // Maps the intent's target class name back to one of the four paid screen classes. Any
        // other name fails the test with that name.
        String name = intent.getComponent().getClassName();
        for (Class<? extends Activity> c : java.util.Arrays.asList(AnalogClocks.class, DigitalFontsClock.class,
                ThemeFg.class, PhotoAmoleds.class)) {
            if (c.getName().equals(name)) return c;
        }
        throw new AssertionError(name);
    }

    private MoreFeaturesFragment moreTab() {
        // Shows a new dashboard, moves its pager to page 3 and returns the MoreFeaturesFragment
        // found among the attached fragments.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        dash.viewPager.setCurrentItem(3);
        idle();
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFeaturesFragment) return (MoreFeaturesFragment) f;
        }
        throw new AssertionError("no More tab");
    }

    private void tap(MoreFeaturesFragment more, int position) {
        // Hands the laid-out row view at position to the inherited tap. findViewByPosition gives
        // null for a row that is not laid out.
        RecyclerView rv = more.getView().findViewById(R.id.freerv);
        tap(rv, rv.getLayoutManager().findViewByPosition(position));
    }
}
