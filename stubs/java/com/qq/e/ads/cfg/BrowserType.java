// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.cfg;

/** Where an ad's landing page opens. */
public enum BrowserType {
    Inner
}
