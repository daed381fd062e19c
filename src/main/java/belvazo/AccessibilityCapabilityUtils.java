/*
 * Static helper returning the capability flags of an accessibility service description.
 */
package belvazo;

import android.accessibilityservice.AccessibilityServiceInfo;

class AccessibilityCapabilityUtils {

  public static int getCapabilities(AccessibilityServiceInfo info) {
    return info.getCapabilities();
  }
}
