// Replacement for the Agora RTM SDK's ResultCallback: the answer to one asynchronous hub call (stubs/).
package io.agora.rtm;

public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
