/*
 * Lets the user browse media by album and build an ordered multi-selection, then returns the uris
 * of the picked items to the caller. onCreate takes the albums from the MediaManager singleton,
 * fills the grid with album 0, and sets up three lists: the album list, the photo grid and a
 * horizontal preview strip. The grid adapter is built on photos and the preview adapter on
 * selectedPhotos, and each change to either list is followed by notifyDataSetChanged. Picking an
 * album refills photos and hides the album panel through animateAlbumList. Tapping done returns
 * the uris with RESULT_OK, and the back button returns RESULT_CANCELED.
 */
package video.crop.cut.easyphotos.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

import adapter.AlbumAdapter;
import adapter.PhotoAdapter;
import adapter.PreviewAdapter;
import album.Album;
import anim.AlbumAnimatorListener;
import compat.ColorCompat;
import media.MediaManager;
import statusbar.StatusBarHelper;

import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;
import video.crop.cut.easyphotos.ui.widget.PressedTextView;

/**
 * Each adapter is built with this activity as its listener, so album picks, grid taps and preview
 * taps all come back to the callbacks below.
 */
public class PuzzleSelectorActivity extends AppCompatActivity implements View.OnClickListener, AlbumAdapter.AlbumListener, PhotoAdapter.PhotoListener, PreviewAdapter.PreviewListener {
    public RelativeLayout selectorRoot;
    public RelativeLayout albumRootView;
    public RecyclerView albumRecycler;
    public RecyclerView photoRecycler;
    public RecyclerView previewRecycler;
    public PressedTextView albumTitleView;
    public PressedTextView doneView;
    public TextView messageView;

    public AlbumAdapter albumAdapter;
    public PhotoAdapter photoAdapter;
    public PreviewAdapter previewAdapter;

    public MediaManager mediaManager;

    /**
     * Holds the items of the album shown in the grid. It is cleared and refilled, never
     * reassigned, so it stays the same list object that was passed to PhotoAdapter.
     */
    public ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Kept in tap order with at most 100 entries, and drives both the preview strip and the result
     * uris.
     */
    public ArrayList<Photo> selectedPhotos = new ArrayList<>();

    /**
     * Both sets are built together on the first animateAlbumList call and then reused.
     */
    public AnimatorSet showAnimator, hideAnimator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_selector_easy_photos);
        Log.e("==run","==");
        // The luminance check runs only on API 23 and up. A transparent window color falls back to
        // the easy_photos_status_bar color, so the test uses a real color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = getWindow().getStatusBarColor();
            if (color == Color.TRANSPARENT) {
                color = ColorCompat.getColor(this, R.color.easy_photos_status_bar);
            }
            // A light status bar gets dark icons.
            boolean colorDark = ColorUtils.calculateLuminance(color) > 0.5;
            if (colorDark) {
                StatusBarHelper.getInstance().updateStatusBar(this);
            }
        }

        mediaManager = MediaManager.getInstance();
        // Closes before any view setup when there are no albums, because the code below reads
        // album 0.
        if (mediaManager == null || mediaManager.getAlbums().isEmpty()) {
            finish();
            return;
        }

        int[] resId = new int[]{
                R.id.iv_back
        };
        for (int re : resId) {
            findViewById(re).setOnClickListener(this);
        }
        albumTitleView = findViewById(R.id.tv_album_items);
        // Album 0 is the first album shown, and it matches getAlbumPhotos(0) used for the grid.
        Album album = mediaManager.getAlbums().get(0);
        albumTitleView.setText(album.name);
        selectorRoot = findViewById(R.id.m_selector_root);


        doneView = findViewById(R.id.tv_done);
        messageView = findViewById(R.id.tv_message);
        doneView.setOnClickListener(this);
        albumTitleView.setOnClickListener(this);
        albumRootView = findViewById(R.id.root_view_album_items);
        albumRootView.setOnClickListener(this);
        int[] resIds = new int[]{
                R.id.iv_album_items
        };
        for (int viewId : resIds) {
            findViewById(viewId).setOnClickListener(this);
        }
        albumRecycler = findViewById(R.id.rv_album_items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter gets a copy of the album list in the same order, so a position reported to
        // onAlbumSelected indexes mediaManager.getAlbums() directly.
        ArrayList<Album> albums = new ArrayList<>(mediaManager.getAlbums());
        albumAdapter = new AlbumAdapter(this, albums, this);
        albumRecycler.setLayoutManager(layoutManager);
        albumRecycler.setAdapter(albumAdapter);


        photoRecycler = findViewById(R.id.rv_photos);
        SimpleItemAnimator animator = (SimpleItemAnimator) photoRecycler.getItemAnimator();
        // Turning off change animations stops the cross-fade that RecyclerView plays when an item
        // is rebound after a change.
        animator.setSupportsChangeAnimations(false);
        ArrayList<Photo> onePhotos = mediaManager.getAlbumPhotos(0);
        photos.addAll(onePhotos);
        photoAdapter = new PhotoAdapter(this, photos, this);


        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        int columns =getResources().getInteger(R.integer.photos_columns_easy_photos);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.setAdapter(photoAdapter);


        previewRecycler = findViewById(R.id.rv_preview_selected_photos);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        previewAdapter = new PreviewAdapter(this, selectedPhotos, this);
        previewRecycler.setLayoutManager(layoutManager1);
        previewRecycler.setAdapter(previewAdapter);
        // The list is still empty here, so the label starts as " 0 Selected".
        messageView.setText(" " + selectedPhotos.size() + " Selected");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (R.id.tv_album_items == id || R.id.iv_album_items == id) {
            // Acts as a toggle. A GONE panel is shown, and a panel in any other visibility is
            // hidden.
            animateAlbumList(View.GONE == albumRootView.getVisibility());
        } else if (R.id.root_view_album_items == id) {
            // Tapping the backdrop around the album list closes it.
            animateAlbumList(false);
        } else if (R.id.tv_done == id) {
            Log.e("==PHOTOS==", "="+selectedPhotos);
            Log.e("==PHOTOS==" , "="+selectedPhotos.size());
            Log.e("==PHOTOS==" , "="+selectedPhotos.get(0).uri);
            // The selected videos' uris go back in the order they were picked.
            ArrayList<Uri> uris = new ArrayList<>();
            for (Photo photo : selectedPhotos) {
                uris.add(photo.uri);
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
            finish();
        }
    }


    @Override
    public final void onAlbumSelected(int position) {
        // The list is refilled in place so the grid adapter sees the new album's items.
        photos.clear();
        ArrayList<Photo> onePhotos = mediaManager.getAlbumPhotos(position);
        photos.addAll(onePhotos);
        photoAdapter.notifyDataSetChanged();
        // Scrolls back to the top, so the new album starts at its first item instead of at the old
        // scroll offset.
        photoRecycler.scrollToPosition(0);
        animateAlbumList(false);
        Album album = mediaManager.getAlbums().get(position);
        albumTitleView.setText(album.name);
    }

    /**
     * The slide distance is selectorRoot.getTop() read on the first call, and later layout changes
     * do not update it. With a top of 120 px, the list moves between translationY 0 and 120. The
     * hide set slides the list down over 200 ms while the backdrop fades from 1 to 0. The show set
     * slides it up over 300 ms. The alpha animators set no duration, so they keep the animator
     * default.
     */
    public final void animateAlbumList(boolean show) {
        if (showAnimator == null) {
            ObjectAnimator transOut = ObjectAnimator.ofFloat(albumRecycler, "translationY", 0.0f, (float) selectorRoot.getTop());
            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(albumRootView, "alpha", 1.0f, 0.0f);
            transOut.setDuration(200);
            hideAnimator = new AnimatorSet();
            hideAnimator.addListener(new AlbumAnimatorListener(this));
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.play(transOut).with(alphaOut);

            ObjectAnimator transIn = ObjectAnimator.ofFloat(albumRecycler, "translationY", (float) selectorRoot.getTop(), 0.0f);
            ObjectAnimator alphaIn = ObjectAnimator.ofFloat(albumRootView, "alpha", 0.0f, 1.0f);
            transIn.setDuration(300);
            showAnimator = new AnimatorSet();
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.play(transIn).with(alphaIn);
        }
        if (show) {
            // The panel is made visible before the show animation starts, because animating the
            // alpha of a GONE view would show nothing.
            albumRootView.setVisibility(View.VISIBLE);
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    @Override
    public final void onPhotoSelected(int position) {

        // Once 100 items are picked, further taps only show the limit hint, and the number 100 is
        // formatted into it.
        if (selectedPhotos.size() >= 100) {
            Toast.makeText(getApplicationContext(), getString(video.crop.cut.R.string.selector_reach_max_image_hint_easy_photos, 100), Toast.LENGTH_SHORT).show();
            return;
        }
        // Here position indexes the current album's grid, so the item comes from photos.
        selectedPhotos.add(photos.get(position));
        previewAdapter.notifyDataSetChanged();
        // Scrolls the preview strip to the newest pick, which is always the last entry.
        previewRecycler.smoothScrollToPosition(selectedPhotos.size() - 1);
        doneView.setText(getString(video.crop.cut.R.string.selector_action_done_easy_photos, selectedPhotos.size()));
        messageView.setText(" " + selectedPhotos.size() + " Selected");
        // The done button appears only once two or more items are picked. For example, one pick
        // keeps it hidden and a second pick shows it.
        if (selectedPhotos.size() > 1) {
            doneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPhotoUnselected(int position) {
        // Here position indexes selectedPhotos, the preview strip, not the grid.
        selectedPhotos.remove(position);
        previewAdapter.notifyDataSetChanged();
        doneView.setText(getString(video.crop.cut.R.string.selector_action_done_easy_photos, selectedPhotos.size()));
        messageView.setText(" " + selectedPhotos.size() + " Selected");
        // Dropping back to one item hides the done button again, which matches the rule in
        // onPhotoSelected.
        if (selectedPhotos.size() < 2) {
            doneView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open album panel, and only leaves the screen when the panel is not
        // visible.
        if (albumRootView != null && albumRootView.getVisibility() == View.VISIBLE) {
            animateAlbumList(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A successful result for request code 15 is passed straight back to this activity's
            // caller, and the screen then closes.
            if (requestCode == 15) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
       super.onDestroy();
    }
}
