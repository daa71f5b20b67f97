/*
 * Photo picker screen. After a storage permission check, it inflates the layout, wires its views
 * and starts a media-store load whose callbacks fill the photos and albums lists held here. A tap
 * on the grid opens the camera (the first cell, when the camera cell is shown) or the crop screen
 * for a photo. Tapping the title toggles a popup of albums, and picking one swaps the grid's
 * images. The arrow icon and dim mask follow the popup: showing it sets the up arrow and mask, and
 * every dismissal restores them through onDismiss.
 */
package com.evrovan.baby.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bravetra.adapter.FolderAdapter;
import com.bravetra.adapter.ImageAdapter;
import com.bravetra.model.Folder;
import com.bravetra.model.Image;
import com.bravetra.util.ScreenUtils;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.activities.RecommendActivity;
import com.evrovan.baby.activities.ShadowActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.web.ActionData;

import java.util.ArrayList;
import java.util.List;

public class PhotoThumbnailActivity extends BaseActivity implements
        View.OnClickListener, PopupWindow.OnDismissListener {
    public static final String TAG = PhotoThumbnailActivity.class.getSimpleName();

    /**
     * 底部栏
     */
    private LinearLayout bottomLayout;

    /**
     * These package-visible fields are shared with the listener and loader callback classes, which
     * read and write them directly.
     */
    ImageAdapter photoAdapter;
    FolderAdapter albumAdapter;
    GridView gridView;
    List<Image> photos = new ArrayList<Image>();
    ArrayList<Folder> albums = new ArrayList<Folder>();
    /**
     * Set after the first completed load; later loads rebuild only photos, not albums.
     */
    boolean loaded = false; // 是否加载过，用于判断是否需要再次加载
    public ListPopupWindow albumPopup;
    private LinearLayout titleLayout;
    private ImageView cancelButton;
    private ImageView searchButton;
    /**
     * 相册的ArrowImageView
     */
    private ImageView albumArrow;
    /**
     * 照片gridview区域
     */
    private FrameLayout imageGrid;

    /**
     * 相册弹窗锚点
     */
    public View anchorView;
    /**
     * 半透明遮罩层
     */
    public View maskView;


    /**
     * Created along with the activity, but the loader starts only in initContent, once storage
     * access is available.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new MediaLoaderCallbacks(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup waits on the permission, so views and adapters stay null until
        // initContent runs; nothing that touches them may run earlier.
        checkStoragePermission();
    }

    private void initContent() {
        setContentView(R.layout.activity_photo_thumbnail);
        findViews();
        KvEventTracker.getInstance().trackPageShow("");
        PingReporter.getInstance().reportPageShow("");
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    private void checkStoragePermission() {
        // Below API 23, permissions are granted at install time, so content loads directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 11 links this request to the matching case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            } else {
                initContent();
            }
        } else {
            initContent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // An empty result array, which arrives when the request is interrupted, is treated
                // as a denial and closes the screen.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initContent();
                    } else {
                        // Permission Denied
                        Toast.makeText(PhotoThumbnailActivity.this, "", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Permission Denied
                    Toast.makeText(PhotoThumbnailActivity.this, "", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void findViews() {
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        albumArrow = (ImageView) findViewById(R.id.iv_album);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        imageGrid = (FrameLayout) findViewById(R.id.image_grid);

        titleLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        maskView = findViewById(R.id.v_mask);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout.setOnClickListener(new QuickShareClickListener(this));

        photoAdapter = new ImageAdapter(this, true, 3);
        anchorView = findViewById(R.id.v_anchor);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new ThumbnailItemClickListener(this));
        // The album adapter starts empty; it receives folders only when the first load finishes.
        albumAdapter = new FolderAdapter(this);
    }

    final void openCamera() {
        Intent intent = new Intent(this, CameraActivity2.class);
        startActivityForResult(intent, 100);
    }

    void openClipPhoto(Image image) {
        // A null image does nothing, so a missing adapter item opens no screen and logs no click.
        if (image != null) {
            Intent intent = new Intent(this, ClipPhotoActivity.class);
            intent.putExtra("path", image.path);
            startActivity(intent);
            KvEventTracker.getInstance()
                    .trackPageClick(BabyApplication.getAppString(R.string.photo_xiangce), BabyApplication.getAppString(R.string.photo_item));
        }
    }

    /**
     * Linear search by exact path; TextUtils.equals also treats two null paths as equal. It
     * returns null when no album matches, and the loader then creates a new album.
     */
    Folder findAlbumByPath(String path) {
        if (albums != null) {
            for (Folder album : albums) {
                if (TextUtils.equals(album.path, path)) {
                    return album;
                }
            }
        }

        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                this.finish();
                KvEventTracker.getInstance()
                        .trackPageClick(BabyApplication.getAppString(R.string.photo_xiangce), BabyApplication.getAppString(R.string.cancel));
                break;
            case R.id.ll_title:
                // toggleAlbumList creates the popup if needed, so albumPopup is non-null by the
                // isShowing check. Closing goes through onDismiss, which resets the arrow and
                // mask.
                toggleAlbumList();
                if (albumPopup.isShowing()) {
                    albumArrow.setImageResource(R.drawable.album_up);
                    maskView.setVisibility(View.VISIBLE);
                }
                KvEventTracker.getInstance()
                        .trackPageClick(BabyApplication.getAppString(R.string.photo_xiangce), BabyApplication.getAppString(R.string.photo_xiangce));
                break;
            case R.id.iv_search:
                // Sets a shared static field on RecommendActivity before the detail page opens.
                RecommendActivity.imageSource = 2;
                Intent intent = new Intent();
                intent.setClass(this, ShowDetailActivity.class);
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setHideTitleBar("1");
                actionData.setUrl("http://web.example/babyapp3/?cp=suggestion&from=recommend#/suggestion");
                // The page to open is passed as the string form of ActionData under the
                // web_action_json key.
                intent.putExtra("web_action_json",
                        actionData.toString());
                startActivity(intent);

                KvEventTracker.getInstance()
                        .trackPageClick(BabyApplication.getAppString(R.string.photo_xiangce), BabyApplication.getAppString(R.string.search));
                break;
            default:
                break;
        }
    }

    /**
     * 延迟打开ShadowActivity，并传入第一个格子的宽高
     */
    final void showShadowDelayed() {
        // Acts only when the stored shadow state is 0. The 100 ms delay gives the grid time to lay
        // out so its first child has a size; if the grid has no child yet, nothing is shown.
        if (AppConfigPreferences.getShadowState() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View firstView = gridView.getChildAt(0);
                    if (firstView != null) {
                        int width = firstView.getWidth();
                        int height = firstView.getHeight();
                        Intent intent = new Intent(PhotoThumbnailActivity.this, ShadowActivity.class);
                        intent.putExtra("width", width);
                        intent.putExtra("height", height);
                        startActivity(intent);
                    }
                }
            }, 100);
        }
    }


    public void toggleAlbumList() {
        if (albumPopup == null) {
            createAlbumPopup();
        }

        if (albumPopup.isShowing()) {
            albumPopup.dismiss();
        } else {
            // show() must come before getListView(), because the popup's list view does not exist
            // until it is shown.
            albumPopup.show();
            int index = albumAdapter.getSelectedPosition();
            // Example: a selected row 5 scrolls the list to row 4, leaving one row visible above
            // it; row 0 stays at 0.
            index = index == 0 ? index : index - 1;
            albumPopup.getListView().setSelection(index);
        }
    }

    public void createAlbumPopup() {

        Point screenSize = ScreenUtils.getScreenSize(this);
        int width = screenSize.x;
        // Example: a screen 1920 pixels tall gives a popup 1080 pixels tall.
        int height = (int) (screenSize.y
                * 0.5625f);
        albumPopup = new ListPopupWindow(this);
        albumPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        albumPopup.setAdapter(albumAdapter);
        albumPopup.setContentWidth(width);
        albumPopup.setWidth(width);
        albumPopup.setHeight(height);
        albumPopup.setAnchorView(anchorView);
        // A modal popup takes touches outside itself, and those touches dismiss it, which triggers
        // onDismiss.
        albumPopup.setModal(true);
        albumPopup.setOnDismissListener(this);
        albumPopup.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    public void onDismiss() {
        //箭头向下
        albumArrow.setImageResource(R.drawable.album_down);
        maskView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
