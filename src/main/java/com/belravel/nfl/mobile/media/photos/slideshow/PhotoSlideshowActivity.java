/*
 * Shows a list of photos passed in the launching Intent as horizontally flung pages, one page per
 * photo, and lets the user share or save the photo on screen. populateViews builds the pages,
 * numbers each photo by its position, and starts each load, either decoding a local file at once
 * or asking ImageCache. onImageRetreived then fills the matching ImageView and records the bitmap.
 * selectedIndex, set by onSelectedChildChanged, is the shared state read by the load-timeout
 * timer, the load callback and every share and save method. A caption overlay hides itself after a
 * delay and comes back on a tap, with animation-end callbacks tracking its state.
 */
package com.belravel.nfl.mobile.media.photos.slideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageSaver;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Activity that encapsulates live and pre-packaged (canned) photo slideshows.
 * Handles navigating and reading photos
 * Supports sharing on Facebook, Twitter and via Email and Text Message
 * Supports saving a picture to local storage
 *
 * This activity supports Landscape orientation.
 *
 *
 */
public class PhotoSlideshowActivity extends LandscapeEligibleActivity implements FlingerListener, ImageCache.ImageCacheListener, View.OnClickListener, Animation.AnimationListener, Shareable, ImageSaver
{

    // *********************************
    // GLOBAL CONSTANTS
    // *********************************
    public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
    /**
     * Intent extra keys; the launcher must use these constants, because onCreate reads each value
     * back under the same key.
     */
    public static final String EXTRA_TITLE = "photo slideshow activity extra title";
    public static final String EXTRA_DATE = "photo slideshow activity extra date";
    public static final String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
    public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
    public static final String EXTRA_SLIDESHOW_TYPE = "photo slideshow activity extra slideshow type";
    /**
     * Also reused by onSaveInstanceState, which writes the current position back into the Intent
     * under this key.
     */
    public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";

    /**
     * Milliseconds the caption stays up before detailRunnableHide runs; the wait restarts each
     * time showDetailView reposts it.
     */
    private static final int DELAY_DETAIL_HIDE = 3000;
    /**
     * Milliseconds the selected photo may take to arrive before SpinnerTimerTask shows the timeout
     * popup.
     */
    private static final long LOAD_TIMEOUT = 30000;

    // *********************************
    // TESTING, DEBUGGING CONSTANTS
    // *********************************
    private static boolean CANNED_SLIDESHOW = true;

    // *********************************
    // GLOBAL VARIABLES
    // *********************************

    private String galleryId;
    private String playerId;
    private String title;
    private String date;
    /**
     * Position of the photo on screen, matching both the flinger child index and
     * SlideshowPhoto.counter; only onSelectedChildChanged assigns it.
     */
    private int selectedIndex;
    private int startingIndex;
    /**
     * Chooses the analytics strings and, for CHEER_ROSTER in portrait, the caption layout.
     */
    private PhotoThumbsActivity.GalleryType type;

    // *********************************
    // GUI ELEMENTS
    // *********************************

    private HorizontalFlingerLayout frame;

    /**
     * Filled in populateViews before any load starts, so the lookup in onImageRetreived finds a
     * view for every photo.
     */
    private Map<SlideshowPhoto, ImageView> imageViews;
    /**
     * Holds only bitmaps that have arrived; having a key is what the spinner, refresh and save
     * logic treat as "loaded".
     */
    private Map<SlideshowPhoto, Bitmap> imagePhotos;


    private View refreshButton;
    private View shareButton;

    /**
     * Tap target over the photo; a tap while the caption is hidden brings it back.
     */
    private View button;

    private View detailView;
    private Animation detailAnimationHide;
    private Animation detailAnimationShow;
    private Runnable detailRunnableHide;
    private TextView detailDescription;
    /**
     * Becomes true only when the hide animation ends and false only when the show animation ends.
     */
    private boolean detailHidden;
    private boolean detailAnimating;

    /**
     * initiateSpinner creates a new Timer and task for each timeout and cancels the earlier pair
     * first, so at most one timeout is pending.
     */
    private Timer spinner_timer;
    private SpinnerTimerTask timer_task;
    /**
     * The activity itself, kept so the timer thread can post to the UI thread and show popups.
     */
    private Activity self;

    /**
     * Page order comes from this list; populateViews overwrites each photo's counter with its
     * position in it.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<SlideshowPhoto> photos;

    /**
     * Called when our activity is created.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Every field is set before super.onCreate is called, so anything the superclass triggers
        // during creation already sees photos, type and startingIndex.
        Intent i = getIntent();
        // photos must be present, since populateViews calls size on it and iterates it.
        photos = (ArrayList<SlideshowPhoto>) i.getSerializableExtra(PhotoSlideshowActivity.EXTRA_PHOTOS);
        title = i.getStringExtra(EXTRA_TITLE);
        date = i.getStringExtra(EXTRA_DATE);
        galleryId = i.getStringExtra(EXTRA_GALLERY_ID);
        playerId = i.getStringExtra(EXTRA_PLAYER_ID);
        type = PhotoThumbsActivity.GalleryType.fromString(i.getStringExtra(PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE));
        DLog.v("Found gallery type to be: " + type);
        // Defaults to 0. onSaveInstanceState rewrites this extra, so a recreated activity reopens
        // on the photo last shown.
        startingIndex = i.getIntExtra(EXTRA_START_INDEX, 0);

        // Kept as a field so showDetailView can remove the pending hide before posting it again.
        detailRunnableHide = new Runnable(){

            public void run()
            {
                hideDetailView();
            }

        };

        detailHidden = false;
        detailAnimating = false;

        self = this;

        super.onCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable(EXTRA_PHOTOS, photos);
        outState.putString(EXTRA_TITLE, title);

        outState.putSerializable(EXTRA_START_INDEX, selectedIndex);
        // onCreate reads the start index only from the Intent, so it is also stored there, not
        // just in the bundle.
        this.getIntent().putExtra(EXTRA_START_INDEX, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Utility method for populating the titlebar.
     */
    @Override
    protected void populateTitlebar()
    {
        //Set up the refresh and share buttons.
        this.refreshButton = this.titlebar.setRightImageButton(R.drawable.titlebar_icon_refresh, this);
        // The returned views are kept so onClick can tell which title bar button was pressed.
        this.shareButton = this.titlebar.setLeftImageButton(R.drawable.titlebar_icon_share2, this);
    }

    /**
     * Utility method for populating the views.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.photo_slideshow_activity);

        this.button = this.findViewById(R.id.photo_slideshow_button);
        this.button.setOnClickListener(this);

        this.detailView = this.findViewById(R.id.photo_slideshow_detail_view);

        // In portrait, a CHEER_ROSTER caption gets match-parent params aligned to the parent's
        // bottom.
        if (type == PhotoThumbsActivity.GalleryType.CHEER_ROSTER && !this.isLandscapeOrientation()){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            detailView.setLayoutParams(lp);
        }

        this.detailDescription = (TextView) this.findViewById(R.id.photo_slideshow_detail_description);

        this.frame = (HorizontalFlingerLayout) this.findViewById(R.id.photo_slideshow_frame);
        this.frame.setFlingerListener(this);

        // Display width in pixels becomes the minimum width of every page and image view, so each
        // photo spans one screen. On a 720-pixel display, each page is at least 720 wide.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();

        imageViews = new HashMap<SlideshowPhoto, ImageView>();
        imagePhotos = new HashMap<SlideshowPhoto, Bitmap>();
        int counter = 0;

        DLog.v("Given " + this.photos.size() + " photo objects for this gallery");




        for (SlideshowPhoto photo : this.photos)
        {
            // Counters follow list order 0, 1, 2 and so on, matching flinger child indices. The
            // third photo gets 2, so its arrival stops the spinner only while selectedIndex is 2.
            photo.counter = counter++;

            View slideshowView = this.inflate.inflate(R.layout.photo_slideshow_view, null);
            ImageView iv = (ImageView) slideshowView.findViewById(R.id.photo_slideshow_view_photo);
            iv.setMinimumWidth(width);
            slideshowView.setMinimumWidth(width);
            this.frame.addView(slideshowView);

            // The view must be mapped before the canned branch calls onImageRetreived
            // synchronously, because that method looks the view up.
            imageViews.put(photo, iv);

            // Only when both canned flags are set is imageUrl treated as a local file path, and
            // the image is decoded right here on the UI thread.
            if (Config.CANNED && PhotoSlideshowActivity.CANNED_SLIDESHOW) {
                // grab photo from local file path

                InputStream in = null;
                try
                {
                    File f = new File(photo.imageUrl);
                    in = new FileInputStream(f);
                    // A file BitmapFactory cannot decode gives a null bitmap, which still goes to
                    // onImageRetreived and is recorded as loaded.
                    Bitmap bm = BitmapFactory.decodeStream(in);
                    this.onImageRetreived(photo.imageUrl, bm, photo);
                }
                catch (FileNotFoundException e)
                {
                    // The photo stays absent from imagePhotos, so selecting it starts the load
                    // timeout and refresh will request it again.
                    DLog.e("Unable to load canned photo from (" + photo.imageUrl + ")", e);
                }
                catch (SecurityException e)
                {
                    DLog.e("Unable to load canned photo from (" + photo.imageUrl + ")", e);
                }
                finally {
                    if (in != null) {
                        // A failure while closing is ignored because the bitmap has already been
                        // decoded or the load has already failed.
                        try { in.close();} catch (IOException e) {}
                    }
                }


            } else {
                // Passes this activity as the listener and the photo as the object handed back,
                // which onImageRetreived casts back to SlideshowPhoto.
                ImageCache.retreiveImage(this.mainHandler, photo.imageUrl, this, photo);
            }

        }

        // onSelectedChildChanged is called directly so the title, caption and possible timeout for
        // the first photo shown are set up without waiting for a fling.
        this.frame.setStartIndex(startingIndex);

        onSelectedChildChanged(startingIndex);

        //Hide the detail view after a delay.
        this.mainHandler.postDelayed(detailRunnableHide, DELAY_DETAIL_HIDE);
    }

    /**
     * Shows the spinner and schedules a one-shot SpinnerTimerTask tagged with the index it was
     * started for.
     */
    private void initiateSpinner(long duration, int index)
    {
        // Replaces any earlier pending timeout, so quick flings across unloaded photos leave only
        // the newest one running.
        if (this.timer_task != null)
        {
            killSpinner();
            this.timer_task = null;
        }

        postShowSpinner();
        this.spinner_timer = new Timer();
        this.timer_task = new SpinnerTimerTask();
        this.timer_task.index = index;

        // With LOAD_TIMEOUT, the popup fires 30 seconds later unless killSpinner cancels it first.
        this.spinner_timer.schedule(this.timer_task, duration);
    }

    /**
     * Cancels the pending timeout task and its Timer thread, then hides the spinner.
     */
    private void killSpinner()
    {
        if (this.timer_task != null)
        {
            this.timer_task.cancel();
            // the timer's thread ends with it
            this.spinner_timer.cancel();
        }

        // Runs even when no task exists, so the spinner is hidden in every case.
        postHideSpinner();
    }

    /**
     * Only logs the counts; no state changes.
     */
    public void onChildCountChanged(int count, int selected)
    {
        DLog.v("Added photo: Total photo count: " + count + " selected: " + selected);
    }
    /**
     * Runs on the Timer's background thread, so it moves to the UI thread before showing the
     * popup.
     */
    public class SpinnerTimerTask extends TimerTask
    {
        public int index = -1;

        public void run()
        {
            self.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The popup appears only if the user is still on the photo that timed out. A
                    // timeout started for index 4 does nothing once the user is on 5.
                    if (SpinnerTimerTask.this.index == selectedIndex)
                    {
                        Popup.popup(self, "Image Load Timeout", "The image failed to load.  Try pressing refresh or go back and reload the gallery.");
                    }
                }
            });
        }
    }

    /**
     * Called by the flinger on each page change and once from populateViews with the starting
     * index.
     */
    public void onSelectedChildChanged(int selected)
    {
        this.selectedIndex = selected;

        // Shows a 1-based position: selected 0 of 12 photos reads "Image 1 of 12".
        if (this.titlebar != null) this.titlebar.setCenterTitle("Image " + (selectedIndex + 1) + " of " + this.photos.size());

        //If the view hasn't been inflated yet, don't bother
        if (this.detailView == null || this.detailDescription == null) return;

        // selected must be a valid index into photos.
        SlideshowPhoto photo = this.photos.get(selected);

        //If the image isn't cached, then initiate a spinner
        if (!imagePhotos.containsKey(photo))
        {
            // The index passed in is stored with the task, so a later arrival of this photo or a
            // later page change decides whether the popup still shows.
            initiateSpinner(LOAD_TIMEOUT, this.selectedIndex);
        }

        //Set the detail description
        this.detailDescription.setText(photo.description);
    }

    /**
     * A tap on the flinger is handled like a tap on the caption button.
     */
    @Override
    public void onFlingerClicked() {
        this.onClick(this.button);
    }

    /**
     * Called when a photo is loaded. Shows it in its view and, if it is
     * the currently shown photo, kills the spinner.
     */
    public synchronized void onImageRetreived(String url, Bitmap image, Object object)
    {
        // object is the photo given to the load request or to the canned decode.
        SlideshowPhoto photo = (SlideshowPhoto) object;

        ImageView view = this.imageViews.get(photo);
        view.setImageBitmap(image);

        this.imagePhotos.put(photo, image);

        // Only the arrival of the photo on screen stops the spinner; loads finishing for other
        // pages leave it running.
        if (photo.counter == selectedIndex)
        {
            killSpinner();
        }

    }

    public void onClick(View v)
    {
        if (v.equals(this.button))
        {
            // Taps during a caption animation are ignored.
            if (this.detailAnimating)
            {
                return;
            }

            //If detail is hidden and button is clicked, show it
            if (this.detailHidden)
            {
                showDetailView();
            }
        }
        else if (v.equals(this.refreshButton))
        {
            // Refresh asks again only for photos missing from imagePhotos; bitmaps already held
            // are not fetched again.
            for (SlideshowPhoto photo : this.photos)
            {
                if (!imagePhotos.containsKey(photo))
                {
                    ImageCache.retreiveImage(this.mainHandler, photo.imageUrl, this, photo);
                }
            }
        } else if (v.equals(this.shareButton) && this.photos != null){
            // This activity is passed as the Shareable and ImageSaver, whose methods below all act
            // on the photo at selectedIndex.
            Popup.shareOrSavePopup(this, this, this);
        }

        // The superclass also receives every click, after the checks above.
        super.onClick(v);
    }

    /**
     * Utility method for hiding the detail view
     */
    private void hideDetailView()
    {
        if (this.detailView != null)
        {
            // A new animation is loaded on every hide and kept in a field, so onAnimationEnd can
            // tell it apart by identity.
            this.detailAnimationHide = AnimationUtils.loadAnimation(this, R.anim.photo_slideshow_detail_hide);
            this.detailAnimationHide.setAnimationListener(this);
            this.detailView.startAnimation(this.detailAnimationHide);
        }
    }

    private void showDetailView()
    {
        if (this.detailView != null)
        {
            // The pending auto-hide is removed first, so only one is queued and the caption stays
            // up for the full delay.
            this.mainHandler.removeCallbacks(this.detailRunnableHide);
            // The view must be made visible before animating, because the end of the hide
            // animation sets it to GONE.
            this.detailView.setVisibility(View.VISIBLE);
            this.detailAnimationShow = AnimationUtils.loadAnimation(this, R.anim.photo_slideshow_detail_show);
            this.detailAnimationShow.setAnimationListener(this);
            this.detailView.startAnimation(this.detailAnimationShow);

            this.mainHandler.postDelayed(this.detailRunnableHide, DELAY_DETAIL_HIDE);
        }
    }

    /**
     * Listener for when animations finish.  If it registers as the detail hide animation
     * finishing, set the detail as no longer being visible
     */
    public void onAnimationEnd(Animation animation)
    {
        // Compared with the stored instances, so an animation from any other view falls through to
        // the superclass only.
        if (animation.equals(this.detailAnimationHide))
        {
            this.detailView.setVisibility(View.GONE);
            this.detailHidden = true;
            this.detailAnimating = false;
        }
        else if (animation.equals(this.detailAnimationShow))
        {
            this.detailHidden = false;
            this.detailAnimating = false;
        }

        super.onAnimationEnd(animation);
    }

    /**
     * Share the current image on Twitter.
     */
    public void shareOnTwitter()
    {
        // Uses the photo at selectedIndex; its social data supplies the tweet prefix, and no
        // hashtag is appended.
        SlideshowPhoto photo = this.photos.get(this.selectedIndex);

        Intent i = new Intent(this, TwitterPostActivity.class);
        i.putExtra("Twitter post activity prefix", photo.social.twitter);
        i.putExtra("Twitter post activity extra append hashtag", false);

        // Add analytics information for sharing
        i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
        i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
        super.startActivity(i);
    }

    /**
     * Share the current image on Facebook
     */
    public void shareOnFacebook()
    {
        // Nothing happens when FacebookManager reports no authorization.
        if (FacebookManager.checkAuthorization(this))
        {
            // In canned mode, only a confirmation popup is shown; no feed dialog opens and no
            // analytics event is recorded.
            if (Config.CANNED)
            {
                Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
            }
            else
            {
                // Record analytics information
                String facebook_minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
                AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),facebook_minor);

                SlideshowPhoto photo = this.photos.get(this.selectedIndex);
                Resources res = this.getResources();


                String url = photo.imageUrl;
                //If the image url is missing, use the default image
                if (url == null || url.equals(""))
                {
                    // Falls back to a default image from resources when the photo has no URL.
                    url = res.getString(R.string.facebook_url_default_image);
                }

                // Feed dialog parameters: the photo's Facebook text, the image, the photo's share
                // link and the gallery title.
                Bundle params = new Bundle();

                params.putString("description", photo.social.facebook);
                params.putString("picture", url);
                params.putString("link", photo.social.url);
                params.putString("name", this.title);

                FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
            }


        }
    }

    /**
     * Share in email using an implicit intent
     */
    public void shareInEmail()
    {
        // Register analytics information
        String email_minor = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), email_minor);

        // Get resources and setup intent
        SlideshowPhoto photo = this.photos.get(this.selectedIndex);

        // ACTION_SEND with plain text, empty recipients and the photo's share text, offered
        // through a chooser.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, photo.social.text);

        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    /**
     * Share in text message using an implicit intent
     */
    public void shareInTextMessage()
    {
        // Register analytics information
        String sms_minor = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), sms_minor);

        // Resources and intent setup
        SlideshowPhoto photo = this.photos.get(this.selectedIndex);

        // ACTION_VIEW with an empty address, the photo's share text as the body and the SMS/MMS
        // MIME type.
        Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);

        smsIntent.putExtra("address", "");
        smsIntent.putExtra("sms_body", photo.social.text);
        smsIntent.setType("vnd.android-dir/mms-sms");

        startActivity(smsIntent);
    }

    /**
     * Save the current image to the keepsake gallery
     */
    public void saveImage()
    {
        // The spinner shown here is hidden either in the branch below or at the end of
        // saveImageSync.
        super.showSpinner();

        // Register analytics information
        String save_minor = getResources().getString(R.string.analytics_event_minor_keepsake_save);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), save_minor);

        SlideshowPhoto photo = this.photos.get(this.selectedIndex);
        // Null until the photo has arrived, which sends the call to the "still loading" branch.
        Bitmap b = this.imagePhotos.get(photo);

        if (b != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG compression runs on the calling thread; PNG is lossless, so the quality value of
            // 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            final byte[] data = baos.toByteArray();

            // Only the file write and media scan run off the calling thread, on a new thread that
            // receives the byte array.
            Thread thread = new Thread()
            {
                public void run() {
                    saveImageSync(data);
                }
            };

            thread.start();
        } else {
            super.postHideSpinner();
            Popup.popup(this, "Unable to Save Image", "Image is still loading or is not available to be saved at this time.");
        }
    }


    /**
     * While a synchronously performed method, this method should be called in its own separate
     * thread whenever possible.
     *
     * Saves the given data to file and scans the new file to reveal the image
     * in the media
     */
    private void saveImageSync(byte[] data)
    {
        // First check the storage state.
        String state = android.os.Environment.getExternalStorageState();
        // Writing is allowed only when the state is MEDIA_MOUNTED; read-only and every other state
        // go to the "unavailable" popup.
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        if (android.os.Environment.MEDIA_MOUNTED.equals(state))
        {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if (android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else
        {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        //Assuming the storage is available and writable, save the picture
        if (mExternalStorageAvailable && mExternalStorageWriteable)
        {
            File f = android.os.Environment.getExternalStorageDirectory();
            // The folder under the external storage root is named by a string resource, and the
            // same name appears in the success message.
            File path = new File(f, getResources().getString(R.string.media_directory_name));

            String time_now = String.valueOf(System.currentTimeMillis());

            // Named "image" plus the current time in milliseconds plus ".png", so saves made in
            // different milliseconds never overwrite each other.
            final File file = new File(path, "image" + time_now + ".png");
            try
            {
                // The result of mkdirs is not checked; if the folder cannot be created, opening
                // the stream throws and the IOException branch handles it.
                path.mkdirs();
                // try-with-resources closes the stream even when the write fails.
                try (OutputStream os = new FileOutputStream(file))
                {
                    os.write(data);
                }

                //Reveal the new file in the media
                new MediaFileScanner(this, file).scanFile();
                Popup.popupAndPop(this, "Image saved", "Image saved successfully in your " + getResources().getString(R.string.media_directory_name) + " directory!");

            }
            catch (IOException e)
            {
                // The spinner is still hidden below.
                DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
                Popup.popup(this, "Unable to Save Image", "The image could not be written to the device storage.  Please try again.");
            }
        }
        else
        {
            DLog.v("Device storage media unavailable: state:" + state);
            Popup.popup(this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
        }

        // The post variant is used because this method runs on the saving thread; it is reached
        // after every branch above.
        super.postHideSpinner();
    }


    @Override
    protected void onDestroy()
    {
        // No load timeout shows once the screen is gone.
        if (this.spinner_timer != null)
        {
            // Cancelling the Timer also cancels its pending task, so no timeout popup fires after
            // the activity is destroyed.
            this.spinner_timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called when the back button is called.
     */
    @Override
    public void onBackPressed()
    {
        // Leaving with back clears the shared ImageCache before the usual back handling.
        ImageCache.clearCache();
        super.onBackPressed();
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        // Stays 0 if type matches none of the four cases.
        int res = 0;

        switch (this.type)
        {
            case MEDIA:
                res = R.string.analytics_res_major_photo_slideshow;
                break;
            case PLAYER:
                res = R.string.analytics_res_major_player_slideshow;
                break;
            case CHEER_GALLERY:
                res = R.string.analytics_res_major_cheerleader_gallery;
                break;
            case CHEER_ROSTER:
                res = R.string.analytics_res_major_cheerleader_roster;
                break;
        }

        return res;
    }

    @Override
    protected String getAnalyticsMinorString()
    {
        // MEDIA reports galleryId and PLAYER reports playerId; both cheerleader types, and any
        // unmatched type, report an empty string.
        String ret = "";

        switch (this.type)
        {
            case MEDIA:
                ret = this.galleryId;
                break;
            case PLAYER:
                ret = this.playerId;
                break;
            case CHEER_GALLERY:
                ret = "";
                break;
            case CHEER_ROSTER:
                ret = "";
                break;
        }

        return ret;
    }

}
