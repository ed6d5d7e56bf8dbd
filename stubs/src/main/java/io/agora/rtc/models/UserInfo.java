// Stand-in for the Agora RTC SDK's UserInfo: the user account RtcEngine.getUserInfoByUid fills in (stubs/).
package io.agora.rtc.models;

public class UserInfo {

    /**
     * Only the account is held here, while the SDK's UserInfo also holds the uid.
     */
    public String userAccount;

    public UserInfo() {
    }
}
