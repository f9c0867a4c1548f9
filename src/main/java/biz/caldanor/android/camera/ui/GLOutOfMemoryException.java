package biz.caldanor.android.camera.ui;

/**
 * The exception that indicates there is no sufficient memory for
 * allocating the texture.
 */
@SuppressWarnings("serial")
public class GLOutOfMemoryException extends Exception {
}
