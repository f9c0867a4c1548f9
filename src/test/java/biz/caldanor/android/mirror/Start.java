/*
 * Runs the app's real launcher activity under Robolectric with native graphics, so that drawing
 * the decor view yields real pixels. It copies the pictures in, runs the activity through setup,
 * lists the grid's adapter items and renders the window into an ARGB bitmap. It writes that bitmap
 * out as a PNG. It asserts nothing.
 */
package biz.caldanor.android.mirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Starts the app in its host, as a launcher would: not a test. Run it with
 * mvn test -Dtest=Start [-Dpictures=DIR]
 * It copies the pictures of DIR into the app's picture folder, starts the launcher activity,
 * prints the paths that the grid shows and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String pictures = System.getProperty("pictures");
		// Without the property nothing is copied. When it is given, it must name an existing
		// directory, because listFiles returns null otherwise. Files.copy also refuses a target
		// that already exists.
		File[] files = pictures == null ? new File[0] : new File(pictures).listFiles();
		for (File file : files)
			Files.copy(file.toPath(), new File(Pictures.folder(), file.getName()).toPath());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The activity class comes from the manifest's launch intent, so this follows whichever
		// activity is marked as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, postCreate, resume and visible, so the
		// grid has been laid out before it is read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.grid_view);
		for (int i = 0; i < grid.getCount(); i++)
			System.out.println(grid.getItemAtPosition(i));

		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png);
	}
}
