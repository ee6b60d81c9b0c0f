// A small replacement for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
// serves: the common type of the fragments that SupportActivity and SupportFragment add, show and hide.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Called when the fragment becomes visible to the user. */
    void onSupportVisible();

    /** Called when the fragment stops being visible to the user. */
    void onSupportInvisible();

    /** Hands the fragment a new set of arguments while it stays in place. */
    void onNewBundle(Bundle args);
}
