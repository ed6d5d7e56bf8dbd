// Replacement for the Agora RTM service: the in-process state every RtmClient of this JVM shares (stubs/).
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All access holds the class lock (RtmClient and RtmChannel take it too); callbacks are queued on each client's own thread while it is held. */
final class RtmHub {

    /** channel id -> user id -> that member's channel, in join order. */
    private static final Map<String, LinkedHashMap<String, RtmChannel>> MEMBERS = new HashMap<>();
    /** channel id -> key -> attribute; a channel's attributes go when its last member leaves. */
    private static final Map<String, LinkedHashMap<String, RtmChannelAttribute>> ATTRIBUTES = new HashMap<>();
    /** media id -> the bytes of an uploaded file. */
    private static final Map<String, byte[]> MEDIA = new HashMap<>();
    private static long lastMediaId;

    private RtmHub() {
    }

    /** Adds the member and answers the callback before the other members hear of it. */
    static synchronized boolean join(RtmChannel channel, String userId, ResultCallback<Void> callback) {
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(channel.channelId);
        if (members == null) {
            members = new LinkedHashMap<>();
            MEMBERS.put(channel.channelId, members);
        }
        if (members.containsKey(userId)) {
            return false;
        }
        members.put(userId, channel);
        channel.client.succeed(callback, null);
        final RtmChannelMember member = new RtmChannelMember(userId, channel.channelId);
        for (final RtmChannel other : members.values()) {
            if (other != channel) {
                other.client.post(new Runnable() {
                    @Override
                    public void run() {
                        other.listener.onMemberJoined(member);
                    }
                });
            }
        }
        notifyCount(members);
        return true;
    }

    static synchronized boolean leave(RtmChannel channel, String userId) {
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(channel.channelId);
        if (members == null || members.get(userId) != channel) {
            return false;
        }
        members.remove(userId);
        if (members.isEmpty()) {
            MEMBERS.remove(channel.channelId);
            ATTRIBUTES.remove(channel.channelId);
            return true;
        }
        final RtmChannelMember member = new RtmChannelMember(userId, channel.channelId);
        for (final RtmChannel other : members.values()) {
            other.client.post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onMemberLeft(member);
                }
            });
        }
        notifyCount(members);
        return true;
    }

    private static void notifyCount(Map<String, RtmChannel> members) {
        final int count = members.size();
        for (final RtmChannel each : members.values()) {
            each.client.post(new Runnable() {
                @Override
                public void run() {
                    each.listener.onMemberCountUpdated(count);
                }
            });
        }
    }

    /** The members of the channel, or null when the given channel is not one of them. */
    static synchronized List<RtmChannelMember> members(RtmChannel channel) {
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(channel.channelId);
        if (members == null || !members.containsValue(channel)) {
            return null;
        }
        List<RtmChannelMember> list = new ArrayList<>();
        for (String userId : members.keySet()) {
            list.add(new RtmChannelMember(userId, channel.channelId));
        }
        return list;
    }

    static synchronized int memberCount(String channelId) {
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(channelId);
        return members == null ? 0 : members.size();
    }

    /** Hands a copy of the message to every other member; false when the sender is not a member. */
    static synchronized boolean send(RtmChannel from, RtmMessage message) {
        // No size or rate limit is applied here; the SDK fails messages over its size limit.
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(from.channelId);
        if (members == null || !members.containsValue(from)) {
            return false;
        }
        final RtmChannelMember sender = new RtmChannelMember(from.joinedAs, from.channelId);
        for (final RtmChannel other : members.values()) {
            if (other == from) {
                continue;
            }
            final RtmMessage copy = message.copy();
            other.client.post(new Runnable() {
                @Override
                public void run() {
                    if (copy instanceof RtmImageMessage) {
                        other.listener.onImageMessageReceived((RtmImageMessage) copy, sender);
                    } else if (copy instanceof RtmFileMessage) {
                        other.listener.onFileMessageReceived((RtmFileMessage) copy, sender);
                    } else {
                        other.listener.onMessageReceived(copy, sender);
                    }
                }
            });
        }
        return true;
    }

    /** Adds or updates (attributes != null) or clears (null) a channel's attributes. */
    static synchronized void writeAttributes(String channelId, List<RtmChannelAttribute> attributes, boolean notify) {
        LinkedHashMap<String, RtmChannelAttribute> stored = ATTRIBUTES.get(channelId);
        if (stored == null) {
            stored = new LinkedHashMap<>();
            ATTRIBUTES.put(channelId, stored);
        }
        if (attributes == null) {
            stored.clear();
        } else {
            for (RtmChannelAttribute attribute : attributes) {
                stored.put(attribute.getKey(), attribute);
            }
        }
        LinkedHashMap<String, RtmChannel> members = MEMBERS.get(channelId);
        if (!notify || members == null) {
            return;
        }
        for (final RtmChannel each : members.values()) {
            final List<RtmChannelAttribute> list = new ArrayList<>(stored.values());
            each.client.post(new Runnable() {
                @Override
                public void run() {
                    each.listener.onAttributesUpdated(list);
                }
            });
        }
    }

    static synchronized List<RtmChannelAttribute> attributes(String channelId) {
        LinkedHashMap<String, RtmChannelAttribute> stored = ATTRIBUTES.get(channelId);
        return stored == null ? new ArrayList<RtmChannelAttribute>() : new ArrayList<>(stored.values());
    }

    static synchronized String putMedia(byte[] data) {
        // Uploaded bytes stay for the life of the JVM; the service's media ids expire after a
        // while.
        String mediaId = "media-" + (++lastMediaId);
        MEDIA.put(mediaId, data);
        return mediaId;
    }

    static synchronized byte[] media(String mediaId) {
        return MEDIA.get(mediaId);
    }
}
