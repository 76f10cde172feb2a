/*
 * Single-method callback taking an action code and its argument bundle.
 */
package app.accessibility;

import android.os.Bundle;

/** Performs an accessibility action for an AccessibilitySpan. */
public interface AccessibilityHost {
  boolean performAction(int action, Bundle arguments);
}
