// Replacement for the Agora RTM SDK's RtmChannelListener: what the hub tells each member of a channel (stubs/).
package io.agora.rtm;

import java.util.List;

public interface RtmChannelListener {

    /** Every member then in the channel (a new one too) after a join or a leave. */
    void onMemberCountUpdated(int memberCount);

    /** Every member, the writer too, with the channel's full attribute list. */
    void onAttributesUpdated(List<RtmChannelAttribute> attributeList);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember);

    void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
