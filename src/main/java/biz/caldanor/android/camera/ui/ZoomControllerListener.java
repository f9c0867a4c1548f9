package biz.caldanor.android.camera.ui;

//keep track of changes on the zoom level
public interface ZoomControllerListener {
  /**
   * Passes the zoom index, the new zoom value and a stop flag.
   */
  public void onZoomChanged(int index, float newZoom, boolean stop);
}
