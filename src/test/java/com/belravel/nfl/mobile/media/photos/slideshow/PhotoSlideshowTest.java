/*
 * Takes a photo gallery on canned data into its slideshow and tests paging, closing with failed
 * loads, saving and sharing. secondPhoto opens the gallery, taps its second thumbnail and rewrites
 * the captured intent so each photo points at a tiny PNG in a temporary folder. openSecondPhoto
 * starts the slideshow from that intent and stores it in show, which title, swipeToTheNextPhoto
 * and share all read. share opens the menu behind the title bar's left button and returns the
 * dialog, whose items the tests click by index.
 */
package com.belravel.nfl.mobile.media.photos.slideshow;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.sf.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A gallery of the media list in canned mode, its slideshow, and saving and sharing a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class PhotoSlideshowTest
{
	/**
	 * The folder is fresh for each test and deleted afterwards; it holds the photo files the
	 * slideshow reads.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PhotoSlideshowActivity show;

	private String title()
	{
		ViewGroup center = (ViewGroup) show.findViewById(R.id.titlebar_view_center);
		// The title is the first child of the title bar's center container.
		return ((TextView) center.getChildAt(0)).getText().toString();
	}

	/** the gallery as the media list opens it; its second thumbnail tapped */
	private void openSecondPhoto() throws Exception
	{
		show = start(PhotoSlideshowActivity.class, secondPhoto());
	}

	/** the slideshow the gallery opens for its second thumbnail */
	@SuppressWarnings("unchecked")
	private Intent secondPhoto() throws Exception
	{
		Screens.loadConfig();
		PhotoThumbsActivity gallery = start(PhotoThumbsActivity.class, intent(PhotoThumbsActivity.class)
				.putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, "g1").putExtra(PhotoThumbsActivity.EXTRA_TITLE, "Game day in pictures"));
		// The thumbnail view's first child holds the rows, and each row holds thumbnails side by
		// side.
		ViewGroup rows = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.photo_thumbs_view)).getChildAt(0);
		waitFor(() -> rows.getChildCount() > 0);
		((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
		Intent slideshow = shadowOf(gallery).getNextStartedActivity();

		// the canned slideshow reads each photo from a file on the device
		ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) slideshow.getSerializableExtra(PhotoSlideshowActivity.EXTRA_PHOTOS);
		for (SlideshowPhoto photo : photos)
		{
			File f = folder.newFile();
			try (FileOutputStream out = new FileOutputStream(f))
			{
				// A 4 by 4 PNG is enough for decoding; the quality of 100 has no effect on
				// lossless PNG.
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Each photo's imageUrl is replaced with the local path of its file.
			photo.imageUrl = f.getPath();
		}
		// The edited list is put back under the same key, replacing the photos the gallery sent.
		return slideshow.putExtra(PhotoSlideshowActivity.EXTRA_PHOTOS, photos);
	}

	private void swipeToTheNextPhoto()
	{
		View frame = show.findViewById(R.id.photo_slideshow_frame);
		long t = SystemClock.uptimeMillis();
		// A right-to-left drag from x 300 to x 50 at a fixed y within 20 ms, which pages forward
		// by one photo.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	private AlertDialog share()
	{
		// The looper is idled before and after the click, so queued work runs and the dialog is
		// showing before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup left = (ViewGroup) show.findViewById(R.id.titlebar_view_left);
		left.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void slideshowPagesFromTheTappedPhoto() throws Exception
	{
		openSecondPhoto();
		// Tapping the second thumbnail opens the slideshow on photo 2 of 3.
		assertEquals("Image 2 of 3", title());

		swipeToTheNextPhoto();
		assertEquals("Image 3 of 3", title());
		assertEquals("Fans celebrate the final whistle.",
				((TextView) show.findViewById(R.id.photo_slideshow_detail_description)).getText().toString());
	}

	private static long timerThreads()
	{
		// Counts threads with the default java.util.Timer name prefix. Only the count is compared,
		// not specific threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void photosThatDoNotLoadLeaveNoTimeoutRunningOnceTheScreenCloses() throws Exception
	{
		Intent slideshow = secondPhoto();
		ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) slideshow.getSerializableExtra(PhotoSlideshowActivity.EXTRA_PHOTOS);
		// Every path points at a file that does not exist, so no photo loads.
		for (SlideshowPhoto photo : photos)
			photo.imageUrl = new File(folder.getRoot(), "missing.png").getPath();
		slideshow.putExtra(PhotoSlideshowActivity.EXTRA_PHOTOS, photos);
		// Counted before the screen starts, so timer threads from earlier work are not blamed on
		// this screen.
		long before = timerThreads();

		ActivityController<PhotoSlideshowActivity> screen = Robolectric.buildActivity(PhotoSlideshowActivity.class, slideshow).setup();
		show = screen.get();
		swipeToTheNextPhoto();
		// The full teardown path through pause, stop and destroy. Any load timeouts still pending
		// must end after this.
		screen.pause().stop().destroy();

		// Allows up to 5 seconds of real time for the timer threads to finish.
		long end = System.currentTimeMillis() + 5000;
		while (timerThreads() > before && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertTrue("each load timeout's thread has ended", timerThreads() <= before);
	}

	@Test
	public void savingWritesThePhotoAsAPngFile() throws Exception
	{
		// Storage is set to mounted first, since saving writes under the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openSecondPhoto();
		// Index 4 is the save entry in the menu's item order.
		shadowOf(share()).clickOnItem(4);

		File dir = new File(Environment.getExternalStorageDirectory(), "GameDay");
		// The file may appear later than the click, so the test waits for exactly one entry in the
		// folder.
		waitFor(() -> dir.list() != null && dir.list().length == 1);
		File saved = dir.listFiles()[0];
		assertTrue(saved.getName().endsWith(".png"));
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(saved))
		{
			in.read(head);
		}
		// These four bytes start every PNG file, so together with the .png name they confirm the
		// format.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	@Test
	public void sharingByEmailSendsPlainTextWithoutPresetRecipients() throws Exception
	{
		openSecondPhoto();
		// Index 2 is the email entry.
		shadowOf(share()).clickOnItem(2);

		Intent chooser = shadowOf(show).getNextStartedActivity();
		// The chooser wraps the send intent in its EXTRA_INTENT extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		// An empty array, not null: the recipients extra is present but holds no addresses.
		assertArrayEquals(new String[0], email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Check out this catch: http://127.0.0.1:18631/Photos/g1/2", email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
