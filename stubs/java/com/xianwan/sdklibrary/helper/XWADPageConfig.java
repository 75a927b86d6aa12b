// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.helper;

/** Which offer-wall page to open, for which user. */
public class XWADPageConfig {

    String userId;
    int pageType;
    String msaOAID;
    String advertID;

    public static class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String userId) {
            config.userId = userId;
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String oaid) {
            config.msaOAID = oaid;
            return this;
        }

        public Builder advertID(String advertId) {
            config.advertID = advertId;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
