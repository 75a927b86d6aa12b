// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
