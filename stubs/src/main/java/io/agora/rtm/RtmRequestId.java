// Replacement for the Agora RTM SDK's RtmRequestId: the handle of an upload or download (stubs/).
package io.agora.rtm;

public class RtmRequestId {
}
