package biz.caldanor.android.camera.ui;

/**
 * The interface used to interact with textures.
 */
interface Texture {
    /**
     * Draws the texture at (x, y) at its own size.
     */
    public void draw(GLRootView root, int x, int y);
    /**
     * Same, but drawn into a w by h area at (x, y).
     */
    public void draw(GLRootView root, int x, int y, int w, int h);
}
