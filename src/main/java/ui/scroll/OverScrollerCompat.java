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
    if (restartPending) {
      scroller.computeScrollOffset();
      restartPending = false;
    }
    return scroller.computeScrollOffset();
  }

  @Override
  public void fling(
      int velocityX,
      int startY,
      int velocityY,
      int minY,
      int maxX,
      int minX,
      int maxY,
      int overX,
      int overY,
      int fadingEdgeLength) {
    scroller.fling(velocityX, startY, velocityY, minY, maxX, minX, maxY, overX, overY, fadingEdgeLength);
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
