// Replacement for MultiTypeView's ItemBinderFactory (com.shizhefei.view.multitype, not served): how a MultiTypeAdapter
// shows each kind of item. A View item is shown as it is; a FragmentData item is a frame in which its fragment is added
// through the given FragmentManager when the frame is attached.
package com.shizhefei.view.multitype;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.shizhefei.view.multitype.provider.FragmentData;

public class ItemBinderFactory {
    private final FragmentManager fragmentManager;

    public ItemBinderFactory() {
        this(null);
    }

    public ItemBinderFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** The frame that holds one item. */
    FrameLayout createContainer(ViewGroup parent, Object item) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (item instanceof FragmentData) {
            container.setId(((FragmentData) item).getContainerId());
        }
        return container;
    }

    /** Puts the item's view in its frame. */
    void bind(FrameLayout container, Object item) {
        if (item instanceof View) {
            View view = (View) item;
            if (view.getParent() == container) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        } else if (item instanceof FragmentData) {
            showFragment(container, (FragmentData) item);
        }
    }

    private void showFragment(final FrameLayout container, final FragmentData data) {
        if (fragmentManager == null) {
            throw new IllegalStateException("A FragmentData item needs an ItemBinderFactory with a FragmentManager.");
        }
        Fragment fragment = data.getFragment();
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(data.getTag());
        }
        if (fragment == null || !fragment.isAdded()) {
            if (fragment == null) {
                fragment = data.createFragment();
            }
            data.setFragment(fragment);
            final Fragment toAdd = fragment;
            try {
                fragmentManager.beginTransaction().add(data.getContainerId(), toAdd, data.getTag())
                        .commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // The manager is running transactions (e.g. during a layout it started); add right after.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!toAdd.isAdded()) {
                            fragmentManager.beginTransaction().add(data.getContainerId(), toAdd, data.getTag())
                                    .commitNowAllowingStateLoss();
                        }
                    }
                });
            }
            return;
        }
        data.setFragment(fragment);
        View view = fragment.getView();
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }
}
