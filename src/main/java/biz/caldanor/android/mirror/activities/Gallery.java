/*
 * Shows every saved image in a three-column grid, with an action bar toggle for an edit mode where
 * several images can be selected to delete or share. imagePaths mirrors the list the
 * GalleryAdapter displays. It is reloaded from Utils.getFilePaths() on create and on each resume,
 * and replaced by the kept paths after a confirmed delete. Because of that, selection index i in
 * the adapter maps to imagePaths.get(i). The delete and share buttons read the adapter's boolean
 * selection array, collect the matching paths, and then either ask for confirmation or start a
 * share intent. A banner ad loads below the grid.
 */
package biz.caldanor.android.mirror.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import biz.caldanor.android.mirror.R;
import biz.caldanor.android.mirror.adapters.GalleryAdapter;
import biz.caldanor.android.mirror.helpers.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Gallery extends Activity {

	private static final String TAG = "MobileMirrorAnroid::GalleryActivity";
	private static final String ADMOB_TOKEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private Utils utils;
	/**
	 * This list must stay index-aligned with the adapter's items, because the selection positions
	 * are looked up here.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private GalleryAdapter adapter;
	private GridView gridView;
	/**
	 * Set in InitilizeGridLayout before the adapter is built, and passed to the adapter's
	 * constructor.
	 */
	private int columnWidth;
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.galleryactivityactions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		
		switch (item.getItemId()) {
			case R.id.action_edit:
				// Each tap flips three things together: the adapter mode, the menu title between
				// edit and done, and the visibility of the button layout, which shows only while
				// editing.
				FrameLayout galleryButtonLayout = (FrameLayout) findViewById(R.id.galleryButtonLayout);
				if(adapter.getEditMode() == false){
					adapter.setEditMode(true);
					item.setTitle(R.string.gallery_done);
					galleryButtonLayout.setVisibility(View.VISIBLE);
				}else{
					adapter.setEditMode(false);
					item.setTitle(R.string.gallery_edit);
					galleryButtonLayout.setVisibility(View.GONE);
				}
	    		// Makes the grid rebuild its cells so they draw in the new mode.
	    		adapter.notifyDataSetChanged();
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
	
	
	
	@Override
	protected void onResume() {
		super.onResume();

	  	//refresh the media
		imagePaths = utils.getFilePaths();
		// Reloading on every resume picks up files added or deleted while this activity was in the
		// background.
		adapter.refreshMedia(imagePaths);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryactivity);

		gridView = (GridView) findViewById(R.id.grid_view);
		// utils must exist before InitilizeGridLayout runs, because that method reads the screen
		// width from it.
		utils = new Utils(this);

		// Initilizing Grid View
		InitilizeGridLayout();

		// loading all image paths
		imagePaths = utils.getFilePaths();

		// Gridview adapter
		adapter = new GalleryAdapter(Gallery.this, imagePaths, columnWidth);

		// setting grid view adapter
		gridView.setAdapter(adapter);
		
		//start out on view only mode
		adapter.setEditMode(false);
		
		
		//delete button
		ImageView ivDelete = (ImageView) findViewById(R.id.galleryItem_deleteButtonAll);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean[] selection;
				int total = 0;
				ArrayList<String> pathsToDelete = new ArrayList<String>();
				ArrayList<String> keptPaths = new ArrayList<String>();

				
				//get array of selected item positions
				selection = adapter.getSelection();
				
				Log.d(TAG, "selection.length = " + selection.length);
				// Splits paths by selection index. For example, selection {true,false,true} over
				// paths A,B,C gives delete [A,C] and kept [B].
				for(int i = 0;i < selection.length;i++)
				{
					if(selection[i]  == true)
					{
						total++;
						String pathtodel = imagePaths.get(i);
						Log.d(TAG, "index = " + i);
						Log.d(TAG, "pathtodel = " + pathtodel);
						pathsToDelete.add(pathtodel);
					}else{
						keptPaths.add(imagePaths.get(i));
					}
				}
				
				//gather relevent paths and ids and create a confirmation dialog
				if(pathsToDelete.size() > 0){
					Log.d(TAG, "pathsToDelete = " + pathsToDelete);
					Log.d(TAG, "keptPaths = " + keptPaths);
					// Nothing is deleted until the dialog is confirmed. With no selection, no
					// dialog appears.
					deleteConfirmMutil(pathsToDelete,keptPaths);
				}
				
				
				//turn off edit mode if there are no images left
				int cnt = adapter.getCount();
				// Edit mode stays on while the adapter still holds items and turns off when it
				// holds none.
				if(cnt > 0){
					adapter.setEditMode(true);
				}else{
					adapter.setEditMode(false);
				}
				
			}
		});
		

		//share button
		ImageView ivShare = (ImageView) findViewById(R.id.galleryItem_shareButtonAll);
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean[] selection;
				int total = 0;
				ArrayList<String> pathsToShare = new ArrayList<String>();
				
				//get array of selected item positions
				selection = adapter.getSelection();
				
				// Collects the selected paths in grid order.
				for(int i = 0;i < selection.length;i++)
				{
					if(selection[i]  == true)
					{
						total++;
						String pathToShare = imagePaths.get(i);
						pathsToShare.add(pathToShare);
					}
				}
				
				// One path is sent as a single stream through a chooser. Two or more use
				// ACTION_SEND_MULTIPLE with a list of URIs. With none selected, nothing is
				// started.
				if(pathsToShare.size() == 1){
					//For only 1 image art
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pathsToShare.get(0)));
					startActivity(Intent.createChooser(share, getString(R.string.action_share)));				
				}else if(pathsToShare.size() > 1){
					//For multiple images, use the number of selected images
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
				    intent.setType("image/*");
				    
				    
	                //build uris for the selected files
	                ArrayList<Uri> files = new ArrayList<Uri>();;
	                for(String path : pathsToShare /* List<String> of path-files */) {
	                    File file = new File(path);
	                    // Uri.fromFile yields a file-scheme URI for each path.
	                    Uri uri = Uri.fromFile(file);
	                    files.add(uri);
	                }
	                
	                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
	                // The multi-image intent starts directly, without a chooser.
	                startActivity(intent);
				} //end of else if
				
				//stay in edit mode
				adapter.setEditMode(true);
				
				
			}
		});
		
		
		
		// Create an ad.
		AdView adView = new AdView(this);
		// The unit id and banner size are set before the view is added and loaded.
		adView.setAdUnitId(ADMOB_TOKEN);
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
		FrameLayout layout = (FrameLayout) findViewById(R.id.adViewGallery);
	    layout.addView(adView);


	    // Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	    AdRequest adRequest = adRequestBuilder.build();
	    
	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
		
	}
	

	/**
	 * Sets up three columns with 8dp spacing, scaled by device density
	 * */
	private void InitilizeGridLayout() {
		Resources r = getResources();
		// Converts 8dp to pixels by display density, so a density of 2.0 gives 16px.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, r.getDisplayMetrics());
		// The width is split across three columns after subtracting four gaps: left padding, two
		// column spacings and right padding. For example, (720 - 4*16) / 3 = 218.67, which
		// truncates to 218.
		columnWidth = (int) ((utils.getScreenWidth() - (4.0F * padding)) / 3.0F);
		gridView.setNumColumns(3);
		gridView.setColumnWidth(columnWidth);
		// NO_STRETCH keeps each column at exactly the computed width.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}
	
	
	//enable deleting of a file with option to confirm
	public void deleteConfirmMutil(final ArrayList<String> pathsToDelete, final ArrayList<String> keptPaths) {
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	            	
	            	//for each photo in the path, delete til none left
	            	if(pathsToDelete.size() > 0){
	            		// Deletes each chosen file. The result of delete is not checked.
	            		for(int i = 0; i< pathsToDelete.size(); i++){
	            			File file = new File(pathsToDelete.get(i));
			                file.delete();
	            		}
		                
		                
		                //refresh the screen
		                imagePaths = keptPaths;
		                // Assigning keptPaths first keeps later selection indices aligned. An
		                // empty kept list is passed to refreshMedia as null rather than as an
		                // empty list.
		                if(keptPaths.size() == 0){
							adapter.refreshMedia(null);
						}else{
							adapter.refreshMedia(keptPaths);
						}
	            	}
	                
	            	
	                // Any other button matches no case, so nothing changes.
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The same listener handles both buttons, and only the positive one triggers deletion.
	    builder.setMessage(getString(R.string.alert_confirm)).setPositiveButton(getString(R.string.deletedialog_yes), dialogClickListener)
	        .setNegativeButton(getString(R.string.deletedialog_no), dialogClickListener).show();
	    
	}	
	
}
