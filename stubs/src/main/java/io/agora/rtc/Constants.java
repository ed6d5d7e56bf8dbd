// Stand-in for the Agora RTC SDK's Constants: the one result code the app compares with (stubs/).
package io.agora.rtc;

public class Constants {

    public static final int ERR_OK = 0;

    private Constants() {
    }
}
