// Stand-in for GDT's (com.qq.e) BrowserType: the setting the ad code passes; no ad service (stubs/).
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
