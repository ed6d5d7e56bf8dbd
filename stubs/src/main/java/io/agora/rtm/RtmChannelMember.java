// Replacement for the Agora RTM SDK's RtmChannelMember: a user in a hub channel (stubs/).
package io.agora.rtm;

public class RtmChannelMember {

    private final String userId;
    /**
     * Has no getter here; the SDK's member also offers getChannelId.
     */
    final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }
}
