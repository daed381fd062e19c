/*
 * Adapts android.widget.OverScroller to the ScrollerCompatBase API by forwarding each call to one
 * wrapped scroller. After a fling, the next computeScrollOffset advances the scroller once and
 * discards that result before returning a second computation.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerCompat extends ScrollerCompatBase {
  protected OverScroller scroller;

  private boolean restartPending = false;

  public OverScrollerCompat(Context context) {
    scroller = new OverScroller(context);
  }

  @Override
  public boolean computeScrollOffset() {
    // Set only by fling and cleared on first use, so the extra step happens once per fling.
    if (restartPending) {
      scroller.computeScrollOffset();
      restartPending = false;
    }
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
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    restartPending = true;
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
