// Replacement for the Agora RTM SDK's RtmChannel: one client's handle on an in-process hub channel (stubs/).
package io.agora.rtm;

import java.util.List;

public class RtmChannel {

    final RtmClient client;
    final String channelId;
    final RtmChannelListener listener;
    /** The user id this handle joined with, while joined. */
    String joinedAs;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        synchronized (RtmHub.class) {
            if (client.userId == null) {
                client.fail(callback, 102, "JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN");
            } else if (joinedAs != null || !RtmHub.join(this, client.userId, callback)) {
                client.fail(callback, 6, "JOIN_CHANNEL_ERR_ALREADY_JOINED");
            } else {
                joinedAs = client.userId;
            }
        }
    }

    public void leave(ResultCallback<Void> callback) {
        if (leaveQuietly()) {
            client.succeed(callback, null);
        } else {
            client.fail(callback, 3, "LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL");
        }
    }

    boolean leaveQuietly() {
        synchronized (RtmHub.class) {
            if (joinedAs == null) {
                return false;
            }
            RtmHub.leave(this, joinedAs);
            joinedAs = null;
            return true;
        }
    }

    /** Leaves if still joined; the client may then create a channel with this id again. */
    public void release() {
        leaveQuietly();
        client.released(this);
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        List<RtmChannelMember> members = RtmHub.members(this);
        if (members == null) {
            client.fail(callback, 5, "GET_MEMBERS_ERR_NOT_IN_CHANNEL");
        } else {
            client.succeed(callback, members);
        }
    }

    /** Reaches the other members' listeners, not the sender's own. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (message == null) {
            client.fail(callback, 4, "CHANNEL_MESSAGE_ERR_INVALID_MESSAGE");
        } else if (!RtmHub.send(this, message)) {
            client.fail(callback, 5, "CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL");
        } else {
            client.succeed(callback, null);
        }
    }
}
