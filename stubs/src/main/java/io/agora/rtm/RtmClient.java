// Replacement for the Agora RTM SDK's RtmClient: a client of the in-process message hub (stubs/).
package io.agora.rtm;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Every client made in this JVM meets the others in {@link RtmHub}; two clients logged in under two
 * user ids are two members. Callbacks come in call order on the client's own background thread.
 */
public class RtmClient {

    private final RtmClientListener listener;
    private final ExecutorService callbackThread;
    /** The logged-in user id, or null. */
    String userId;
    /** Channels created and not yet released, by id. */
    private final Map<String, RtmChannel> channels = new HashMap<>();

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
        this.callbackThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "rtm-callbacks");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * The context and the app id are ignored here; the SDK uses the app id to reach its service
     * for that project.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    /** A second login of a logged-in client fails with LOGIN_ERR_ALREADY_LOGGED_IN. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (RtmHub.class) {
            // Only a null, empty or blank id is refused, the token is never looked at, and two
            // clients may hold the same id at once; the SDK checks tokens and the form of ids, and
            // a new login under an id signs the earlier one out.
            if (userId == null || userId.trim().isEmpty()) {
                fail(callback, 3, "LOGIN_ERR_INVALID_ARGUMENT");
            } else if (this.userId != null) {
                fail(callback, 8, "LOGIN_ERR_ALREADY_LOGGED_IN");
            } else {
                this.userId = userId;
                succeed(callback, null);
                stateChanged(3, 1);
            }
        }
    }

    /** Leaves every joined channel, as a dropped connection would. */
    public void logout(ResultCallback<Void> callback) {
        synchronized (RtmHub.class) {
            if (userId == null) {
                fail(callback, 102, "LOGOUT_ERR_USER_NOT_LOGGED_IN");
                return;
            }
            for (RtmChannel channel : channels.values()) {
                channel.leaveQuietly();
            }
            userId = null;
            succeed(callback, null);
            stateChanged(1, 8);
        }
    }

    /** The hub checks no tokens; renewal only needs a login. */
    public void renewToken(String token, ResultCallback<Void> callback) {
        synchronized (RtmHub.class) {
            if (userId == null) {
                fail(callback, 102, "RENEW_TOKEN_ERR_USER_NOT_LOGGED_IN");
            } else {
                succeed(callback, null);
            }
        }
    }

    /** Works before login; null for an empty id or an id this client holds unreleased. */
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        synchronized (RtmHub.class) {
            if (channelId == null || channelId.isEmpty() || listener == null || channels.containsKey(channelId)) {
                return null;
            }
            RtmChannel channel = new RtmChannel(this, channelId, listener);
            channels.put(channelId, channel);
            return channel;
        }
    }

    void released(RtmChannel channel) {
        synchronized (RtmHub.class) {
            if (channels.get(channel.channelId) == channel) {
                channels.remove(channel.channelId);
            }
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** Reads the file into the hub under a new media id. */
    public void createFileMessageByUploading(String filePath, RtmRequestId requestId,
                                             ResultCallback<RtmFileMessage> callback) {
        if (!loggedIn(callback, "FILE_UPLOAD_ERR_USER_NOT_LOGGED_IN")) {
            return;
        }
        File file = filePath == null ? null : new File(filePath);
        byte[] data;
        try {
            // No size limit is applied here; the SDK refuses files over its upload limit.
            data = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            fail(callback, 2, "FILE_UPLOAD_ERR_INVALID_FILE");
            return;
        }
        succeed(callback, new RtmFileMessage(RtmHub.putMedia(data), file.getName()));
    }

    public void downloadMediaToFile(String mediaId, String filePath, RtmRequestId requestId,
                                    ResultCallback<Void> callback) {
        if (!loggedIn(callback, "DOWNLOAD_MEDIA_ERR_USER_NOT_LOGGED_IN")) {
            return;
        }
        byte[] data = mediaId == null ? null : RtmHub.media(mediaId);
        if (data == null) {
            fail(callback, 4, "DOWNLOAD_MEDIA_ERR_MEDIA_NOT_FOUND");
            return;
        }
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), data);
        } catch (IOException | RuntimeException e) {
            fail(callback, 2, "DOWNLOAD_MEDIA_ERR_INVALID_FILE_PATH");
            return;
        }
        succeed(callback, null);
    }

    public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes,
                                             ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (!loggedIn(callback, "ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN")) {
            return;
        }
        if (channelId == null || channelId.isEmpty() || attributes == null) {
            fail(callback, 3, "ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT");
            return;
        }
        synchronized (RtmHub.class) {
            succeed(callback, null);
            RtmHub.writeAttributes(channelId, new ArrayList<>(attributes), notifies(options));
        }
    }

    public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
        if (loggedIn(callback, "ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN")) {
            succeed(callback, RtmHub.attributes(channelId));
        }
    }

    public void clearChannelAttributes(String channelId, ChannelAttributeOptions options,
                                       ResultCallback<Void> callback) {
        if (loggedIn(callback, "ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN")) {
            synchronized (RtmHub.class) {
                succeed(callback, null);
                RtmHub.writeAttributes(channelId, null, notifies(options));
            }
        }
    }

    /** One count a requested channel, in the order asked; a channel nobody is in counts 0. */
    public void getChannelMemberCount(List<String> channelIds, ResultCallback<List<RtmChannelMemberCount>> callback) {
        if (!loggedIn(callback, "GET_CHANNEL_MEMBER_COUNT_ERR_USER_NOT_LOGGED_IN")) {
            return;
        }
        List<RtmChannelMemberCount> counts = new ArrayList<>();
        for (String channelId : channelIds) {
            counts.add(new RtmChannelMemberCount(channelId, RtmHub.memberCount(channelId)));
        }
        succeed(callback, counts);
    }

    private static boolean notifies(ChannelAttributeOptions options) {
        return options != null && options.enableNotificationToChannelMembers;
    }

    private boolean loggedIn(ResultCallback<?> callback, String description) {
        synchronized (RtmHub.class) {
            if (userId == null) {
                fail(callback, 102, description);
                return false;
            }
            return true;
        }
    }

    private void stateChanged(final int state, final int reason) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionStateChanged(state, reason);
                }
            });
        }
    }

    void post(Runnable runnable) {
        callbackThread.execute(runnable);
    }

    <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    void fail(final ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            final ErrorInfo errorInfo = new ErrorInfo(code, description);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorInfo);
                }
            });
        }
    }
}
