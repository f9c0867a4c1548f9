package biz.caldanor.android.mirror.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ViewFlipper;

import biz.caldanor.android.mirror.R;

/**
 * Shows the instructions screen.
 */
public class Help extends Activity {

	// Min diastance for motion to be considered swipe
	private static final int SWIPE_MIN_DISTANCE = 120;
	
	// Min velocity for motion to be considered swipe
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	// Context Var
	private Context mContext;
	
	// ViewFlipper Variable
	private ViewFlipper mViewFlipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All content comes from the instructions layout; nothing else is set up here.
		setContentView(R.layout.instructions);
	}

}
