/*
 * Shows saved images full-screen in a swipeable pager, with buttons to delete or share the image
 * on screen and a banner ad below. It opens on the page given by the launching intent's "position"
 * extra and falls back to 0 when that extra is absent. Page paths come from Utils.getFilePaths()
 * and go to FullScreenImageAdapter. Every button handler reads the pager's current index and asks
 * the adapter for that page's path. onCreate must run before the other methods, because it sets
 * the pager and adapter fields they all use.
 */
package biz.caldanor.android.mirror.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import biz.caldanor.android.mirror.R;
import biz.caldanor.android.mirror.adapters.FullScreenImageAdapter;
import biz.caldanor.android.mirror.helpers.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class FullScreenImage extends Activity {
	private static final String TAG = "MobileMirrorAnroid::FullScreenImageActivity";
	private static final String ADMOB_TOKEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private Utils utils;
	private FullScreenImageAdapter adapter;
	private ViewPager viewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreenview);

		viewPager = (ViewPager) findViewById(R.id.pager);

		utils = new Utils(getApplicationContext());

		// get intent data
		Intent i = getIntent();

		// Selected image id
		int position = i.getIntExtra("position", 0);

		// The position extra indexes into this same path list, so it only makes sense if the
		// caller built its list the same way.
		adapter = new FullScreenImageAdapter(FullScreenImage.this,	utils.getFilePaths());

		// The adapter is attached before the pager is moved to the requested position, so that the
		// index can be resolved against its pages.
		viewPager.setAdapter(adapter);

		// displaying selected image first
		viewPager.setCurrentItem(position);
		
		//delete button
		ImageView ivDelete = (ImageView) findViewById(R.id.galleryItem_deleteButton);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is read at click time, so the button acts on whatever page is showing
				// now, not the page that was opened first.
				int currentPos = getCurrentPagePosition();
				String currentPath = adapter.getCurrentImagePath(currentPos);
				deleteConfirm(currentPath,currentPos);
			}
		});
		
		

		//share button
		ImageView ivShare = (ImageView) findViewById(R.id.galleryItem_shareButton);
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPos = getCurrentPagePosition();
				String currentPath = adapter.getCurrentImagePath(currentPos);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + currentPath));
				startActivity(Intent.createChooser(share, getString(R.string.action_share)));
			}
		});
		
		
		
		// Create an ad.
		AdView adView = new AdView(this);
		// The unit id and banner size are set before the view is added and loaded.
		adView.setAdUnitId(ADMOB_TOKEN);
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
		FrameLayout layout = (FrameLayout) findViewById(R.id.adViewGalleryImage);
	    layout.addView(adView);


	    // Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	    AdRequest adRequest = adRequestBuilder.build();
	    
	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.fullscreenactivityactions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items left unhandled by the switch fall through to the superclass.
		boolean consumed = false;
		
		int currentPos = getCurrentPagePosition();
		adapter.getCurrentImagePath(currentPos);
		
		switch (item.getItemId()) {
			case R.id.action_close:
				finish();
				consumed = true;
				break;
				
			default:
				break;
		
		}
		
		if (!consumed)
			return super.onOptionsItemSelected(item);
		else
			return true;
	}
	
	
	public void addView(View newPage) {
		// The adapter returns the index where it placed the new page, and the pager animates to
		// that index.
		int pageIndex = adapter.addView(newPage);
		// make "newPage" the currently displayed page
		viewPager.setCurrentItem(pageIndex, true);
	}
	
	
	//enable deleting of a file with option to confirm
	public void deleteConfirm(final String filePath, final int currentPos) {
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            // Only the positive button acts. The negative button matches no case, so the
	            // dialog closes with nothing changed.
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:

	    			// The page is dropped at the index captured when delete was tapped, and then
	    			// the file is removed. A toast appears only if File.delete() returned true; a
	    			// failed delete shows nothing.
	    			adapter.removeImage(currentPos);
	    			
	                
	                //Delete the picture
	                
	                File file = new File(filePath);
	                boolean success = file.delete();

	                if ( success ) {
	                    //Notify user
	                    Toast.makeText(FullScreenImage.this, getString(R.string.toast_photoDeleted), Toast.LENGTH_SHORT).show();
	                }

	                //Otherwise, unable to delete photo.
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.alert_confirm)).setPositiveButton(getString(R.string.deletedialog_yes), dialogClickListener)
	        .setNegativeButton(getString(R.string.deletedialog_no), dialogClickListener).show();
	    
	}	
	
	

	public View getCurrentPage() {
		// Returns the adapter's view for the pager's current index.
		return adapter.getView(viewPager.getCurrentItem());
	}
	
	
	
	public int getCurrentPagePosition(){
		return viewPager.getCurrentItem();
	}
	
	
	//current page.
	public void setCurrentPage(View pageToShow) {
		// getItemPosition maps the view to its index, and the pager scrolls there with animation.
		viewPager.setCurrentItem(adapter.getItemPosition(pageToShow), true);
	}
	
	
	
	public void removeView(View defunctPage) {
		// removeView returns the index the page held. If that was the last page, the index now
		// equals the new count and steps back by one. For example, removing index 2 of 3 pages
		// leaves a count of 2, so page 1 is shown.
		int pageIndex = adapter.removeView(viewPager, defunctPage);
		// if the last page was removed, show the one before it
		if (pageIndex == adapter.getCount())
			pageIndex--;
		viewPager.setCurrentItem(pageIndex);
	}
}
