/*
 * Forwards a click on a text span to its host as an accessibility action, passing the span id in a
 * Bundle.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that forwards a click to its host as an accessibility action.
 */
public final class AccessibilityActionSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityHost host;
    private final int actionId;

    public AccessibilityActionSpan(int id, AccessibilityHost host, int actionId) {
        spanId = id;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        // The host's action handler reads the span id back from this fixed key; each click builds
        // a fresh Bundle holding only that id.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        host.performAction(actionId, arguments);
    }
}
