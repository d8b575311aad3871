/*
 * Holds two settings, a server mode and a log flag, that can only be made through the nested
 * builder. The builder starts from the production mode with logging off, each setter changes one
 * field and returns the same builder for chaining, and build copies the current values into a new
 * instance that has no setters.
 */
package com.lanrelor.reunion.core.config;

public class ReunionConfig {
    /**
     * Despite its name, this holds a ServerMode value (PROD, TEST or DIRECT) rather than a
     * true/false flag.
     */
    private ServerMode serverDebug;
    private boolean printLog;

    /**
     * Private, so the nested builder is the only way to create an instance.
     */
    private ReunionConfig(ServerMode serverDebug, boolean printLog) {
        this.serverDebug = serverDebug;
        this.printLog = printLog;
    }

    public ServerMode serverDebug() {
        return serverDebug;
    }

    public boolean printLog() {
        return printLog;
    }

    public static class builder {

        private boolean printLog;
        /**
         * With no setter called, build gives PROD and logging off.
         */
        private ServerMode serverDebug = ServerMode.PROD;

        /**
         * 打开测试环境
         * @return
         */
        @Deprecated
        public builder openDebugMode() {
            serverDebug = ServerMode.TEST;
            return this;
        }

        /**
         * 打开LOG
         * @return
         */
        @Deprecated
        public builder printLog() {
            printLog = true;
            return this;
        }

        /**
         * debugMode:
         * 0: 默认正式环境
         * 1: 测试环境
         * 2: 直连环境
         * @param debugMode
         * @return
         */
        public builder initDebugMode(int debugMode) {
            // Only 1 and 2 change the mode; 0 or any other value leaves it as it is, so
            // openDebugMode followed by initDebugMode(0) still gives TEST, not PROD.
            if (1 == debugMode) {
                serverDebug = ServerMode.TEST;
            }
            else if (2 == debugMode) {
                serverDebug = ServerMode.DIRECT;
            }
            return this;
        }

        /**
         * logMode:
         * 0: LOG关闭
         * 1: LOG打开
         * @param logMode
         * @return
         */
        public builder initLogMode(int logMode) {
            // Any value other than 1 leaves the flag unchanged, so once logging is on, no builder
            // call turns it off again.
            if (1 == logMode) {
                printLog = true;
            }
            return this;
        }

        /**
         * Reads the builder's fields at call time, so calling it again after more setters gives a
         * second config with the newer values.
         */
        public ReunionConfig build() {
            return new ReunionConfig(serverDebug, printLog);
        }
    }
}
