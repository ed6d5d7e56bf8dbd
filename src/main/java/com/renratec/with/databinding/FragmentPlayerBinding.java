/*
 * Declares the typed handle for the player screen's layout: eleven view references fixed at
 * construction, plus two bindable slots for the player view model and the playback action
 * listener. FragmentPlayerBindingImpl finds the views in the inflated layout and passes them in.
 * It also implements the two setters, which store into the protected fields, set a dirty bit and
 * request a rebind that pushes view-model data into the views.
 */
package com.renratec.with.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.CircleImageView;
import com.renratec.with.app.widget.player.PlayPauseView;
import com.renratec.with.ui.fragment.PlayerFragment;
import com.renratec.with.viewmodel.PlayerViewModel;

import net.steamcrafted.materialiconlib.MaterialIconView;

public abstract class FragmentPlayerBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView albumCover;

    @NonNull
    public final RelativeLayout controlPanel;

    @NonNull
    public final MaterialIconView loopButton;

    @NonNull
    public final MaterialIconView previousButton;

    @NonNull
    public final PlayPauseView playPauseView;

    @NonNull
    public final MaterialIconView nextButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView artistText;

    /**
     * Read by the binding pass to reach the title, name, position and duration LiveData; while it
     * is null the texts are cleared and the bar values become 0.
     */
    @Bindable
    protected PlayerViewModel mViewModel;

    /**
     * Read by the click handler when a click arrives, and handed to the progress bar as its seek
     * listener on a rebind.
     */
    @Bindable
    protected PlayerFragment.PlaybackSeekListener mActions;

    /**
     * Only stores the views; the caller resolves them from the layout and must pass them in
     * exactly this parameter order.
     */
    protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView albumCover, RelativeLayout controlPanel, MaterialIconView loopButton, MaterialIconView previousButton, PlayPauseView playPauseView, MaterialIconView nextButton, ProgressBar progressBar, LinearLayout layoutMain, CoordinatorLayout rootLayout, TextView titleText, TextView artistText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumCover = albumCover;
        this.controlPanel = controlPanel;
        this.loopButton = loopButton;
        this.previousButton = previousButton;
        this.playPauseView = playPauseView;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.layoutMain = layoutMain;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.artistText = artistText;
    }

    public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

    public abstract void setActions(@Nullable PlayerFragment.PlaybackSeekListener actions);
}
