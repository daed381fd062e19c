/*
 * An abstract scroller whose factory picks an implementation by API level. The abstract methods
 * follow the Scroller pattern: start a fling, then poll computeScrollOffset and read the current
 * position.
 */
package ui.scroll;

import android.content.Context;
import android.os.Build;

/**
 * 滚动器的兼容基类：按系统版本选用 Scroller 或 OverScroller（PhotoView 的惯性滑动用）
 */
public abstract class ScrollerCompatBase {

  public static ScrollerCompatBase getScroller(Context context) {
    // OverScroller exists from API 9, so below that ScrollerCompat is used, 9 to 13 get
    // OverScrollerCompat, and 14 and up get OverScrollerCompatIcs.
    if (Build.VERSION.SDK_INT < 9) {
      return new ScrollerCompat(context);
    } else if (Build.VERSION.SDK_INT < 14) {
      return new OverScrollerCompat(context);
    } else {
      return new OverScrollerCompatIcs(context);
    }
  }

  public abstract boolean computeScrollOffset();

  public abstract void fling(
      int startX,
      int startY,
      int velocityX,
      int velocityY,
      int minX,
      int maxX,
      int minY,
      int maxY,
      int overX,
      int overY);

  public abstract void forceFinished(boolean finished);

  public abstract boolean isFinished();

  public abstract int getCurrX();

  public abstract int getCurrY();
}
