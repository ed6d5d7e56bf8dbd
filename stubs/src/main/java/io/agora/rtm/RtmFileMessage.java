// Replacement for the Agora RTM SDK's RtmFileMessage: a message naming a file the hub stores under a media id (stubs/).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {

    private final String mediaId;
    private String fileName;

    RtmFileMessage(String mediaId, String fileName) {
        this.mediaId = mediaId;
        this.fileName = fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaId() {
        return mediaId;
    }

    @Override
    RtmMessage copy() {
        RtmFileMessage copy = new RtmFileMessage(mediaId, fileName);
        copy.setRawMessage(rawMessage.clone(), text);
        return copy;
    }
}
