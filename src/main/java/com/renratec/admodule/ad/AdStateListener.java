package com.renratec.admodule.ad;

/**
 * The state listener of the draw-feed loader.
 */
public interface AdStateListener extends AdEventListener {
}
