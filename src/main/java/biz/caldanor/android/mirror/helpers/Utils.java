/*
 * Builds the sorted list of picture paths found in the Mirror folder under the public Pictures
 * directory. It keeps only regular files whose extension, in any case, is jpg, jpeg or png. It
 * also reports the display width from the context's resources.
 */
package biz.caldanor.android.mirror.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds the saved pictures and measures the screen.
 */
public class Utils {

	// The app's own folder under the shared Pictures folder
	public static final String PHOTO_ALBUM = "Mirror";

	// Picture file types that are listed
	private static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

	private Context context;

	public Utils(Context context) {
		this.context = context;
	}


	/**
	 * Full paths of the saved pictures, sorted by name so that every caller gets the same order.
	 */
	public ArrayList<String> getFilePaths() {
		ArrayList<String> filePaths = new ArrayList<String>();
		File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_ALBUM);

		// null when the folder is missing
		File[] listFiles = directory.listFiles();
		if (listFiles == null)
			return filePaths;

		// Files sort by path name, character by character, so "a.JPG" comes before "b.png" and
		// "c.jpeg".
		Arrays.sort(listFiles);
		for (File file : listFiles) {
			String name = file.getName();
			// The last dot decides the extension: "x.tar.png" counts as png, while "png", which
			// has no dot, and "x.", whose extension is empty, are skipped.
			int dot = name.lastIndexOf('.');
			// Locale.ROOT keeps the lowercasing independent of the device language, for example
			// the Turkish dotless i.
			if (file.isFile() && dot >= 0 && FILE_EXTN.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT)))
				filePaths.add(file.getAbsolutePath());
		}
		return filePaths;
	}


	/**
	 * Width of the display in pixels.
	 */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
