/*
 * Test helper that creates the app's picture folder when needed and fills it with empty files,
 * returning their absolute paths in argument order.
 */
package biz.caldanor.android.mirror;

import android.os.Environment;

import biz.caldanor.android.mirror.helpers.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Makes picture files in the folder that the app reads.
 */
public class Pictures {

	public static File folder() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Utils.PHOTO_ALBUM);
		folder.mkdirs();
		return folder;
	}

	// Empty files are enough for the app, which goes by the name.
	public static ArrayList<String> make(String... names) throws IOException {
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : names) {
			File file = new File(folder(), name);
			// An existing file is left as it is; the false result is ignored.
			file.createNewFile();
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}
}
