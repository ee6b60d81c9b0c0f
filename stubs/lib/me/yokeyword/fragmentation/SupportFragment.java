// A small replacement for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
// serves: a Fragment that reports when it becomes visible or invisible to the user, and that adds,
// shows and hides child fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean supportVisible;

    /**
     * Called when the fragment becomes visible: when it is resumed while shown, and when it is shown
     * after having been hidden. Its view exists by then.
     */
    @Override
    public void onSupportVisible() {
    }

    /** Called when the fragment stops being visible: when it is hidden or paused. */
    @Override
    public void onSupportInvisible() {
    }

    /** Hands the fragment a new set of arguments; the default does nothing. */
    @Override
    public void onNewBundle(Bundle args) {
    }

    /** Whether the fragment is currently visible to the user, as last reported. */
    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Returns the fragment of this class in the FragmentManager this fragment belongs to, or null.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentSwitcher.find(getFragmentManager(), fragmentClass);
    }

    /**
     * Adds all fragments as children in the container, shows the one at showPosition and hides the
     * rest. Children left in that container from an earlier call are removed.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        if (getHost() == null) {
            return;
        }
        FragmentSwitcher.loadAll(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows the child fragment and hides the other children in its container. */
    public void showHideFragment(ISupportFragment showFragment) {
        if (getHost() == null) {
            return;
        }
        FragmentSwitcher.showOnly(getChildFragmentManager(), showFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    /** Resumed, not hidden, and no enclosing fragment hidden. */
    private boolean isShownToUser() {
        if (!isResumed()) {
            return false;
        }
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden()) {
                return false;
            }
        }
        return true;
    }

    /** Reports a change of visibility once, and passes it on to the shown child fragments. */
    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment supportChild = (SupportFragment) child;
                if (!visible) {
                    supportChild.dispatchSupportVisible(false);
                } else if (supportChild.isShownToUser()) {
                    supportChild.dispatchSupportVisible(true);
                }
            }
        }
    }
}
