/*
 * Walks the picture features from the dashboard tiles through their list, editor, preview and
 * applied display screens. fromTile builds a DashBoard, taps a tile in the chosen tab and builds
 * the screen it started; next() repeats that for each later screen, so at every step one started
 * intent is consumed and turned into a live activity. pick answers the image chooser with PNG
 * files that png writes to the cache directory, and chooseColour picks from the colour dialog by
 * index. Results are checked through stored preferences, the rows SaveAmoldStore loads by fragment
 * number, and the views of a display screen rebuilt with the ShowAmoldScreen extra.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.storage.SaveAmoldStore;
import app.ui.dashboard.ClockDashboardFragment;
import app.ui.dashboard.GoldSeriesFragment;

import b.b.a.a.a.c_2;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.Utils.Constants;
import com.fennonia.Views.Activity.DashBoard;
import com.fennonia.Views.Activity.FaceClocks;
import com.fennonia.Views.Activity.MyThemeAmoled;
import com.fennonia.Views.Activity.PhotoAmoleds;
import com.fennonia.Views.Activity.ShowPhotos;
import com.fennonia.Views.Activity.ShowTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyFaceClock;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyTheme;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowImageFg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picture On Display, Face clocks and Photo Amoled, from the dashboard tiles. */
public class PictureJobsTest extends AppTest {

    /**
     * Runs after every test, undoing the setOwnedForTest(…, true) call of the Photo Amoled test so
     * a failed run cannot carry it into later tests.
     */
    @After
    public void unpay() {
        c_2.setOwnedForTest(Constants.photoAmoledProduct, false);
    }

    @Test
    public void pictureOnDisplayPicksImageAppliesListsAndReEdits() throws Exception {
        // The 1000-pixel image is wider than the screen Robolectric emulates, so the width checks
        // below tell a downscaled decode from the full bitmap.
        Uri image = png("picture", 1000);
        // Tile 3 of the clock tab opens the Picture On Display list, empty at first, so its
        // no-data view shows.
        ActivityController<MyThemeAmoled> list = fromTile(ClockDashboardFragment.class, 3, MyThemeAmoled.class);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.nodata).getVisibility());
        list.get().findViewById(R.id.addtheme).performClick();
        // Two images arrive as clip data; the editor must take the first, which is why only image
        // is expected in imageUriKey later.
        pick(list.get(), image, png("not picked first"));
        EditMyTheme edit = next(list.get(), EditMyTheme.class).get();
        assertEquals(View.GONE, edit.findViewById(R.id.editthemeview).findViewById(R.id.imagenotfound).getVisibility());
        // The photo is decoded no larger than the screen needs, in the editor and its preview.
        assertTrue(backgroundWidth(edit.findViewById(R.id.editthemeview)) < 1000);
        // The preview screen shows the same photo, also decoded below its 1000-pixel width.
        edit.findViewById(R.id.viewamoled).performClick();
        assertTrue(backgroundWidth(next(edit, ShowTheme.class).get().findViewById(R.id.mainrv)) < 1000);
        edit.findViewById(R.id.changedatecolor).performClick();
        // Index 1 is red, checked on the date when the saved theme is reopened.
        chooseColour(1);
        edit.findViewById(R.id.apply).performClick();
        idle();
        // "6" is this feature's SelectedFragment value, and apply also stores the picked image's
        // URI.
        assertEquals("6", pref(Constants.selectedFragmentKey));
        assertEquals(image.toString(), pref(Constants.imageUriKey));

        // Pausing and resuming the list makes it reload its rows from storage, so the applied
        // theme appears as its single row.
        list.pause().resume();
        RecyclerView rv = list.get().findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, list.get().findViewById(R.id.nodata).getVisibility());
        // Tapping the saved row's image reopens the editor with its stored colours, here the red
        // date.
        row(rv, 0).findViewById(R.id.themeimg).performClick();
        EditMyTheme again = next(list.get(), EditMyTheme.class).get();
        assertEquals(Color.RED, ((TextView) again.findViewById(R.id.editthemeview).findViewById(R.id.date)).getCurrentTextColor());
        again.findViewById(R.id.changedatecolor).performClick();
        chooseColour(2);
        again.findViewById(R.id.apply).performClick();
        idle();
        // Applying an edit of a saved theme updates its row instead of adding one: still one row
        // for fragment 6, now with the green date.
        List<SaveAmold> rows = SaveAmoldStore.loadByFragment(6);
        assertEquals(1, rows.size());
        assertEquals(Color.GREEN, rows.get(0).DateColor);

        // Rebuilt as the applied display, the screen shows the saved date colour, hides its
        // editing layout and finds the image.
        EditMyTheme shown = display(EditMyTheme.class);
        assertEquals(Color.GREEN, ((TextView) shown.findViewById(R.id.showthemeview).findViewById(R.id.date)).getCurrentTextColor());
        assertEquals(View.GONE, shown.findViewById(R.id.editamoledlv).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.showthemeview).findViewById(R.id.imagenotfound).getVisibility());

        // A saved theme without an image has nothing to edit: its tap opens nothing.
        SaveAmoldStore.insertDefaultPos(6, 0, Color.WHITE, Color.WHITE, Color.WHITE, "", null);
        // The reloaded list now has two rows; the second, inserted with a null image, is the one
        // tapped.
        list.pause().resume();
        // Clears earlier starts so a null next intent proves this tap started nothing.
        shadowOf(list.get()).clearNextStartedActivities();
        row(rv = list.get().findViewById(R.id.rv), 1).findViewById(R.id.themeimg).performClick();
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    /**
     * Reads the pixel width of the bitmap behind the view's background; the cast fails if the
     * background is not a BitmapDrawable.
     */
    private static int backgroundWidth(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
    }

    @Test
    public void faceClockPicksImageAppliesListsAndReEditsWithNewImage() throws Exception {
        // The first image is for the new face and the second replaces it on re-edit.
        Uri first = png("face1");
        Uri second = png("face2");
        // Tile 4 of the clock tab opens the Face clocks list.
        ActivityController<FaceClocks> list = fromTile(ClockDashboardFragment.class, 4, FaceClocks.class);
        list.get().findViewById(R.id.addtheme).performClick();
        pick(list.get(), first, png("face0"));
        EditMyFaceClock edit = next(list.get(), EditMyFaceClock.class).get();
        edit.findViewById(R.id.changebatrycolor).performClick();
        // Index 3 is blue, applied to the battery text.
        chooseColour(3);
        edit.findViewById(R.id.apply).performClick();
        idle();
        // "5" is the face-clock SelectedFragment value.
        assertEquals("5", pref(Constants.selectedFragmentKey));
        assertEquals(first.toString(), pref(Constants.imageUriKey));

        list.pause().resume();
        RecyclerView rv = list.get().findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Face rows open the editor from their mainlv container, not from an image view.
        row(rv, 0).findViewById(R.id.mainlv).performClick();
        EditMyFaceClock again = next(list.get(), EditMyFaceClock.class).get();
        assertEquals(Color.BLUE, ((TextView) again.findViewById(R.id.cardview).findViewById(R.id.batrytxt)).getCurrentTextColor());
        again.findViewById(R.id.changeclockbg).performClick();
        // The change-background chooser gets two images with second first, so the editor must take
        // second.
        pick(again, second, first);
        again.findViewById(R.id.apply).performClick();
        idle();
        // Re-applying updates the one stored face: its image becomes second while the blue battery
        // colour set earlier is kept, and imageUriKey follows the new image.
        List<SaveAmold> rows = SaveAmoldStore.loadByFragment(5);
        assertEquals(1, rows.size());
        assertEquals(second.toString(), rows.get(0).ImgPath);
        assertEquals(Color.BLUE, rows.get(0).BattryColor);
        assertEquals(second.toString(), pref(Constants.imageUriKey));

        EditMyFaceClock shown = display(EditMyFaceClock.class);
        assertEquals(Color.BLUE, ((TextView) shown.findViewById(R.id.showcardview).findViewById(R.id.batrytxt)).getCurrentTextColor());

        // With two saved faces, the first row bound again draws its picture in its own row.
        SaveAmoldStore.insertDefaultPos(5, 0, Color.WHITE, Color.WHITE, 0, "", png("face3"));
        // Reloading gives two rows, each loading its own picture; loaded waits for both before
        // they are compared.
        list.pause().resume();
        rv = list.get().findViewById(R.id.rv);
        ImageView picture0 = row(rv, 0).findViewById(R.id.clockbg), picture1 = row(rv, 1).findViewById(R.id.clockbg);
        Drawable shown0 = loaded(picture0, null), shown1 = loaded(picture1, null);
        // Without an item animator notifyItemChanged rebinds row 0 in its existing view, so
        // picture0 stays the view being checked.
        rv.setItemAnimator(null);
        rv.getAdapter().notifyItemChanged(0);
        // row() runs the layout pass that performs the rebind.
        row(rv, 0);
        // Row 0 gets a newly loaded drawable while row 1 keeps its own, so a rebind never draws
        // into another row's view.
        assertNotSame(shown0, loaded(picture0, shown0));
        assertSame(shown1, picture1.getDrawable());
    }

    /** Waits for the picture's image to be other than the one given. */
    private Drawable loaded(ImageView picture, Drawable before) throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling the main looper each time so a picture loaded in
        // the background can be posted to the view; returns whatever is shown when the wait ends,
        // which may still be before.
        for (int i = 0; i < 100 && (picture.getDrawable() == null || picture.getDrawable() == before); i++) {
            Thread.sleep(50);
            idle();
        }
        return picture.getDrawable();
    }

    @Test
    public void photoAmoledLockedUntilBoughtThenPicksColoursPreviewsAndApplies() throws Exception {
        // Tile 3 of the Gold Series tab opens Photo Amoled, which lists 16 filters and shows its
        // purchase view while the product is not owned.
        ActivityController<PhotoAmoleds> locked = fromTile(GoldSeriesFragment.class, 3, PhotoAmoleds.class);
        RecyclerView filters = locked.get().findViewById(R.id.analogrv);
        assertEquals(16, filters.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, locked.get().findViewById(R.id.purchaseview).getVisibility());
        // A filter tapped while locked shows the purchase dialog and starts nothing.
        tap(filters, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dear you can use this feature after purchasing this :)",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(locked.get()).getNextStartedActivity());

        // Ownership is set before the positive button is pressed, so the check it runs finds the
        // product owned, stores "1" and restarts the screen unlocked.
        c_2.setOwnedForTest(Constants.photoAmoledProduct, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", pref(Constants.photoAmoledProduct));
        assertTrue(locked.get().isFinishing());
        PhotoAmoleds paid = next(locked.get(), PhotoAmoleds.class).get();
        assertEquals(View.GONE, paid.findViewById(R.id.purchaseview).getVisibility());
        filters = paid.findViewById(R.id.analogrv);
        // Filter 3 is titled Grayscale, and its index reaches the preview as selecimg 3.
        assertEquals("Grayscale", ((TextView) row(filters, 3).findViewById(R.id.title)).getText().toString());
        tap(filters, 3);
        ShowImageFg edit = next(paid, ShowImageFg.class).get();

        Uri image = png("photo");
        edit.findViewById(R.id.changeimage).performClick();
        // Two images are offered again and the editor keeps the first.
        pick(edit, image, png("photo2"));
        edit.findViewById(R.id.changetimecolor).performClick();
        // Index 4 is yellow, for the time text; the date keeps white, as the preview check shows.
        chooseColour(4);
        edit.findViewById(R.id.viewamoled).performClick();
        ShowPhotos preview = next(edit, ShowPhotos.class).get();
        assertEquals(3, preview.getIntent().getIntExtra("selecimg", -1));
        assertEquals(image.toString(), preview.getIntent().getStringExtra("imageUri"));
        assertEquals(Color.YELLOW, ((TextView) preview.findViewById(R.id.clock)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) preview.findViewById(R.id.date)).getCurrentTextColor());

        // Apply is pressed twice, yet one row is stored for fragment 2 and position 3, so a
        // repeated apply adds no duplicate.
        edit.findViewById(R.id.apply).performClick();
        edit.findViewById(R.id.apply).performClick();
        idle();
        assertEquals("Your setting successfully applied", ShadowToast.getTextOfLatestToast());
        // Photo Amoled stores SelectedFragment "2" and the filter index as SelectedClock.
        assertEquals("2", pref(Constants.selectedFragmentKey));
        assertEquals("3", pref(Constants.selectedClockKey));
        List<SaveAmold> rows = SaveAmoldStore.loadByFragmentAndPos(2, 3);
        assertEquals(1, rows.size());
        assertEquals(image.toString(), rows.get(0).ImgPath);
        assertEquals(Color.YELLOW, rows.get(0).TimeColor);

        // Rebuilt as the display with SelectedPosition 3, the screen loads the row saved for that
        // position and shows its yellow clock.
        ShowImageFg shown = Robolectric.buildActivity(ShowImageFg.class, new Intent(app, ShowImageFg.class)
                .putExtra("ShowAmoldScreen", true).putExtra("SelectedPosition", 3)).setup().get();
        assertEquals(Color.YELLOW, ((TextView) shown.findViewById(R.id.showimgview).findViewById(R.id.clock)).getCurrentTextColor());
    }

    /**
     * Builds and shows a DashBoard, grants storage, taps the given tile in every attached fragment
     * of the tab's class, then builds the screen that tap started, failing if another class was
     * started.
     */
    private <T extends Activity> ActivityController<T> fromTile(Class<? extends Fragment> tab, int tile, Class<T> screen) {
        DashBoard dashboard = Robolectric.buildActivity(DashBoard.class).setup().visible().get();
        idle();
        grantStorage();
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) tap((RecyclerView) f.getView().findViewById(R.id.freerv), tile);
        }
        return next(dashboard, screen);
    }

    /**
     * Consumes the next intent started from the screen, checks its target class and builds that
     * activity from it, visible, with the main looper drained so its startup work has run.
     */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        idle();
        return controller;
    }

    /**
     * Builds the screen as the applied display starts it: only the ShowAmoldScreen extra, no
     * editing extras.
     */
    private <T extends Activity> T display(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("ShowAmoldScreen", true)).setup().get();
    }

    /**
     * Granting READ_EXTERNAL_STORAGE and reporting storage as mounted lets the screens' storage
     * checks pass before images are picked.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Answers the picker the screen started with the given images, several as clip data. */
    private void pick(Activity activity, Uri... images) {
        // Takes the newest for-result request, which must be a chooser, and answers it with
        // RESULT_OK: one image goes in the data URI, several go as clip data with the first as the
        // initial item.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Intent result = new Intent();
        if (images.length == 1) {
            result.setData(images[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, images[0]);
            for (int i = 1; i < images.length; i++) clip.addItem(new ClipData.Item(images[i]));
            result.setClipData(clip);
        }
        // receiveResult matches the request by its intent, so the screen's onActivityResult sees
        // the request code it used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    private Uri png(String name) throws Exception {
        // 8 by 8 keeps the images small where their size is not checked.
        return png(name, 8);
    }

    private Uri png(String name, int size) throws Exception {
        // Writes a size-by-size PNG into the app cache and returns its file URI; reusing a name
        // overwrites the earlier file.
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the colour at this index of the colour dialog (1 red, 2 green, 3 blue, 4 yellow). */
    private void chooseColour(int index) {
        // The colour dialog is the latest dialog shown; clicking its list item by position runs
        // the dialog's item listener as a real pick would, with a null view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls to the position and forces a layout at the list's current size so the row's view
        // holder exists; if it still does not, itemView throws a NullPointerException.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(RecyclerView rv, int position) {
        // Uses the row as laid out by row(), so rows off screen are scrolled into view before the
        // tap.
        tap(rv, row(rv, position));
    }
}
