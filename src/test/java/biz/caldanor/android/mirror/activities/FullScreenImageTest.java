/*
 * Robolectric tests of the full-screen pager. Each test makes pictures, starts FullScreenImage
 * with a "position" extra and then drives the pager, the delete and share buttons, the close item,
 * and addView and removeView. It checks through the adapter which path the current page shows.
 * Page changes and deletions finish on the main looper, so the looper is idled before each check.
 */
package biz.caldanor.android.mirror.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import biz.caldanor.android.mirror.Pictures;
import biz.caldanor.android.mirror.R;
import biz.caldanor.android.mirror.adapters.FullScreenImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageTest {

	private FullScreenImage activity;
	private ViewPager pager;

	private void start(int position) {
		// The extra must be in the starting intent so that the activity sees it during creation.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImage.class).putExtra("position", position);
		activity = Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	private FullScreenImageAdapter adapter() {
		return (FullScreenImageAdapter) pager.getAdapter();
	}

	private String shownPath() {
		// This gives null for an added page, which has no path, and when no pictures are left.
		return adapter().getCurrentImagePath(activity.getCurrentPagePosition());
	}

	private void deleteAnswering(int button) {
		activity.findViewById(R.id.galleryItem_deleteButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling runs the posted deletion and the pager's refresh before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean close() {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_close);
		// Both must hold: the item is reported as handled, and the activity is finishing.
		return activity.onOptionsItemSelected(item) && activity.isFinishing();
	}

	@Test
	public void opensAtThePositionAndPagesOn() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png", "c.png");
		start(1);
		assertEquals(paths.get(1), shownPath());
		// A drawable on imgDisplay proves that instantiateItem decoded this page.
		assertNotNull(((ImageView) activity.getCurrentPage().findViewById(R.id.imgDisplay)).getDrawable());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(paths.get(2), shownPath());
		assertNotNull(((ImageView) activity.getCurrentPage().findViewById(R.id.imgDisplay)).getDrawable());
	}

	@Test
	public void deletesTheShownPictureOnlyWhenConfirmed() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png");
		start(0);

		// Cancelling leaves both pages and the file in place.
		deleteAnswering(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, adapter().getCount());
		assertTrue(new File(paths.get(0)).exists());

		deleteAnswering(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, adapter().getCount());
		assertFalse(new File(paths.get(0)).exists());
		// With "a.png" gone, the single remaining page shows "b.png".
		assertEquals(paths.get(1), shownPath());
		assertEquals(activity.getString(R.string.toast_photoDeleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesTheShownPictureThroughAChooser() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png");
		start(1);

		activity.findViewById(R.id.galleryItem_shareButton).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared stream is the file URI of the picture on screen, here the second one.
		assertEquals(Uri.parse("file://" + paths.get(1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void closeEndsTheScreenAlsoWithNoPictureLeft() throws Exception {
		Pictures.make("a.png");
		start(0);
		deleteAnswering(AlertDialog.BUTTON_POSITIVE);
		// Deleting the only picture empties the adapter; getCurrentImagePath's range check then
		// gives null.
		assertEquals(0, adapter().getCount());
		assertNull(shownPath());

		assertTrue(close());
	}

	@Test
	public void anAddedPageCanBeShownAndRemovedAgain() throws Exception {
		ArrayList<String> paths = Pictures.make("a.png", "b.png");
		start(0);

		// A plain View with no imgDisplay; its null path makes the adapter skip the image on
		// attach and detach.
		View page = new View(activity);
		activity.addView(page);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, adapter().getCount());
		// addView also makes the new page current.
		assertSame(page, activity.getCurrentPage());
		assertNull(shownPath());

		activity.setCurrentPage(adapter().getView(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(paths.get(0), shownPath());

		activity.setCurrentPage(page);
		// The added page is current when it is removed. It held index 2, so two pages remain and
		// the pager lands on index 1, "b.png", whose image must be set.
		activity.removeView(page);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, adapter().getCount());
		assertEquals(paths.get(1), shownPath());
		assertNotNull(((ImageView) activity.getCurrentPage().findViewById(R.id.imgDisplay)).getDrawable());
	}
}
