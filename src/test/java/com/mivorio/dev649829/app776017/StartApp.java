/*
 * Starts the app's launcher activity under Robolectric with native graphics, waits for background
 * work to post its results, then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev649829.app776017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: opens the app as its launcher does, under Robolectric, and saves what its window
 * shows as target/start.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// getLaunchIntentForPackage returns null when no launcher activity is declared, and the
		// next line would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start, resume and visible, so its window is
		// laid out before it is drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The thumbnails load on a background thread and are posted to the main looper.
		for (int i = 0; i < 20; i++)
		{
			// Twenty rounds of 50 ms give the background loads about one second.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		View window = activity.getWindow().getDecorView();
		// createBitmap throws if layout left either size at zero.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// FileOutputStream throws if the target folder does not already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; its window is in target/start.png");
	}
}
