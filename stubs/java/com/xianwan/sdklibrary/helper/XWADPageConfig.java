// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.helper;

/** Which offer-wall page to open, for which user. */
public class XWADPageConfig {

    public static class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String userId) {
        }

        public Builder pageType(int pageType) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public Builder advertID(String advertId) {
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
