/*
 * Listener that feed loaders report request, show, click and error to.
 */
package com.renratec.admodule.ad.feed;

import com.renratec.admodule.ad.AdEventListener;

public interface FeedAdListener extends AdEventListener {
}
