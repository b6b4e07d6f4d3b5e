// Stand-in for androidx.viewbinding:viewbinding (not served here): the one interface that generated and
// hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
