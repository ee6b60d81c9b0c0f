// A small replacement for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
// serves: an AppCompatActivity that adds, finds, shows and hides its root fragments.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Returns the fragment of this class in the activity's FragmentManager, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentSwitcher.find(getSupportFragmentManager(), fragmentClass);
    }

    /** Adds all fragments to the container, shows the one at showPosition and hides the rest. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentSwitcher.loadAll(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows the fragment and hides the other fragments in its container. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentSwitcher.showOnly(getSupportFragmentManager(), showFragment);
    }
}
