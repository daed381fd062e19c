/*
 * From API 14 on, reports scroll progress by passing computeScrollOffset straight to the inherited
 * scroller.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class OverScrollerCompatIcs extends OverScrollerCompat {
  public OverScrollerCompatIcs(Context context) {
    super(context);
  }

  @Override
  public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }
}
