/*
 * Starts Help and checks that the first view inside the content view's first child is a visible
 * TextView whose text mentions Edit, swiping and Close.
 */
package biz.caldanor.android.mirror.activities;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void showsTheInstructions() {
		Help activity = Robolectric.buildActivity(Help.class).setup().get();
		ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) scroll.getChildAt(0)).getText().toString();

		// The text itself is the assertion message, so a failure prints it.
		assertTrue(text, text.contains("Tap Edit") && text.contains("Swipe") && text.contains("Close"));
		assertTrue(scroll.getChildAt(0).isShown());
	}
}
