/*
 * Static pass-through helpers, each returning one value read directly from the given
 * AccessibilityServiceInfo with no caching or conversion.
 */
package belvazo;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.ResolveInfo;

class AccessibilityServiceInfoUtils {
  public static String getId(AccessibilityServiceInfo info) {
    return info.getId();
  }

  public static ResolveInfo getResolveInfo(AccessibilityServiceInfo info) {
    return info.getResolveInfo();
  }

  public static String getSettingsActivityName(AccessibilityServiceInfo info) {
    return info.getSettingsActivityName();
  }

  /**
   * True only if the service declared that it may read the content of on-screen windows.
   */
  public static boolean getCanRetrieveWindowContent(AccessibilityServiceInfo info) {
    return info.getCanRetrieveWindowContent();
  }

  public static String getDescription(AccessibilityServiceInfo info) {
    return info.getDescription();
  }
}
