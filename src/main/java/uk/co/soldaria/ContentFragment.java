/*
 * Base fragment for screen content that sets the host activity's title; its back-press hook
 * returns false by default.
 */
package uk.co.soldaria;

import dagger.android.support.DaggerFragment;

public abstract class ContentFragment extends DaggerFragment {
    public void setTitle(CharSequence title) {
        requireActivity().setTitle(title);
    }
    public void setTitle(int resId, Object... args) {
        requireActivity().setTitle(getString(resId, args));
    }

    /**
     * Subclasses return true if they handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
