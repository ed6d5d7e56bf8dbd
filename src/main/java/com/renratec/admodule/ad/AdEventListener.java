/*
 * One callback per load stage; only an error carries data, its message text.
 */
package com.renratec.admodule.ad;

/**
 * Events of one ad load, reported by the SDK wrappers.
 */
public interface AdEventListener {

    void onAdRequest();

    void onAdShow();

    void onAdClicked();

    void onAdError(String msg);
}
