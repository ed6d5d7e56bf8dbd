// Replacement for the Agora RTM SDK's RtmChannelAttribute: one key/value pair kept by the hub per channel (stubs/).
package io.agora.rtm;

public class RtmChannelAttribute {

    private final String key;
    private final String value;
    /**
     * Taken from the caller here; the SDK's service sets these itself.
     */
    final String lastUpdateUserId;
    final long lastUpdateTs;

    public RtmChannelAttribute(String key, String value, String lastUpdateUserId, long lastUpdateTs) {
        this.key = key;
        this.value = value;
        this.lastUpdateUserId = lastUpdateUserId;
        this.lastUpdateTs = lastUpdateTs;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
