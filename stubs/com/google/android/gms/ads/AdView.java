// Stand-in for the ad service's banner view, which is not rebuilt here: it shows no ad and
// contacts nothing. It holds no view, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Does nothing in this stub, whereas the real view throws unless size and unit id were set
	 * first, and then loads an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
