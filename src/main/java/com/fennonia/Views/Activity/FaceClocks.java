/*
 * Lists the user's saved face clocks and starts a new one from a picked image. onResume reloads
 * the SaveAmold entries stored under fragment 5 and rebuilds the GalleryAdapter, so entries saved
 * elsewhere appear on return. The add button checks read-storage permission, then openImagePicker
 * launches a document or content picker under request code 2. onActivityResult takes the first
 * image, keeps read access to it, and opens EditMyFaceClock as a new item for fragment 5.
 */
package com.fennonia.Views.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import app.adapter.GalleryAdapter;
import app.storage.SaveAmoldStore;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.PermissionUtils;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyFaceClock;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FaceClocks extends BaseAdActivity {
    List<SaveAmold> savedThemes;
    GalleryAdapter themesAdapter;
    AppCompatTextView noDataText;
    RecyclerView recyclerView;
    FloatingActionButton addThemeButton;
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};


    private InterstitialAd fbInterstitialAd;
    /**
     * Ties the picker launch in openImagePicker to its result in onActivityResult.
     */
    private int pickImageRequestCode = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_themes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noDataText = findViewById(R.id.nodata);
        noDataText.setText(getResources().getString(R.string.notfaceclock));
        LinearLayoutManager layoutManager = new LinearLayoutManager(FaceClocks.this);
        recyclerView = findViewById(R.id.rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.
                getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        savedThemes = new ArrayList<>();
        addThemeButton = findViewById(R.id.addtheme);
        addThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permission the picker opens at once; otherwise a request goes out under
                // code 1 and the picker does not open on this tap.
                if (PermissionUtils.hasAllPermissions(FaceClocks.this, storagePermissions))
                    openImagePicker();
                else
                    PermissionUtils.requestPermissions(FaceClocks.this, 1, storagePermissions);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // With several images picked, they come as clip data; the first one is edited.
                Uri imageUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                // Only the read-grant bit of the result flags is kept. On KitKat and later it is
                // made persistable, so the image URI stays readable after this result. Null data,
                // empty clip data or a refused grant throw into the catch, which shows a toast.
                final int takeFlags = data.getFlags()
                        & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
                }
                Intent intent = new Intent(FaceClocks.this, EditMyFaceClock.class);
                intent.putExtra("ImgUri", imageUri.toString());
                intent.putExtra("NewItem", true);
                // Fragment 5 is the same number onResume passes to loadByFragment.
                intent.putExtra("selectfragment", 5);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FaceClocks.this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than in onCreate, with the adapter rebuilt around the
        // fresh list; an empty result shows the no-data text.
        savedThemes = SaveAmoldStore.loadByFragment(5);
        if (savedThemes.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        themesAdapter = new GalleryAdapter(FaceClocks.this, savedThemes);
        recyclerView.setAdapter(themesAdapter);
    }

    public void openImagePicker() {
        // The picker runs only while external storage reads as mounted; otherwise a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent;
            // KitKat and later use ACTION_OPEN_DOCUMENT with multiple selection and a persistable
            // grant, which onActivityResult relies on; older versions fall back to
            // ACTION_GET_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Edit Photo"), pickImageRequestCode);

        } else {
            Toast toast = Toast.makeText(FaceClocks.this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG);
            toast.show();
        }
        // An interstitial is created and loaded on every call, whichever branch ran, replacing the
        // previous reference.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter2));
        fbInterstitialAd.loadAd();
    }

}
