/*
 * Static data access for the ActiveAndroid SaveAmold table, whose rows hold four color values, a
 * memo text and an image path for one fragment. Rows are keyed by SelectedFragment plus either
 * SelectedPos or ImgPath. The loaders query by those keys, the inserts add rows, and the update
 * methods rewrite the rows that match the same keys. All loaders return one shared static list.
 */
package app.storage;

import android.net.Uri;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.fennonia.ActiveAndroid.SaveAmold;

import java.util.ArrayList;
import java.util.List;

public class SaveAmoldStore {

    /**
     * Holds the result of the last load from any of the three loaders; it starts as an empty list
     * and is reassigned only when the table has rows.
     */
    private static List<SaveAmold> cachedList = new ArrayList<>();

    public static List<SaveAmold> loadByFragment(int selectedFragment) {
        // When the table holds no rows at all, the query is skipped and the list from the previous
        // load, or the initial empty list, is returned.
        if(new Select().all().from(SaveAmold.class).exists()) {
            cachedList = new Select().all().from(SaveAmold.class)
                    .where("SelectedFragment = ?", selectedFragment)
                    .execute();
        }
        return cachedList;
    }

    /**
     * Returns the rows saved for one fragment and slot; rows created by insertDefaultPos match
     * only when selectedPos is -1.
     */
    public static List<SaveAmold> loadByFragmentAndPos(int selectedFragment,int selectedPos) {
        if(new Select().all().from(SaveAmold.class).exists()) {
            cachedList = new Select().all().from(SaveAmold.class).
                    where("SelectedFragment = ?", selectedFragment)
                    .where("SelectedPos = ?", selectedPos)
                    .execute();
        }
        return cachedList;
    }

    /**
     * Matches on the stored image string, which insert writes as Uri.toString(), so the path
     * passed here must be in that same form to match.
     */
    public static List<SaveAmold> loadByFragmentAndImage(int selectedFragment,String imagePath) {
        if (new Select().all().from(SaveAmold.class).exists()) {
        cachedList = new Select().all().from(SaveAmold.class).
                where("SelectedFragment = ?", selectedFragment)
                .where("ImgPath = ?", imagePath)
                .execute();
        }
        return cachedList;
    }

    /**
     * Builds a new row from the given values and saves it; each call adds a row even when one with
     * the same fragment and position already exists.
     */
    public static void insert(int selectedFragment,int selectedPos,int backgroundColor,int dateColor,int battryColor,int timeColor,String memoText,Uri imgPath) {
            try {
                SaveAmold lockScreenItem = new SaveAmold();

                lockScreenItem.SelectedFragment = selectedFragment;
                lockScreenItem.SelectedPos = selectedPos;
                lockScreenItem.BackgroundColor = backgroundColor;
                lockScreenItem.DateColor = dateColor;
                lockScreenItem.BattryColor = battryColor;
                lockScreenItem.TimeColor = timeColor;
                lockScreenItem.MemoText = memoText;

                // A null image leaves ImgPath unset on the new row.
                if (imgPath != null) {
                    lockScreenItem.ImgPath = imgPath.toString();
                }
                lockScreenItem.save();
            }catch (Exception e){
                // Any failure while building or saving is printed and swallowed, so callers get no
                // sign that the row was not written.
                e.printStackTrace();
            }
    }

    public static void insertDefaultPos(int selectedFragment,int backgroundColor,int dateColor,int battryColor,int timeColor,String memoText,Uri imgPath) {
        try {
            SaveAmold lockScreenItem = new SaveAmold();

            lockScreenItem.SelectedFragment = selectedFragment;
            // Rows saved here always carry -1 as their position.
            lockScreenItem.SelectedPos = -1;
            lockScreenItem.BackgroundColor = backgroundColor;
            lockScreenItem.DateColor = dateColor;
            lockScreenItem.BattryColor = battryColor;
            lockScreenItem.TimeColor = timeColor;
            lockScreenItem.MemoText = memoText;

            if (imgPath != null) {
                lockScreenItem.ImgPath = imgPath.toString();
            }
            lockScreenItem.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on fragment and position and writes those same two values back, so in effect only
     * the four colors and, when given, the image change.
     */
    public static void update(int selectedFragment,int selectedPos,int backgroundColor,int dateColor,int battryColor,int timeColor,Uri imgPath) {
        if (imgPath != null) {
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , SelectedPos = ?, BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? ,ImgPath = ? ",
                            selectedFragment,
                            selectedPos,
                            backgroundColor,
                            dateColor,
                            battryColor,
                            timeColor,
                            imgPath)
                    .where("SelectedFragment = ?", selectedFragment)
                    .where("SelectedPos = ?", selectedPos)

                    .execute();
        }
        else{
            // Without an image the ImgPath column is left out of the SET list, so the row keeps
            // whatever path it already had.
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , SelectedPos = ?, BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? ",
                            selectedFragment,
                            selectedPos,
                            backgroundColor,
                            dateColor,
                            battryColor,
                            timeColor)
                    .where("SelectedFragment = ?", selectedFragment)
                    .where("SelectedPos = ?", selectedPos)

                    .execute();
        }
    }
    /**
     * Changes only the memo text of the rows matching fragment and position; unlike the inserts,
     * any error raised here reaches the caller.
     */
    public static void updateMemoText(int selectedFragment,int selectedPos,String memoText) {
        new Update(SaveAmold.class)
                .set(" SelectedFragment = ? , SelectedPos = ?, MemoText = ? ",
                        selectedFragment,
                        selectedPos,
                        memoText)
                .where("SelectedFragment = ?", selectedFragment)
                .where("SelectedPos = ?", selectedPos)

                .execute();

    }

    public static void updateImagePath(int selectedFragment,int backgroundColor,int dateColor,int battryColor,int timeColor,String imgPath,String oldimgPath) {
        // A null new path makes this call do nothing; otherwise every row of the fragment with the
        // old path gets the new path and colors, and its position is left untouched.
        if (imgPath != null) {
            new Update(SaveAmold.class)
                    .set(" SelectedFragment = ? , BackgroundColor = ? , DateColor = ?,BattryColor = ? ,TimeColor = ? ,ImgPath = ? ",
                            selectedFragment,
                            backgroundColor,
                            dateColor,
                            battryColor,
                            timeColor,
                            imgPath)
                    .where("SelectedFragment = ?", selectedFragment)
                    .where("ImgPath = ?", oldimgPath)

                    .execute();
        }
    }

}
