// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.helper;

/** Opens the offer-wall page. The page itself is the maker's web site, so the stand-in opens nothing. */
public class XWADPage {

    public static void jumpToAD(XWADPageConfig config) {
    }
}
