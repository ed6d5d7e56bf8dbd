/*
 * Pauses and resumes playback through a PlaybackController when calls come in and when audio focus
 * changes, and exposes playback to system media buttons through a RemoteControlClient. Two flags
 * record that this class itself paused playback. A later idle call state or focus gain therefore
 * resumes only playback paused here, never playback the user stopped. registerMediaButton must
 * succeed before updateMetadata or release do anything, since both act only while a client exists.
 * Audio focus is requested from updateMetadata, not at registration.
 */
package com.renratec.with.app.audio;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renratec.with.app.player.notification.PlayerReceiver;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * When set, the next focus callback is swallowed and the flag is cleared, so only one change
     * is ignored.
     */
    private boolean skipNextFocus;
    private RemoteControlClient remoteClient;
    private ComponentName remoteComponentName;
    private AudioManager audioManager;
    private PhoneStateListener phoneListener;
    private PlaybackController playback;

    /**
     * True only between a ringing call pausing active playback and the call state returning to
     * idle.
     */
    private boolean pausedByCall;
    /**
     * True only between a permanent focus loss pausing active playback and the next focus gain.
     */
    private boolean pausedByFocus;

    public AudioFocusManager(PlaybackController playback) {
        this.playback = playback;
    }

    public void registerPhoneListener(Context context) {
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Idle follows a hang-up, a rejected call or a missed call. Off-hook matches
                // neither branch, so answering keeps playback paused until the call ends.
                if(state == TelephonyManager.CALL_STATE_IDLE){
                    if(pausedByCall){
                        if(playback != null){
                            playback.playAudio();
                        }
                        pausedByCall = false;
                    }
                } else if(state == TelephonyManager.CALL_STATE_RINGING){
                    // Playback that is buffering or already stopped is left alone, so the flag
                    // stays false and nothing resumes after the call.
                    if ((playback != null) && playback.isPlaying() && !playback.isBuffering()) {
                        playback.pauseAudio();
                        pausedByCall = true;
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tmgr != null){
            // Without a telephony service no listener is registered and calls never pause
            // playback.
            tmgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void registerMediaButton(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Media button broadcasts are routed to PlayerReceiver.
        remoteComponentName = new ComponentName(context, PlayerReceiver.class.getName());
        try {
            // The receiver and client are registered once; later calls only refresh the transport
            // flags.
            if (remoteClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
                remoteClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteClient);
            }
            remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }

    public void updateMetadata(String title, String artist) {
        if (remoteClient != null) {
            // Passing true starts from empty metadata, so fields set earlier are dropped and only
            // artist and title remain.
            RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            metadataEditor.apply();
            // Focus is requested again on each metadata update, and this object receives the later
            // focus changes.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void unregisterPhoneListener(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(mgr != null) {
                // LISTEN_NONE stops call callbacks for the listener built in
                // registerPhoneListener.
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }

    /**
     * Metadata is cleared before the client and the media button receiver are unregistered; focus
     * is abandoned only when a client exists. A later registerMediaButton registers them again.
     */
    public void release(){
        if (remoteClient != null) {
            RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
            metadataEditor.clear();
            metadataEditor.apply();
            audioManager.unregisterRemoteControlClient(remoteClient);
            audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
            audioManager.abandonAudioFocus(this);
            // With the client cleared, a second release does nothing.
            remoteClient = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if(skipNextFocus){
            skipNextFocus = false;
            return;
        }
        // Only permanent loss pauses. Transient and duck losses match neither branch and are
        // ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if ((playback != null) && playback.isPlaying() && !playback.isBuffering()) {
                playback.pauseAudio();
                pausedByFocus = true;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // For example, a loss while playing sets pausedByFocus, and the next gain plays again
            // and clears it.
            if(pausedByFocus) {
                if (playback != null) {
                    playback.playAudio();
                }
                pausedByFocus = false;
            }
        }
    }

    /**
     * Implemented by the player; isPlaying and isBuffering decide whether a call or focus loss may
     * pause it.
     */
    public interface PlaybackController {
        void playAudio();
        void pauseAudio();
        boolean isPlaying();
        boolean isBuffering();
    }
}
