// Replacement for the Agora RTM SDK's ChannelAttributeOptions: whether members hear of an attribute change (stubs/).
package io.agora.rtm;

public class ChannelAttributeOptions {

    final boolean enableNotificationToChannelMembers;

    public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
        this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
    }
}
