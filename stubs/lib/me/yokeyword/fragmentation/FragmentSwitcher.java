// A small replacement for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
// serves: the FragmentManager work shared by SupportActivity and SupportFragment.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FragmentSwitcher {

    private FragmentSwitcher() {
    }

    /** The tag a fragment is added with, so that it can be found again by its class. */
    static String tagOf(Class<?> cls) {
        return cls.getName();
    }

    /** Returns the fragment of exactly this class in the manager, or null. */
    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        if (fm == null || cls == null) {
            return null;
        }
        Fragment tagged = fm.findFragmentByTag(tagOf(cls));
        if (tagged != null && tagged.getClass() == cls) {
            return (T) tagged;
        }
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.getClass() == cls) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Puts the given fragments into the container in one transaction: the one at showPosition is shown,
     * the others are added hidden. Fragments left in that container from an earlier load are removed.
     */
    static void loadAll(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        if (fm == null || fragments == null) {
            return;
        }
        List<Fragment> loaded = new ArrayList<>();
        for (ISupportFragment item : fragments) {
            if (item instanceof Fragment) {
                loaded.add((Fragment) item);
            }
        }
        runPending(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment old : fm.getFragments()) {
            if (old != null && old.getId() == containerId && !loaded.contains(old)) {
                transaction.remove(old);
            }
        }
        List<ISupportFragment> all = Arrays.asList(fragments);
        for (Fragment fragment : loaded) {
            boolean shown = all.indexOf(fragment) == showPosition;
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, tagOf(fragment.getClass()));
            }
            if (shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the given fragment and hides every other fragment in the same container. State loss is
     * allowed because the app switches tabs from event callbacks that can arrive while it is stopped.
     */
    static void showOnly(FragmentManager fm, ISupportFragment show) {
        if (fm == null || !(show instanceof Fragment)) {
            return;
        }
        Fragment target = (Fragment) show;
        FragmentManager owner = target.getFragmentManager();
        if (owner != null && owner != fm) {
            return;
        }
        runPending(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != null && other != target && other.getId() == target.getId() && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        transaction.show(target);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs the manager's queued transactions, so that fragments added just before are seen. A manager
     * that is busy or already gone is left as it is.
     */
    private static void runPending(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // the queued transactions run later, in order with the one about to be committed
        }
    }
}
