/*
 * Backs a ViewPager with two parallel lists, pages and picture paths, kept index for index. Every
 * add and remove touches both lists, so getCount, getItemPosition and getCurrentImagePath stay in
 * step. A page's bitmap is decoded at screen size only when the pager attaches it, and is cleared
 * when the pager detaches it, so only attached pages hold pixels. After a removal,
 * notifyDataSetChanged makes the pager ask getItemPosition for each page and drop the ones that
 * are no longer listed.
 */
package biz.caldanor.android.mirror.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.caldanor.android.mirror.R;

import java.util.ArrayList;

/**
 * One full screen page a picture. Pages can also be added and removed while the pager shows
 * them.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Activity activity;
	// The pages, and beside each the path of its picture (null for a page added by addView)
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<String> imagePaths = new ArrayList<String>();

	public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		for (String path : imagePaths) {
			// Each path gets its own page, inflated without a parent; the page joins the pager
			// only in instantiateItem.
			views.add(inflater.inflate(R.layout.fullscreenimage, null));
			this.imagePaths.add(path);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view serves as its own key object, which is why instantiateItem returns the
		// page itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		String path = imagePaths.get(position);
		if (path != null) {
			// Decoded when the page comes into the pager and dropped when it leaves.
			DisplayMetrics screen = activity.getResources().getDisplayMetrics();
			ImageView imgDisplay = (ImageView) page.findViewById(R.id.imgDisplay);
			// This reuses the gallery's sampled decoder, so a 4000x3000 photo on a 1080x1920
			// screen is decoded at a sample size of 1, because halving the height to 1500 would
			// already be smaller than 1920.
			imgDisplay.setImageBitmap(GalleryAdapter.decodeFile(path, screen.widthPixels, screen.heightPixels));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View page = (View) object;
		container.removeView(page);
		// A page that removeImage has already taken out is not found here, giving -1, so its image
		// is left untouched.
		int index = views.indexOf(page);
		if (index >= 0 && imagePaths.get(index) != null) {
			ImageView imgDisplay = (ImageView) page.findViewById(R.id.imgDisplay);
			imgDisplay.setImageDrawable(null);
		}
	}

	// The page's index, or POSITION_NONE once it has left, so that the pager drops it.
	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	// Path of that page's picture; null where there is none.
	public String getCurrentImagePath(int position) {
		if (position < 0 || position >= imagePaths.size())
			return null;
		return imagePaths.get(position);
	}

	public void removeImage(int position) {
		// Both lists lose the same index so that they stay aligned. An index outside the lists
		// throws from ArrayList.
		views.remove(position);
		imagePaths.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Appends a page and returns its index.
	 */
	public int addView(View page) {
		views.add(page);
		imagePaths.add(null);
		notifyDataSetChanged();
		// The new page is the last one, so with two pictures already listed this returns 2.
		return views.size() - 1;
	}

	/**
	 * Removes a page from the pager and returns the index it held.
	 */
	public int removeView(ViewPager pager, View page) {
		// The page must be in the adapter: if it is not, indexOf gives -1 and removeImage throws.
		int position = views.indexOf(page);
		removeImage(position);
		return position;
	}

	public View getView(int position) {
		return views.get(position);
	}
}
