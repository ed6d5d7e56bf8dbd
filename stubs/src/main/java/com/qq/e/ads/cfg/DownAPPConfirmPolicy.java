// Stand-in for GDT's (com.qq.e) DownAPPConfirmPolicy: the setting the ad code passes; no ad service (stubs/).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
