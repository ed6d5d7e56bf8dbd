/*
 * Holds the privacy policy and user agreement URLs and a privacy-accepted flag in static fields,
 * read through getters on one shared instance.
 */
package com.renratec.with.app.constant;

import org.jetbrains.annotations.NotNull;

/**
 * 应用内的一些链接
 */
public final class AppLinks {

    public static final AppLinks INSTANCE = new AppLinks();

    /**
     * 隐私协议
     */
    @NotNull
    private static String privacyPolicyUrl = "https://static.example/with-app/html/with-privacy-policy.html";

    /**
     * 用户协议
     */
    @NotNull
    private static String userAgreementUrl = "https://static.example/with-app/html/with-user-agreement.html";


    private AppLinks() {
    }

    /**
     * 是否接受了隐私协议
     */
    private static boolean privacyAccepted = false;


    @NotNull
    public final String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    /**
     * Returns the static flag, which starts false.
     */
    public final boolean getPrivacyAccepted() {
        return privacyAccepted;
    }

    @NotNull
    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

}
