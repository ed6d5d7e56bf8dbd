// Replacement for MultiTypeView's FragmentData (com.shizhefei.view.multitype, not served): an item that is a fragment,
// given by its class, tag and arguments; the fragment is made when the item is first shown.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;

public class FragmentData {
    private final Class<? extends Fragment> fragmentClass;
    private final String tag;
    private final Bundle arguments = new Bundle();
    private final int containerId = View.generateViewId();
    private Fragment fragment;

    public FragmentData(Class<? extends Fragment> fragmentClass, String tag) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    public FragmentData putString(String key, String value) {
        arguments.putString(key, value);
        return this;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** The id of the frame that holds the fragment in the list. */
    public int getContainerId() {
        return containerId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** A new instance of the fragment class with the arguments. */
    public Fragment createFragment() {
        try {
            Fragment created = fragmentClass.newInstance();
            created.setArguments(new Bundle(arguments));
            return created;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + fragmentClass.getName(), e);
        }
    }
}
