// Stand-in for JiGuang JVerify's VerifyListener (one-click sign-in, a carrier service that can't be had here).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
