/*
 * Stand-in for the view-binding runtime's ViewBinding (androidx.databinding:viewbinding is not
 * served here): the type of the hand-written bindings of a layout.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The layout's root view. */
    @NonNull
    View getRoot();
}
