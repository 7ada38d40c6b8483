package com.fennonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

/** The SaveAmold rows editors write and read: their keys, the -1 position, and the memo. */
public class SaveAmoldStoreTest extends AppTest {

    /** Writes a memo through the editor's write button and the memo dialog. */
    static void writeMemo(AppTest test, Activity editor, String memo) {
        editor.findViewById(R.id.writtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(memo);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        test.idle();
    }

    private static SaveAmold row(int fragment, int pos) {
        return SaveAmoldStore.loadByFragmentAndPos(fragment, pos).get(0);
    }

    @Test
    public void rowsAreKeyedByFragmentWithPositionOrImagePath() {
        SaveAmoldStore.insert(4, 2, 1, 2, 3, 0, "memo", null);
        SaveAmoldStore.insert(1, 2, 4, 5, 6, 0, "", null);
        SaveAmoldStore.insertDefaultPos(6, 7, 8, 9, 0, "", Uri.parse("content://media/1"));

        SaveAmoldStore.update(4, 2, 10, 20, 30, 0, null);
        SaveAmoldStore.update(4, 3, 11, 21, 31, 0, null);
        assertEquals(20, row(4, 2).DateColor);
        assertEquals("memo", row(4, 2).MemoText);
        assertEquals(5, row(1, 2).DateColor);
        assertTrue(SaveAmoldStore.loadByFragmentAndPos(4, 3).isEmpty());

        assertEquals(8, row(6, -1).DateColor);
        assertTrue(SaveAmoldStore.loadByFragmentAndImage(5, "content://media/1").isEmpty());
        SaveAmoldStore.update(6, -1, 7, 12, 9, 0, Uri.parse("content://media/2"));
        assertEquals(12, SaveAmoldStore.loadByFragmentAndImage(6, "content://media/2").get(0).DateColor);
        SaveAmoldStore.updateImagePath(6, 7, 13, 9, 0, "content://media/3", "content://media/2");
        SaveAmold moved = SaveAmoldStore.loadByFragmentAndImage(6, "content://media/3").get(0);
        assertEquals(13, moved.DateColor);
        assertEquals(-1, moved.SelectedPos);
    }

    @Test
    public void memoLandsOnTheEditedClocksRowInDigitalAndFontMode() {
        Intent digital = new Intent(app, ShowDigitalFg.class).putExtra("SelectedClock", 2).putExtra("ShowAmoldScreen", false);
        Intent font = new Intent(app, ShowDigitalFg.class).putExtra("fontdigital", true).putExtra("selectclock", 11).putExtra("SelectedClock", 2);
        Activity fontEditor = Robolectric.buildActivity(ShowDigitalFg.class, font).setup().get();
        writeMemo(this, fontEditor, "early");
        Robolectric.buildActivity(ShowDigitalFg.class, digital).setup().get().findViewById(R.id.apply).performClick();
        fontEditor.findViewById(R.id.apply).performClick();
        assertEquals("", row(11, 2).MemoText);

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
