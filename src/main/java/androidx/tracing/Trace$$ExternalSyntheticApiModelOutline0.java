/*
 * Each static overload of m makes one Android platform call with its arguments passed straight
 * through: it builds a framework object, reads or writes a FloatProperty, or sets an EditorInfo
 * field.
 */
package androidx.tracing;

import android.util.FloatProperty;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.webkit.TracingConfig;

import java.util.Map;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static /* synthetic */ String m(FloatProperty floatProperty) {
        return floatProperty.getName();
    }

    /**
     * The value from get comes back typed as Object, so callers must cast it.
     */
    public static /* synthetic */ Object m(FloatProperty floatProperty, Object object) {
        return floatProperty.get(object);
    }

    public static /* synthetic */ void m(FloatProperty floatProperty, Object object, float f) {
        floatProperty.setValue(object, f);
    }

    /**
     * Assigns the array reference itself, so later changes to the caller's array show through.
     */
    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
