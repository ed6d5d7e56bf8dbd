// Replacement for the Agora RTM SDK's RtmChannelMemberCount: the member count of one hub channel (stubs/).
package io.agora.rtm;

public class RtmChannelMemberCount {

    /**
     * Has no getter here; the SDK's count also returns its channel id.
     */
    final String channelId;
    private final int memberCount;

    RtmChannelMemberCount(String channelId, int memberCount) {
        this.channelId = channelId;
        this.memberCount = memberCount;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
