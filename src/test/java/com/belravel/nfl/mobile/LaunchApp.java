/*
 * Starts the feed server process, launches the app's launcher activity and waits four seconds for
 * feeds to arrive. It then draws the window's decor view into an ARGB bitmap and writes it as PNG
 * to target/screen.png. Native graphics and a fixed 360x640 dp xhdpi screen make the drawing real
 * pixels of a known size. The server process is destroyed in finally, even if launching or drawing
 * fails.
 */
package com.belravel.nfl.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belravel.nfl.mobile.home.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (not part of the test suite): starts the feed server of stubs/server, launches
 * the manifest's launcher activity under Robolectric, lets the feeds arrive and writes what the
 * screen shows to target/screen.png.
 *
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		Process server = Launcher.startFeedServer();
		try
		{
			Activity screen = Launcher.launch();
			long end = System.currentTimeMillis() + 4000;
			// The condition turns true only once the four seconds have passed, so this waits a
			// fixed time rather than for a particular screen state.
			Launcher.waitFor(() -> System.currentTimeMillis() > end);

			View root = screen.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, so the whole window fits.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(png))
			{
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Prints which activity was shown and where its picture went.
			System.out.println(screen.getClass().getName() + " shown in " + png.getAbsolutePath());
		}
		finally
		{
			server.destroy();
		}
	}
}
