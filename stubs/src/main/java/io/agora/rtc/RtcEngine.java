// Stand-in for the Agora RTC SDK's RtcEngine: no device and no voice server; joins and leaves answer through the handler (stubs/).
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.models.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One engine at a time, as create/destroy are used. Audio settings are only kept; handler callbacks
 * come on a background thread. While in a channel with volume indication on, the local user (uid 0,
 * as the SDK reports it) is reported speaking at each interval whenever local audio is enabled.
 */
public class RtcEngine {

    private static final ScheduledExecutorService CALLBACKS = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "rtc-callbacks");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The uid given to each user account that joined, in this JVM. */
    private static final Map<Integer, String> ACCOUNTS = new HashMap<>();
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private String token;
    private boolean speakerphone;
    private boolean localAudio = true;
    private int volumeIndicationInterval;
    private int playbackVolume = 100;
    private int recordingVolume = 100;
    private int mixingPlayoutVolume = 100;
    private ScheduledFuture<?> volumeReports;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored here and creation never fails, while the SDK's create uses
     * the App ID to reach Agora's servers and declares that it can throw.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    /** Drops the engine without callbacks; a later create makes a new one. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopVolumeReports();
        }
        instance = null;
    }

    /**
     * The smooth and reportVad arguments are ignored here, unlike the SDK, which uses them to
     * smooth the volume indicator and add voice-activity detection.
     */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return Constants.ERR_OK;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return Constants.ERR_OK;
    }

    public synchronized int renewToken(String token) {
        this.token = token;
        return Constants.ERR_OK;
    }

    /** Gives the account a uid and answers onJoinChannelSuccess; -5 (refused) while in a channel. */
    public synchronized int joinChannelWithUserAccount(String token, final String channelName, String userAccount) {
        if (channel != null) {
            return -5;
        }
        this.token = token;
        channel = channelName;
        final int uid;
        synchronized (ACCOUNTS) {
            // Uids here count up from 1 over every join in this JVM, so a user who rejoins gets a
            // new one, while the SDK has its servers map each user account to a uid.
            uid = ACCOUNTS.size() + 1;
            ACCOUNTS.put(uid, userAccount);
        }
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        if (volumeIndicationInterval > 0) {
            volumeReports = CALLBACKS.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    reportLocalVolume();
                }
            }, volumeIndicationInterval, volumeIndicationInterval, TimeUnit.MILLISECONDS);
        }
        return Constants.ERR_OK;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            stopVolumeReports();
            CALLBACKS.execute(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return Constants.ERR_OK;
    }

    /** Fills userAccount for a uid given at a join; -2 (invalid argument) for any other. */
    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        synchronized (ACCOUNTS) {
            String account = ACCOUNTS.get(uid);
            if (account == null) {
                return -2;
            }
            userInfo.userAccount = account;
            return Constants.ERR_OK;
        }
    }

    public synchronized int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return Constants.ERR_OK;
    }

    public synchronized int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return Constants.ERR_OK;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        return Constants.ERR_OK;
    }

    public synchronized int adjustAudioMixingPlayoutVolume(int volume) {
        mixingPlayoutVolume = volume;
        return Constants.ERR_OK;
    }

    private void reportLocalVolume() {
        synchronized (this) {
            if (channel == null || !localAudio) {
                return;
            }
        }
        IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
        local.uid = 0;
        // A fixed 255, the top of the SDK's 0 to 255 range, where the SDK reports the measured
        // volume.
        handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, 255);
    }

    private synchronized void stopVolumeReports() {
        if (volumeReports != null) {
            volumeReports.cancel(false);
            volumeReports = null;
        }
    }
}
