// Replacement for the Agora RTM SDK's RtmImageMessage: only the type the channel listener names; the hub sends none (stubs/).
package io.agora.rtm;

public class RtmImageMessage extends RtmFileMessage {

    /**
     * Has no width, height or thumbnail, unlike the SDK's image message.
     */
    RtmImageMessage(String mediaId, String fileName) {
        super(mediaId, fileName);
    }
}
