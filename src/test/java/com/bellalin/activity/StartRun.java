/*
 * Renders the app's first screen under Robolectric with native graphics so that a PNG can be
 * written. StandIn.start() runs before MainActivity is built. The main looper is then pumped until
 * the first tab's cover flow has children. The decor view is drawn into a bitmap, and print walks
 * it to show the visible texts.
 */
package com.bellalin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/**
 * The start command (not part of `mvn test`): `mvn -B -o test -Dtest=StartRun` starts the stand-in, runs
 * MainActivity, writes target/start.png and prints the texts the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		StandIn.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery coverFlow = (Gallery) FirstGroupTab.group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.coverFlow);
		// Runs at least 50 rounds, about 2.5 s, so late content can arrive, and stops after 200
		// rounds even if the cover flow never fills.
		for (int i = 0; i < 200 && (coverFlow.getChildCount() == 0 || i < 50); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		print(decor);
	}

	/**
	 * Walks the view tree depth-first and prints only texts that are non-empty and shown; isShown
	 * also requires every ancestor to be visible.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
