/*
 * A GLSurfaceView subclass that adds no behaviour and only passes the context up.
 */
package biz.caldanor.android.camera.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view that textures draw into.
 */
public class GLRootView extends GLSurfaceView {
	public GLRootView(Context context) {
		super(context);
	}
}
