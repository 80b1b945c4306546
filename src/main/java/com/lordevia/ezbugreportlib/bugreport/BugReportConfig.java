/*
 * Immutable reporting settings, built only through Builder. The application id is the only value
 * the builder requires. bufferSize defaults to 50000 entries, and the other settings default to
 * false, 0 or null.
 */
package com.lordevia.ezbugreportlib.bugreport;

import com.lordevia.ezcorelib.ui.view.ViewContainerFactory;

public class BugReportConfig {

    /**
     * Maximum number of entries LumberYard keeps; older entries are dropped first.
     */
    public final int bufferSize;
    public final String applicationId;
    /**
     * When true, LumberYard reads the logcat process and ignores entries passed to its handle
     * method.
     */
    public final boolean useLogcatOnly;
    /**
     * BugReportApp passes it a new factory when reporting is enabled and null when it is disabled.
     */
    public final LayoutInflaterInit layoutInflaterInit;
    public final String versionName;
    public final int versionCode;

    /**
     * Package-private, so outside code gets instances only from Builder.build.
     */
    BugReportConfig(Builder builder) {
        this.applicationId = builder.applicationId;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.useLogcatOnly = builder.useLogcatOnly;
        this.bufferSize = builder.bufferSize;
        this.layoutInflaterInit = builder.layoutInflaterInit;
    }

    public interface LayoutInflaterInit {
        void init(ViewContainerFactory factory);
    }

    public static class Builder {

        private int bufferSize = 50000;
        private String applicationId, versionName;
        private boolean useLogcatOnly;
        private int versionCode;
        private LayoutInflaterInit layoutInflaterInit;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder bufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public BugReportConfig build() {
            return new BugReportConfig(this);
        }

        public Builder layoutInflaterInit(LayoutInflaterInit layoutInflaterInit) {
            this.layoutInflaterInit = layoutInflaterInit;
            return this;
        }

        public Builder useLogcatOnly(boolean useLogcatOnly) {
            this.useLogcatOnly = useLogcatOnly;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }
    }
}
