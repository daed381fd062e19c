/*
 * Adapts the plain android.widget.Scroller to the ScrollerCompatBase API by forwarding every call
 * to one wrapped instance.
 */
package ui.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerCompat extends ScrollerCompatBase {

  private Scroller scroller;

  public ScrollerCompat(Context context) {
    this.scroller = new Scroller(context);
  }

  @Override
  public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }

  @Override
  public void fling(
      int startX,
      int startY,
      int velocityX,
      int velocityY,
      int minX,
      int maxX,
      int minY,
      int maxY,
      int overX,
      int overY) {
    // Scroller.fling has no overscroll parameters, so overX and overY are dropped and motion stops
    // at the min and max bounds.
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
  }

  @Override
  public void forceFinished(boolean finish) {
    scroller.forceFinished(finish);
  }

  @Override
  public boolean isFinished() {
    return scroller.isFinished();
  }

  @Override
  public int getCurrX() {
    return scroller.getCurrX();
  }

  @Override
  public int getCurrY() {
    return scroller.getCurrY();
  }
}
