/*
 * The run is linear. The backend comes first, then the optional login, so the preferences already
 * hold the user before any activity reads them. Then the launcher activity is built and left to
 * run, with an optional tap whose started activity is then built and left to run too. run.seconds,
 * 3 by default, sets how long each screen settles, and the texts are also written to
 * target/run/texts.txt.
 */
package com.talmevia.invest;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;

/**
 * Starts the app as its host does: the backend replacement, then the manifest's launcher activity
 * under Robolectric. Prints the texts shown and writes target/run/screen.png. Not a test: run it with
 * mvn -q test -Dtest=RunApp -Dtest.redirect=false (add -Drun.login=PHONE to start as that user, and
 * -Drun.tap=ID to tap the launcher's view of that id name and show the screen it opens).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@org.junit.Test
	public void run() throws Exception {
		// Unlike JobSupport.server(), this does no reset, so the backend is used in whatever state
		// get() gives.
		Backend.get();
		if (System.getProperty("run.login") != null)
			JobSupport.login(System.getProperty("run.login"));
		Context app = RuntimeEnvironment.getApplication();
		// This is null when the manifest has no launcher activity, and then open fails with a
		// NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(launch);
		// Long.getLong reads the system property and gives 3 when it is unset or not a number.
		long seconds = Long.getLong("run.seconds", 3);
		JobSupport.settle(seconds * 1000);
		if (System.getProperty("run.tap") != null) {
			// getIdentifier gives 0 for an unknown id name, so findViewById returns null and the
			// click throws. A view that starts nothing makes getNextStartedActivity null, and then
			// open fails.
			activity.findViewById(app.getResources().getIdentifier(System.getProperty("run.tap"), "id", app.getPackageName())).performClick();
			// Robolectric only records the intent the click started, so the next activity is built
			// by hand here.
			activity = open(shadowOf(activity).getNextStartedActivity());
			JobSupport.settle(seconds * 1000);
		}

		// Both captures use the last activity: the tapped screen if run.tap was given, else the
		// launcher.
		File png = screenshot(activity, new File("target/run/screen.png"));
		List<String> texts = visibleTexts(activity);
		// Files.write needs target/run to exist, and screenshot, called just before, has created
		// it.
		Files.write(new File("target/run/texts.txt").toPath(), texts, StandardCharsets.UTF_8);
		System.out.println("Started " + activity.getClass().getName() + ", ran " + seconds + " s; screenshot " + png.getAbsolutePath());
		for (String t : texts)
			System.out.println("  text: " + t);
	}

	/** Builds and sets up the activity that the intent names. */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// setup() drives create, start, post-create, resume and visible, so the layout is attached
		// before anything reads it.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Draws the window's decor view into a PNG (needs graphicsMode=NATIVE). */
	public static File screenshot(Activity activity, File png) throws IOException {
		// Idling first runs pending main-looper work such as layout, so the decor view has its
		// final size.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the decor view has width or height 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is made absolute first, so a bare file name still has a parent directory to
		// create.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	/** Texts of the TextViews (buttons included) that are shown, in view-tree order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
		// skipped whole.
		if (!v.isShown())
			return;
		// EditTexts and Buttons are TextViews too, so their texts are collected, and empty texts
		// are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		// Children are visited depth first in index order, which gives the view-tree order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
