// Replacement for the Agora RTM SDK's RtmClientListener: what the hub tells a client about its login (stubs/).
package io.agora.rtm;

/**
 * The SDK's listener also has peer-message and token callbacks.
 */
public interface RtmClientListener {

    /** state 3 = connected (after login), 1 = disconnected (after logout); reason 1 = login, 8 = logout. */
    void onConnectionStateChanged(int state, int reason);
}
