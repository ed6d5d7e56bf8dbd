// Replacement for KunMinX player's IServiceNotifier (com.kunminx.player, not served): asks the app to start its
// playback service when playing starts (true) and to stop it when the player is cleared (false).
package com.kunminx.player.contract;

public interface IServiceNotifier {
    void notifyService(boolean startOrStop);
}
