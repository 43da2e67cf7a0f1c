/*
 * Shows media albums in a grid. A single tap opens an editing screen for the tapped video, and the
 * static cropMode picks which screen. Albums come from the MediaManager singleton: album 0 is
 * shown first, and switching album refills the photos list in place while the album panel slides
 * away through animateAlbumList. A separate gallery button opens FolderList. A result with request
 * code 13 reloads the grid from an album index in the returned extras, and a result with code 15
 * is passed back to this activity's caller. A banner AdView is created in onCreate, loaded on the
 * first layout pass, and paused, resumed and destroyed with the activity lifecycle.
 */
package video.crop.cut.easyphotos.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adapter.AlbumAdapter;
import adapter.PhotoAdapter;
import adapter.PreviewAdapter;
import helper.ActivityLayoutHelper;
import album.Album;
import anim.AlbumAnimatorListenerSingle;
import ui.gallery.ClickFilter;

import java.util.ArrayList;

import media.MediaManager;

import video.crop.cut.R;
import video.crop.cut.easyphotos.models.album.entity.Photo;
import video.crop.cut.easyphotos.ui.widget.PressedTextView;
import video.crop.cut.gallery.FolderList;
import video.crop.cut.videocrop.MediaCropVideoActivity;
import video.crop.videoblur.BlurVideoActivity;
import video.crop.videoblur.SquareCropVideoActivity;
import cropvideo.VideoUtils;

public class PuzzleSingleActivity extends AppCompatActivity implements View.OnClickListener, AlbumAdapter.AlbumListener, PhotoAdapter.PhotoListener, PreviewAdapter.PreviewListener {
    public RelativeLayout selectorRoot;
    public RelativeLayout albumRootView;
    public RecyclerView albumRecycler;
    public RecyclerView photoRecycler;
    public PressedTextView albumTitleView;
    /**
     * Refers to the same gallery_drawer view that toggles the album panel, and its activated state
     * follows whether the panel is open.
     */
    public ImageView galleryButton;

    public AlbumAdapter albumAdapter;
    public PhotoAdapter photoAdapter;

    public MediaManager mediaManager;

    public ArrayList<Photo> photos = new ArrayList<>();
    public ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public AnimatorSet showAnimator, hideAnimator;
    /**
     * This field is static, so one value is shared by every instance and read at tap time. The
     * value 1 opens the crop screen, 2 the square crop screen and 3 the blur screen, and any other
     * value falls back to the crop screen.
     */
    public static Integer cropMode = 1;

    public AdView adView;
    public FrameLayout adContainer;
    /**
     * The global layout listener fires on every layout pass and is never removed. This flag makes
     * the ad load happen only on the first pass.
     */
    public boolean adLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_single);
        Log.e("==run","==");

        ConstraintLayout mainConstraint = findViewById(R.id.main_constraint);
        try {
            // Any failure while applying the layout helper is swallowed, so the screen still
            // opens.
            ActivityLayoutHelper.applyLayout(this, mainConstraint);
        } catch (Exception ignored) {
        }

        mediaManager = MediaManager.getInstance();
        // Closes before any view setup when there are no albums, because album 0 is read below.
        if (mediaManager == null || mediaManager.getAlbums().isEmpty()) {
            finish();
            return;
        }

        int[] resId = new int[]{
                R.id.btn_back
        };
        for (int re : resId) {
            findViewById(re).setOnClickListener(this);
        }
        albumTitleView = findViewById(R.id.tv_album_items);
        // Album 0 is the first album shown, and it matches getAlbumPhotos(0) used for the grid.
        Album album = mediaManager.getAlbums().get(0);
        albumTitleView.setText(album.name);
        selectorRoot = findViewById(R.id.m_selector_root);

        albumTitleView.setOnClickListener(this);
        albumRootView = findViewById(R.id.root_view_album_items);
        albumRootView.setOnClickListener(this);
        int[] resIds = new int[]{
                R.id.gallery_drawer
        };
        for (int viewId : resIds) {
            findViewById(viewId).setOnClickListener(this);
        }
        albumRecycler = findViewById(R.id.rv_album_items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter gets a copy in the same order, so an album position reported back indexes
        // mediaManager.getAlbums() directly.
        ArrayList<Album> albums = new ArrayList<>(mediaManager.getAlbums());
        albumAdapter = new AlbumAdapter(this, albums, this);
        albumRecycler.setLayoutManager(layoutManager);
        albumRecycler.setAdapter(albumAdapter);

        photoRecycler = findViewById(R.id.rv_photos);
        SimpleItemAnimator animator = (SimpleItemAnimator) photoRecycler.getItemAnimator();
        // Turning off change animations stops the cross-fade that RecyclerView plays when an item
        // is rebound.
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

        galleryButton = findViewById(R.id.gallery_drawer);
        //gallery button
        Button btnGallery = findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ignore a repeated tap from this screen within 800 ms
                long now = System.currentTimeMillis();
                // ClickFilter's time and key are shared with other screens. A tap counts as a
                // repeat only if the last recorded tap also came from this screen. Example: last
                // tap at 1000 ms, now 1700 gives 700 ≤ 800 and is ignored, while 1900 passes. The
                // time is stored even for ignored taps, so a run of taps each within 800 ms of the
                // previous one stays ignored.
                boolean quickRepeat = now - ClickFilter.lastClickTime <= 800L;
                ClickFilter.lastClickTime = now;
                if (!"PuzzleSingleActivity".equals(ClickFilter.lastClickKey)) {
                    ClickFilter.lastClickKey = "PuzzleSingleActivity";
                    quickRepeat = false;
                }
                if (quickRepeat) return;
                Intent intent = new Intent(PuzzleSingleActivity.this, FolderList.class);
                startActivity(intent);

            }
        });
        // banner ad
        adContainer = findViewById(R.id.fl_adplaceholder);
        // Create the AdView; its ad unit id and size are set on the first layout pass.
        try {
            // Ad setup runs inside a try block, so a failure here leaves the rest of the screen
            // usable without a banner.
            adView= new AdView(this);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // The load waits for a layout pass because getAdSize reads the container's width, and
            // that width is 0 until layout.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!adLoaded) {
                        adLoaded = true;
                        // load the Ad.
                        adView.setAdUnitId(ActivityLayoutHelper.bannerUnitId);
                        // The size is computed once, on the first layout pass, and is not updated
                        // if the container is resized later.
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_back == id) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (R.id.tv_album_items == id || R.id.gallery_drawer == id) {
            // Acts as a toggle. A GONE panel is shown, and a panel in any other visibility is
            // hidden.
            animateAlbumList(View.GONE == albumRootView.getVisibility());
        } else if (R.id.root_view_album_items == id) {
            animateAlbumList(false);
        }
    }

    @Override
    public final void onAlbumSelected(int position) {
        Log.e("==Album Clicked","");
        Log.e("==Album Name ",""+mediaManager.getAlbums().get(position).photos);
        Log.e("==Album item Count","="+mediaManager.getAlbums().get(position).photos.size());

        // The list is refilled in place so the grid adapter sees the new album's items, and the
        // grid then scrolls back to the top.
        photos.clear();
        ArrayList<Photo> onePhotos = mediaManager.getAlbumPhotos(position);
        photos.addAll(onePhotos);
        photoAdapter.notifyDataSetChanged();
        photoRecycler.scrollToPosition(0);
        animateAlbumList(false);
        Album album = mediaManager.getAlbums().get(position);
        albumTitleView.setText(album.name);
    }

    /**
     * Both animator sets are built on the first call. The slide distance is selectorRoot.getTop()
     * read at that moment. Hiding slides the list down over 200 ms while the backdrop fades out.
     * Showing makes the panel visible first and slides the list up over 300 ms. The gallery
     * button's activated state is set to match.
     */
    public final void animateAlbumList(boolean show) {
        if (showAnimator == null) {
            ObjectAnimator transOut = ObjectAnimator.ofFloat(albumRecycler, "translationY", 0.0f, (float) selectorRoot.getTop());
            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(albumRootView, "alpha", 1.0f, 0.0f);
            transOut.setDuration(200);
            hideAnimator = new AnimatorSet();
            hideAnimator.addListener(new AlbumAnimatorListenerSingle(this));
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
            albumRootView.setVisibility(View.VISIBLE);
            showAnimator.start();
            galleryButton.setActivated(true);
        } else {
            hideAnimator.start();
            galleryButton.setActivated(false);
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        // The file path is what VideoUtils reads and what the next screen receives. The uri is
        // only logged.
        String vidPath = photos.get(position).path;
        Uri vidUri = photos.get(position).uri;
        Log.e("clicked Photo","=="+vidPath);
        Log.e("clicked Photo","=="+vidUri);
        // Every branch reads the video's rotation and passes it with the path as the videoPath and
        // rotation extras. Only the target screen differs: cropMode 2 opens
        // SquareCropVideoActivity, while 0 or 4 fall to the else branch and open the same screen
        // as 1.
        if (cropMode==1) {
            int rotation = VideoUtils.loadVideoInfo(vidPath).rotation;
            Intent intent = new Intent(PuzzleSingleActivity.this, MediaCropVideoActivity.class).putExtra("videoPath", vidPath).putExtra("rotation", rotation);
            startActivity(intent);
        } else if (cropMode==2) {
             int rotation = VideoUtils.loadVideoInfo(vidPath).rotation;
             Intent intent = new Intent(PuzzleSingleActivity.this, SquareCropVideoActivity.class).putExtra("videoPath", vidPath).putExtra("rotation", rotation);
             startActivity(intent);
        } else if (cropMode==3) {
            int rotation = VideoUtils.loadVideoInfo(vidPath).rotation;
            Intent intent = new Intent(PuzzleSingleActivity.this, BlurVideoActivity.class).putExtra("videoPath", vidPath).putExtra("rotation", rotation);
            startActivity(intent);
        } else {
            int rotation = VideoUtils.loadVideoInfo(vidPath).rotation;
            Intent intent = new Intent(PuzzleSingleActivity.this, MediaCropVideoActivity.class).putExtra("videoPath", vidPath).putExtra("rotation", rotation);
            startActivity(intent);
        }

    }

    @Override
    public final void onPhotoUnselected(int position) {
        selectedPhotos.remove(position);
        throw null;
    }

    @Override
    public final void onBackPressed() {
        if (albumRootView != null && albumRootView.getVisibility() == View.VISIBLE) {
            animateAlbumList(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult","");
        // Only successful results are handled. Any other result code leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            Log.e("RESULT_OK","");
            if (requestCode == 15) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 13) {
                // Expects the returned extras to hold an Integer under keyOfPreviewAlbumItemIndex,
                // and the cast unboxes it into an album index for getAlbumPhotos.
                int pos = (int) data.getExtras().get("keyOfPreviewAlbumItemIndex");
                Log.e("InSide",""+pos);

                // The grid is refilled in place with that album's items and scrolled back to the
                // top.
                photos.clear();
                ArrayList<Photo> onePhotos = mediaManager.getAlbumPhotos(pos);
                photos.addAll(onePhotos);
                photoAdapter.notifyDataSetChanged();
                photoRecycler.scrollToPosition(0);
            }
        }
    }

    @Override
    public final void onPause() {
        // The banner is paused before the activity pauses. The null check covers the case where
        // the AdView constructor failed inside the try block in onCreate.
        if (null != adView) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The banner is resumed when the activity becomes visible again, and is skipped if it was
        // never created.
        if (null!=adView) {
            adView.resume();
        }
        super.onResume();
        Log.e("OnResume Call","");
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before the activity is, which releases it with the screen.
        if (null!=adView) {
            adView.destroy();
        }
       super.onDestroy();
    }
    // Banner size from the container width in dp, for a portrait anchored adaptive banner
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container's width is read in pixels. It is 0 until the container has been laid out.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The pixel width is converted to dp and truncated. For example, 1080 px at a density of
        // 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
