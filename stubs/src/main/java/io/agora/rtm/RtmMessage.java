// Replacement for the Agora RTM SDK's RtmMessage: a channel message carried by the in-process hub (stubs/).
package io.agora.rtm;

public class RtmMessage {

    String text = "";
    byte[] rawMessage = new byte[0];

    RtmMessage() {
    }

    /** A raw message keeps its description as its text. */
    public void setRawMessage(byte[] rawMessage, String description) {
        this.rawMessage = rawMessage;
        this.text = description;
    }

    public String getText() {
        return text;
    }

    public byte[] getRawMessage() {
        return rawMessage;
    }

    /** Each receiver gets its own copy, as if the message had crossed the network. */
    RtmMessage copy() {
        RtmMessage copy = new RtmMessage();
        copy.setRawMessage(rawMessage.clone(), text);
        return copy;
    }
}
