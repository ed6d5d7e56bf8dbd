/*
 * Binds the VIP charge screen. It maps 16 view slots, attaches three ClickDispatcher listeners on
 * the first bind, and routes their clicks to a VipChargeActivity.ProxyClick handler. aliPayLayout
 * leads to switchToAliPay, wxPayLayout to switchToWxPay, and the TextView at slot 3 to pay; the
 * handler is looked up when each click happens. Only two dirty bits exist: 0x1 marks a new handler
 * and 0x4 a full invalidation. Only 0x4 changes any view.
 */
package com.renratec.with.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.BR;
import com.renratec.with.R;
import com.renratec.with.click.ClickDispatcher;

public class ActivityVipChargeBindingImpl extends ActivityVipChargeBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 15 are found by id. Slot 0 (the root) and slots 1 to 3 (the two pay layouts
        // and textView) are found by tag.
        sViewsWithIds.put(R.id.titlebar, 4);
        sViewsWithIds.put(R.id.iv_crown, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.ll_user, 7);
        sViewsWithIds.put(R.id.tv_nickname, 8);
        sViewsWithIds.put(R.id.iv_vip_tag, 9);
        sViewsWithIds.put(R.id.tv_expired_time, 10);
        sViewsWithIds.put(R.id.tv_wx_pay, 11);
        sViewsWithIds.put(R.id.sr_order, 12);
        sViewsWithIds.put(R.id.checkbox_wx, 13);
        sViewsWithIds.put(R.id.checkbox_ali, 14);
        sViewsWithIds.put(R.id.tv_vip_desc, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Fixed listeners built once in the constructor; onItemClick tells them apart by the source id
     * each was given.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * All bits start set, but the constructor's invalidateAll replaces the value with 0x4.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    /**
     * Slot 3 is held here rather than in the base class; its click leads to pay.
     */
    @NonNull
    private final android.widget.TextView textView;
    public ActivityVipChargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: 0 to 3 by tag and 4 to 15 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityVipChargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (com.renratec.with.app.widget.custom.SmoothCheckBox) bindings[14]
            , (com.renratec.with.app.widget.custom.SmoothCheckBox) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.renratec.with.app.widget.custom.CircleImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[12]
            , (com.wuhenzhizao.titlebar.widget.CommonTitleBar) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            );
        this.aliPayLayout.setTag(null);
        this.wxPayLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[3];
        this.textView.setTag(null);
        setRootTag(root);
        // Wiring in executeBindings: textView gets id 3 (pay), wxPayLayout gets id 1
        // (switchToWxPay) and aliPayLayout gets id 2 (switchToAliPay).
        mCallback2 = new ClickDispatcher(this, 3);
        mCallback3 = new ClickDispatcher(this, 1);
        mCallback1 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 alone; that bit is the one that attaches the listeners.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of the wrong type throws ClassCastException at its
        // cast.
        if (BR.click == variableId) {
            setProxyClick((com.renratec.with.ui.activity.VipChargeActivity.ProxyClick) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewModel((com.renratec.with.viewmodel.VipChargeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProxyClick(@Nullable com.renratec.with.ui.activity.VipChargeActivity.ProxyClick ProxyClick) {
        this.mProxyClick = ProxyClick;
        synchronized(this) {
            // executeBindings does not test 0x1, so this rebind changes no view. The new handler
            // still takes effect because onItemClick reads mProxyClick on each click.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renratec.with.viewmodel.VipChargeViewModel ViewModel) {
        // Only stores the model: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings never reads it.
        this.mViewModel = ViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass survive for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Listeners are attached only on a full invalidation. Once set they stay, and later passes
        // leave them alone.
        if ((dirtyFlags & 0x4L) != 0) {

            this.aliPayLayout.setOnClickListener(mCallback1);
            this.wxPayLayout.setOnClickListener(mCallback3);
            this.textView.setOnClickListener(mCallback2);
        }
    }
    // dispatches a click by the source id given to its ClickDispatcher
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mProxyClick into a local once and skips the call when it is null, so
        // clicks before setProxyClick do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // proxyClick != null
                boolean proxyClickJavaLangObjectNull = false;
                // proxyClick
                com.renratec.with.ui.activity.VipChargeActivity.ProxyClick proxyClick = mProxyClick;



                proxyClickJavaLangObjectNull = (proxyClick) != (null);
                if (proxyClickJavaLangObjectNull) {



                    proxyClick.switchToWxPay();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // proxyClick != null
                boolean proxyClickJavaLangObjectNull = false;
                // proxyClick
                com.renratec.with.ui.activity.VipChargeActivity.ProxyClick proxyClick = mProxyClick;



                proxyClickJavaLangObjectNull = (proxyClick) != (null);
                if (proxyClickJavaLangObjectNull) {



                    proxyClick.switchToAliPay();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // proxyClick
                com.renratec.with.ui.activity.VipChargeActivity.ProxyClick proxyClick = mProxyClick;
                // proxyClick != null
                boolean proxyClickJavaLangObjectNull = false;



                proxyClickJavaLangObjectNull = (proxyClick) != (null);
                if (proxyClickJavaLangObjectNull) {


                    proxyClick.pay();
                }
                break;
            }
        }
    }
}
