/*
 * Checks that a memo typed in ShowDigitalFg is saved on the SaveAmold row of the clock being
 * edited, and only when apply is pressed on that editor. writeMemo drives the write button and the
 * memo dialog, and row reads the first stored row for a fragment and position. The test opens a
 * font-mode and a digital-mode editor on the same clock number so each mode's row can be told
 * apart.
 */
package com.fennonia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;


import app.storage.SaveAmoldStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The memo that the digital editors write on their SaveAmold rows. */
public class SaveAmoldStoreTest extends AppTest {

    /** Writes a memo through the editor's write button and the memo dialog. */
    static void writeMemo(AppTest test, Activity editor, String memo) {
        // The write button shows the memo dialog. Its custom frame holds the EditText as first
        // child, and the positive button hands the typed text to the editor.
        editor.findViewById(R.id.writtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(memo);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        test.idle();
    }

    private static SaveAmold row(int fragment, int pos) {
        // Takes the first stored row. An empty result throws, so a row must already exist for that
        // fragment and position.
        return SaveAmoldStore.loadByFragmentAndPos(fragment, pos).get(0);
    }

    @Test
    public void memoLandsOnTheEditedClocksRowInDigitalAndFontMode() {
        // Both intents use SelectedClock 2. The font one also sets fontdigital and selectclock 11,
        // and its row is read under fragment 11 while the digital one is read under fragment 1.
        Intent digital = new Intent(app, ShowDigitalFg.class).putExtra("SelectedClock", 2).putExtra("ShowAmoldScreen", false);
        Intent font = new Intent(app, ShowDigitalFg.class).putExtra("fontdigital", true).putExtra("selectclock", 11).putExtra("SelectedClock", 2);
        Activity fontEditor = Robolectric.buildActivity(ShowDigitalFg.class, font).setup().get();
        writeMemo(this, fontEditor, "early");
        // A memo written on the font editor, then a digital editor applying, then the font editor
        // applying still leaves "early" off the font row.
        Robolectric.buildActivity(ShowDigitalFg.class, digital).setup().get().findViewById(R.id.apply).performClick();
        fontEditor.findViewById(R.id.apply).performClick();
        assertEquals("", row(11, 2).MemoText);

        // A memo written and applied on the same editor lands on the font row only. A new font
        // editor shows it, visible, in its memotext view.
        writeMemo(this, fontEditor, "Gym");
        fontEditor.findViewById(R.id.apply).performClick();
        assertEquals("Gym", row(11, 2).MemoText);
        assertEquals("", row(1, 2).MemoText);
        TextView memo = Robolectric.buildActivity(ShowDigitalFg.class, font).setup().get()
                .findViewById(R.id.editdigitalview).findViewById(R.id.memotext);
        assertEquals(View.VISIBLE, memo.getVisibility());
        assertEquals("Gym", memo.getText().toString());
    }
}
