// Stand-in for ImmersionBar's SimpleImmersionOwner: a fragment that sets up its own status and navigation bars.
package com.gyf.barlibrary;

public interface SimpleImmersionOwner {

    /**
     * Applies the fragment's bar settings, normally through ImmersionBar.with(this)...init().
     */
    void initImmersionBar();

    /**
     * Whether initImmersionBar should be called for this fragment.
     */
    boolean immersionBarEnabled();
}
