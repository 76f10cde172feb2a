package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/** A ClickableSpan that asks its host to perform an action when clicked. */
public final class AccessibilitySpan extends ClickableSpan {

  /** The id of this span, passed to the host when clicked. */
  private final int spanId;

  /**
   * Must be non-null. onClick calls it without a check.
   */
  private final AccessibilityHost host;

  /** The action that the host performs when this span is clicked. */
  private final int actionId;

  /**
   * Constructs a new AccessibilitySpan.
   *
   * @param spanId the id passed to the host when this span is clicked
   * @param host the host of this span
   * @param actionId if the span is clicked, the host will perform this action
   */
  public AccessibilitySpan(int spanId, AccessibilityHost host, int actionId) {
    this.spanId = spanId;
    this.host = host;
    this.actionId = actionId;
  }

  /**
   * Called when this span is clicked; asks the host to perform the action.
   */
  @Override
  public void onClick(View widget) {
    // Create a bundle with the ID of this span.
    Bundle arguments = new Bundle();
    // This is the key under which the span id travels. Hosts reading the id must use this exact
    // string.
    arguments.putInt(
        "ACCESSIBILITY_CLICKABLE_SPAN_ID",
        spanId);

    // Ask the host to perform the action with this span's id.
    host.performAction(actionId, arguments);
  }
}
