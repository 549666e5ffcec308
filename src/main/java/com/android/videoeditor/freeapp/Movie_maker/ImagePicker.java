/*
 * Hosts the movie maker screen: it picks photos, previews them as an animated movie on a
 * GLTextureView, lets the user choose a transition and background music, and exports the result.
 * It serves as the MovieMakerView for a MoviePresenter, attaching it in onCreate before any other
 * presenter call and passing lifecycle pauses and resumes to it. Photos come back from the picker
 * under request code 233 and audio under 234, and onActivityResult hands both to the presenter.
 * The transition menu is inflated from a ViewStub on first use and trades places with the bottom
 * bar.
 */
package com.android.videoeditor.freeapp.Movie_maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.videoeditor.freeapp.Movie_maker.widget.MovieBottomView;
import com.android.videoeditor.freeapp.Movie_maker.widget.MovieTransferView;
import com.android.videoeditor.freeapp.Movie_maker.widget.TransitionItem;
import com.android.videoeditor.freeapp.photopicker.PhotoPicker;
import com.androihd.videoeditor.freeapp.R;
import com.example.photo.PhotoMovie.render.GLTextureView;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker extends AppCompatActivity implements MovieMakerView, MovieBottomView.BottomViewListener {

    private GLTextureView textureView;
    private MoviePresenter presenter = new MoviePresenter();
    /**
     * Each instance holds its own views, so a second movie maker screen neither shows nor hides
     * the first one's. MoviePresenter reaches bottomView through the activity.
     */
    public MovieTransferView transferView;
    public MovieBottomView bottomView;
    private View contentLayout;
    LinearLayout convertButton, backButton, addImagesButton;
    private List<TransitionItem> itemList;
    Typeface typeface;
    TextView fontText;

    static {
        // Runs once when the class loads, so AppCompat can load vector drawables referenced from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Compares the touch's raw Y with the view's top edge as given by getLocationInWindow. A true
     * result means the touch landed below the top of the view.
     */
    private static boolean isTouchBelowView(View view, MotionEvent ev) {
        int[] viewLocationArray = new int[2];
        view.getLocationInWindow(viewLocationArray);
        return ev.getRawY()>viewLocationArray[1];
    }

    /**
     * Opens the picker for up to nine photos, with no camera, no GIFs and preview on; the result
     * returns under request code 233.
     */
    private void openPhotoPicker() {
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    /**
     * Always returns false, so each isBusy guard in this class lets the call go ahead.
     */
    private boolean isBusy() {
        return false;
    }

    @Override
    public GLTextureView getTextureView() {
        return textureView;
    }

    @Override
    public void setItemList(List<TransitionItem> items){
        itemList = items;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap above the open transition menu closes it and brings back the bottom bar
        if(ev.getAction()==MotionEvent.ACTION_DOWN && transferView!=null && transferView.getVisibility()== View.VISIBLE && !isTouchBelowView(transferView, ev)) {
                transferView.hide();
                bottomView.setVisibility(View.VISIBLE);
                return true;
            }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void openAudioPicker() {
        if (isBusy()) {
            return;
        }

        // Any app offering audio content can answer, and the chosen Uri comes back under request
        // code 234.
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 234);
    }

    @Override
    public void showTransferMenu() {
        if (isBusy()) {
            return;
        }
        // A ViewStub can be inflated only once, so the menu is built on the first call and reused
        // after that. Its items and callback are set only at that point, from the list the
        // presenter supplied through setItemList during attachView.
        if (transferView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.movie_menu_transfer_stub);
            transferView = (MovieTransferView) viewStub.inflate();
            transferView.setVisibility(View.VISIBLE);
            transferView.setItemList(itemList);
            transferView.setTransferCallback(presenter);
        }
            bottomView.setVisibility(View.GONE);


            transferView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, where the result is not OK, matches neither branch and leaves the
        // screen unchanged. An audio pick goes straight to the presenter, which keeps the Uri and
        // sets it as the player's music.
        if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            Uri uri = data.getData();
            presenter.setAudio(uri);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The bottom bar, convert button and preview are made visible only after photos load.
            // A result with no photo list leaves the screen through the back path instead.
            if (photos != null) {
                presenter.loadPhotos(photos);
                bottomView.setVisibility(View.VISIBLE);
                convertButton.setVisibility(View.VISIBLE);
                textureView.setVisibility(View.VISIBLE);
            }
            else
            {
                super.onBackPressed();
                Log.e("tag:ImagePicker","called");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        textureView = (GLTextureView) findViewById(R.id.gl_texture);
        bottomView = (MovieBottomView) findViewById(R.id.movie_bottom_layout);
        contentLayout = findViewById(R.id.linearLayout3);
        addImagesButton=(LinearLayout)findViewById(R.id.addimages);

        // attachView has to run before bottomView's callback or any button can reach the
        // presenter, because it creates the player that pause, resume and export all use.
        presenter.attachView(this);
        bottomView.setCallback(this);
        convertButton = (LinearLayout) findViewById(R.id.btnConvert);
        backButton = (LinearLayout) findViewById(R.id.BACK);
        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);


        // The photo picker opens as soon as the screen is created, so photo selection is the first
        // thing the user sees.
        openPhotoPicker();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBusy()) {
                    return;
                }

                presenter.exportMovie(ImagePicker.this);
                presenter.movieProcessor.pause();
            }
        });

        addImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing transferView makes dispatchTouchEvent's null check treat the menu as absent.
        presenter.detach();
        transferView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before the GL view pauses. onResume restarts the player through
        // presenter.resume, which calls start.
        presenter.pause();
        presenter.movieProcessor.pause();
        textureView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
        textureView.onResume();
    }
}
