/*
 * Exposes the recorder layout's single LineWaveVoiceView as a final reference that the constructor
 * sets once from the view the subclass passes in.
 */
package com.renratec.with.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renratec.with.app.widget.custom.LineWaveVoiceView;

/**
 * View references for the voice recorder. It has no bindable variables.
 */
public abstract class FragmentAudioRecordBinding extends ViewDataBinding {
  @NonNull
  public final LineWaveVoiceView lineWaveVoiceView;

  /**
   * _localFieldCount goes straight to the parent; this class adds nothing observable.
   */
  protected FragmentAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, LineWaveVoiceView lineWaveVoiceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineWaveVoiceView = lineWaveVoiceView;
  }
}
