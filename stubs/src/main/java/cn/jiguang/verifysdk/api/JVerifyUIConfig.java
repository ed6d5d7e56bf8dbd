// Stand-in for JiGuang JVerify's JVerifyUIConfig (one-click sign-in, not available here): the page settings
// the app gives are accepted and not shown, as no carrier page is ever opened.
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {

    public static class Builder {
        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return this;
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return this;
        }

        public Builder setAuthBGImgPath(String a) {
            return this;
        }

        public Builder setCheckedImgPath(String a) {
            return this;
        }

        public Builder setLogBtnHeight(int a) {
            return this;
        }

        public Builder setLogBtnImgPath(String a) {
            return this;
        }

        public Builder setLogBtnOffsetY(int a) {
            return this;
        }

        public Builder setLogBtnText(String a) {
            return this;
        }

        public Builder setLogBtnTextColor(int a) {
            return this;
        }

        public Builder setLogBtnTextSize(int a) {
            return this;
        }

        public Builder setLogBtnWidth(int a) {
            return this;
        }

        public Builder setLogoImgPath(String a) {
            return this;
        }

        public Builder setLogoOffsetY(int a) {
            return this;
        }

        public Builder setNavReturnImgPath(String a) {
            return this;
        }

        public Builder setNavTransparent(boolean a) {
            return this;
        }

        public Builder setNumFieldOffsetY(int a) {
            return this;
        }

        public Builder setNumberColor(int a) {
            return this;
        }

        public Builder setNumberSize(int a) {
            return this;
        }

        public Builder setNumberTextBold(boolean a) {
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean a) {
            return this;
        }

        public Builder setPrivacyOffsetY(int a) {
            return this;
        }

        public Builder setPrivacyState(boolean a) {
            return this;
        }

        public Builder setPrivacyText(String a, String b, String c, String d) {
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean a) {
            return this;
        }

        public Builder setPrivacyTextSize(int a) {
            return this;
        }

        public Builder setPrivacyTextWidth(int a) {
            return this;
        }

        public Builder setSloganOffsetY(int a) {
            return this;
        }

        public Builder setSloganTextColor(int a) {
            return this;
        }

        public Builder setStatusBarDarkMode(boolean a) {
            return this;
        }

        public Builder setStatusBarTransparent(boolean a) {
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
