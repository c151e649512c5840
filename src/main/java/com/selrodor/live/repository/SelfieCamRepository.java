/*
 * Runs slow photo work on the disk executor and hands each result back through a single-use
 * LiveData that the caller observes. Each call creates its own event object, so separate calls
 * never share results. The bundles carry a call's inputs onto the background thread, and the fixed
 * 4:5 aspect ratio is applied when a picture is prepared.
 */
package com.selrodor.live.repository;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.selrodor.live.utils.AppExecutors;
import com.selrodor.live.utils.cue.SelfieCamUtils;
import com.selrodor.live.viewmodel.base.SingleLiveEvent;

public class SelfieCamRepository {
    /**
     * Raw camera bytes plus the rotation that must be applied when they are saved.
     */
    public static class PhotoBundle {
        public final byte[] data;
        public final int rotation;

        public PhotoBundle(byte[] data, int rotation) {
            this.data = data;
            this.rotation = rotation;
        }
    }

    /**
     * The type is not used in processing; it is only echoed back next to the prepared Uri so the
     * observer can tell which request finished.
     */
    public static class PictureBundle {
        public final String type;
        public final Uri photo;
        public final String filter;
        public final int rotation;

        public PictureBundle(String type, Uri photo, String filter, int rotation) {
            this.type = type;
            this.photo = photo;
            this.filter = filter;
            this.rotation = rotation;
        }
    }

    /**
     * Width and height are passed together as a 4:5 ratio to preparePicture, so they must be
     * changed as a pair.
     */
    public static final int CAMERA_ASPECT_RATION_WIDTH = 4;
    public static final int CAMERA_ASPECT_RATION_HEIGHT = 5;
    /**
     * Milliseconds, used as the delay for Handler.postDelayed in share.
     */
    public static final int FORWARD_TO_DELAY = 5000; //5 sec

    public final Context mContext;

    public SelfieCamRepository(Context context) {
        mContext = context;
    }

    /**
     * Returns at once with an empty event, and the image arrives later through postValue, which
     * may be called from the executor thread.
     */
    public LiveData<SelfieCamUtils.Image> savePhoto(final PhotoBundle bundle) {
        final SingleLiveEvent<SelfieCamUtils.Image> photo = new SingleLiveEvent<>();
        AppExecutors.getInstance().diskIO().execute(
                () -> {
                    SelfieCamUtils.Image image = SelfieCamUtils.savePhoto(mContext, bundle.data, bundle.rotation, true);
                    photo.postValue(image);
                });

        return photo;
    }

    public LiveData<Pair<String, Uri>> preparePicture(final PictureBundle bundle) {
        final SingleLiveEvent<Pair<String, Uri>> photo = new SingleLiveEvent<>();
        AppExecutors.getInstance().diskIO().execute(
                () -> {
                    Uri uri = SelfieCamUtils.preparePicture(mContext, bundle.photo, bundle.filter, bundle.rotation, CAMERA_ASPECT_RATION_WIDTH, CAMERA_ASPECT_RATION_HEIGHT);
                    // When preparation yields no Uri, nothing is posted, so the observer never
                    // receives a value for this request.
                    if (uri != null) {
                        photo.postValue(new Pair<>(bundle.type, uri));
                    }
                });

        return photo;

    }

    /**
     * A null id is posted right away as null. Any other id is posted on the main looper after
     * FORWARD_TO_DELAY, which is 5 s.
     */
    public LiveData<String> share(String id) {
        final SingleLiveEvent<String> event = new SingleLiveEvent<>();
        if (id == null) {
            event.postValue(null);
            return event;
        }

        //forward the id after a fixed delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> event.postValue(id), FORWARD_TO_DELAY);

        return event;
    }
}
