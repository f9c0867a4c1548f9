/*
 * Feeds the grid with square thumbnails of a list of paths, beside a boolean selection array of
 * the same length. setPaths and leaving edit mode both rebuild that array, which keeps its length
 * equal to the path count. getView decodes each cell at cell size every time the cell is bound,
 * tints it when it is selected and gives it a listener tied to that position. The listener checks
 * editMode at tap time. decodeFile is shared with the full-screen pager.
 */
package biz.caldanor.android.mirror.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import biz.caldanor.android.mirror.activities.FullScreenImage;

import java.util.ArrayList;

/**
 * Square thumbnails of the saved pictures. Outside edit mode a tap opens the picture full
 * screen; in edit mode a tap selects or unselects it.
 */
public class GalleryAdapter extends BaseAdapter {

	// Half-transparent blue laid over a selected picture
	private static final int SELECTED_TINT = Color.argb(0x99, 0x33, 0xb5, 0xe5);

	private Activity activity;
	private ArrayList<String> filePaths;
	private int imageWidth;
	private boolean editMode;
	private boolean[] selection;

	public GalleryAdapter(Activity activity, ArrayList<String> filePaths, int imageWidth) {
		this.activity = activity;
		this.imageWidth = imageWidth;
		setPaths(filePaths);
	}

	@Override
	public int getCount() {
		return filePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return filePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Cells recycled by the grid are reused as they are. New cells are made imageWidth square
		// and centre-cropped, so every thumbnail fills a square cell.
		if (convertView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
		} else {
			imageView = (ImageView) convertView;
		}

		// The picture is decoded again on every bind because a recycled cell still shows the
		// picture of its previous position.
		imageView.setImageBitmap(decodeFile(filePaths.get(position), imageWidth, imageWidth));
		showSelection(imageView, selection[position]);
		// A fresh listener is set because a recycled cell now stands for a different position.
		imageView.setOnClickListener(new OnImageClickListener(position));
		return imageView;
	}

	public boolean getEditMode() {
		return editMode;
	}

	// Leaving edit mode drops the selection.
	public void setEditMode(boolean editMode) {
		// Entering edit mode keeps the current selection, which is all false after construction,
		// after refreshMedia and after the last exit.
		this.editMode = editMode;
		if (!editMode)
			selection = new boolean[filePaths.size()];
	}

	// One entry a path, true where selected
	public boolean[] getSelection() {
		// This returns the live array, not a copy, so callers see later taps until the array is
		// rebuilt.
		return selection;
	}

	/**
	 * Takes a new list of paths (null for none), clears the selection and redraws the grid.
	 */
	public void refreshMedia(ArrayList<String> filePaths) {
		setPaths(filePaths);
		notifyDataSetChanged();
	}

	private void setPaths(ArrayList<String> filePaths) {
		// A null list becomes an empty one, so getCount gives 0 instead of throwing. A non-null
		// list is kept, not copied.
		this.filePaths = filePaths == null ? new ArrayList<String>() : filePaths;
		selection = new boolean[this.filePaths.size()];
	}

	private void showSelection(ImageView imageView, boolean selected) {
		if (selected)
			imageView.setColorFilter(SELECTED_TINT);
		else
			imageView.clearColorFilter();
	}


	class OnImageClickListener implements View.OnClickListener {

		private int position;

		public OnImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (editMode) {
				// Only this entry and the tapped view change. The tint is redrawn directly, so the
				// whole grid need not be refreshed.
				selection[position] = !selection[position];
				showSelection((ImageView) v, selection[position]);
			} else {
				Intent i = new Intent(activity, FullScreenImage.class);
				// The "position" extra carries the grid index of the tapped picture.
				i.putExtra("position", position);
				activity.startActivity(i);
			}
		}
	}


	/**
	 * Decodes a picture at about the given size, not at full size, to save memory.
	 */
	static Bitmap decodeFile(String filePath, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first pass reads only the dimensions into outWidth and outHeight and allocates no
		// pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		// Halves the size while the picture stays at least as large as asked.
		int scale = 1;
		// For example, a 4000x3000 picture asked at 300x300 gives scale 2 (2000x1500), then 4
		// (1000x750), then 8 (500x375). It stops there because 4000/16 is 250, which is below 300,
		// so the picture is decoded at about 500x375.
		while (o.outWidth / (scale * 2) >= width && o.outHeight / (scale * 2) >= height)
			scale *= 2;

		// Fresh options turn inJustDecodeBounds off again, so this second call returns real
		// pixels.
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		return BitmapFactory.decodeFile(filePath, o);
	}
}
