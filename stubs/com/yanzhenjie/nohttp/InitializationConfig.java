// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import android.content.Context;

/**
 * Global settings handed to NoHttp.initialize: the timeouts every request uses.
 */
public class InitializationConfig {
    private final int connectTimeout;
    private final int readTimeout;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;

        private Builder() {
        }

        /** Read timeout in milliseconds. */
        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
