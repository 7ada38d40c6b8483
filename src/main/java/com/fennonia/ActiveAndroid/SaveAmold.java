/*
 * ActiveAndroid entity for the SaveAmold table. Each public field is one column, written and read
 * through Model's save and query methods, so a column name string must match what queries ask for.
 */
package com.fennonia.ActiveAndroid;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One saved display: which screen owns it (SelectedFragment), its grid position or picked image,
 * its colours and memo. SaveAmoldStore queries these columns by name.
 */
@Table(name = "SaveAmold")
public class SaveAmold extends Model {

    @Column(name = "SelectedFragment")
    public int SelectedFragment;

    @Column(name = "SelectedPos")
    public int SelectedPos;

    /**
     * The three colours that follow are stored the same way, as plain int columns.
     */
    @Column(name = "BackgroundColor")
    public int BackgroundColor;

    @Column(name = "DateColor")
    public int DateColor;

    @Column(name = "BattryColor")
    public int BattryColor;

    @Column(name = "TimeColor")
    public int TimeColor;

    /**
     * Text columns, unlike the int ones above, can hold null when nothing has been set.
     */
    @Column(name = "MemoText")
    public String MemoText;

    @Column(name = "ImgPath")
    public String ImgPath;
}
