/*
 * Robolectric tests of the gallery grid. Each test makes pictures, then starts Gallery through a
 * controller that is kept so it can be paused and resumed later. Shown paths are read from the
 * adapter's items, and cells are read from the grid's children after idling the main looper. Edit
 * mode is toggled through the menu item. Delete and share go through the edit bar's buttons, with
 * delete confirmed or cancelled in the latest dialog.
 */
package biz.caldanor.android.mirror.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import biz.caldanor.android.mirror.Pictures;
import biz.caldanor.android.mirror.R;
import biz.caldanor.android.mirror.adapters.GalleryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private ActivityController<Gallery> controller;
	private Gallery activity;
	private GridView grid;

	private void start() {
		controller = Robolectric.buildActivity(Gallery.class).setup();
		activity = controller.get();
		grid = (GridView) activity.findViewById(R.id.grid_view);
	}

	/**
	 * Reading adapter items counts every path, even one whose cell is not laid out.
	 */
	private ArrayList<Object> shown() {
		ArrayList<Object> paths = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			paths.add(grid.getAdapter().getItem(i));
		return paths;
	}

	private View cell(int position) {
		// Idling lets the grid lay out its children. With only a few pictures all cells are
		// visible, so the child index equals the position.
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(position);
	}

	private boolean[] selection() {
		// This is the adapter's live array, so it reflects every tap.
		return ((GalleryAdapter) grid.getAdapter()).getSelection();
	}

	private MenuItem edit() {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_edit);
		activity.onOptionsItemSelected(item);
		return item;
	}

	private void deleteAnswering(int button) {
		activity.findViewById(R.id.galleryItem_deleteButtonAll).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent share() {
		activity.findViewById(R.id.galleryItem_shareButtonAll).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheSavedPicturesInThreeSquareColumnsAndAgainOnResume() throws Exception {
		ArrayList<String> paths = Pictures.make("b.png", "a.JPG", "c.jpeg");
		// "notes.txt" has a wrong extension and "png" has no dot; both must stay out of the grid.
		Pictures.make("notes.txt", "png");
		start();

		// Name order puts "a.JPG" first, and the upper-case extension is still accepted.
		assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), shown());
		assertEquals(3, grid.getNumColumns());
		assertEquals(cell(0).getWidth(), cell(0).getHeight());
		// Cells are as wide as a column and as tall as they are wide.
		assertEquals(grid.getColumnWidth(), cell(0).getWidth());

		String added = Pictures.make("d.png").get(0);
		// Pausing and resuming must reload the folder; "d.png" sorts last, so it appears at index
		// 3.
		controller.pause().resume();
		assertEquals(added, shown().get(3));
	}

	@Test
	public void aTapOpensThePictureFullScreen() throws Exception {
		Pictures.make("a.png", "b.png");
		start();

		cell(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenImage.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("position", -1));
	}

	@Test
	public void editModeShowsTheBarAndTapsSelect() throws Exception {
		Pictures.make("a.png", "b.png");
		start();
		View bar = activity.findViewById(R.id.galleryButtonLayout);
		assertEquals(View.GONE, bar.getVisibility());

		MenuItem item = edit();
		assertEquals("Done", item.getTitle().toString());
		assertEquals(View.VISIBLE, bar.getVisibility());

		cell(1).performClick();
		// In edit mode a tap starts no activity and only toggles the selection.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertArrayEquals(new boolean[] { false, true }, selection());
		// The selected cell is marked by a colour filter; unselecting clears it.
		assertNotNull(((ImageView) cell(1)).getColorFilter());
		cell(1).performClick();
		assertArrayEquals(new boolean[] { false, false }, selection());
		assertNull(((ImageView) cell(1)).getColorFilter());

		edit();
		assertEquals("Edit", item.getTitle().toString());
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void deletesTheSelectedPicturesOnlyWhenConfirmed() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png", "c.png");
		start();
		edit();
		cell(0).performClick();
		cell(2).performClick();

		deleteAnswering(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling keeps all three paths and files.
		assertEquals(paths, shown());
		assertTrue(new File(paths.get(0)).exists());

		// Confirming deletes the selected "a.png" and "c.png" and keeps "b.png".
		deleteAnswering(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(paths.get(0)).exists());
		assertFalse(new File(paths.get(2)).exists());
		assertTrue(new File(paths.get(1)).exists());
		assertEquals(Arrays.asList(paths.get(1)), shown());
	}

	@Test
	public void aSecondDeleteReadsTheKeptPaths() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png", "c.png");
		start();
		edit();
		cell(0).performClick();
		deleteAnswering(AlertDialog.BUTTON_POSITIVE);

		// The grid now shows "b.png" and "c.png" with a fresh selection, so cell 0 is "b.png". The
		// delete must act on this list, not on the one at start, so "b.png" goes and "c.png"
		// stays.
		cell(0).performClick();
		deleteAnswering(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(paths.get(1)).exists());
		assertTrue(new File(paths.get(2)).exists());
		assertEquals(Arrays.asList(paths.get(2)), shown());

		cell(0).performClick();
		// Sharing after two deletions must also use the current list, so cell 0 sends "c.png".
		Intent chooser = share();
		assertEquals(Uri.parse("file://" + paths.get(2)), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharesOneThroughAChooserAndSeveralTogether() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png");
		start();
		edit();

		// With nothing selected, share starts no activity.
		assertNull(share());

		cell(1).performClick();
		// A single selection is wrapped in a chooser around ACTION_SEND.
		Intent chooser = share();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent one = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, one.getAction());
		assertEquals(Uri.parse("file://" + paths.get(1)), one.getParcelableExtra(Intent.EXTRA_STREAM));

		cell(0).performClick();
		// Two selections go out as ACTION_SEND_MULTIPLE without a chooser. The URIs follow grid
		// order, a then b, although b was tapped first.
		Intent several = share();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(new File(paths.get(0))), Uri.fromFile(new File(paths.get(1)))),
				several.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}
}
