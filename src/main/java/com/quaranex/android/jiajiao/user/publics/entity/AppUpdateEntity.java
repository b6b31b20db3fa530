/*
 * Gson model for the app-update check, with the payload in BaseData wrapped by ResBaseT. Flags
 * arrive as ints and become booleans by comparison with 1, so any other value, including a missing
 * field's default of 0, reads as false.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import com.quaranex.android.bean.ResBaseT;
import com.google.gson.annotations.SerializedName;

public class AppUpdateEntity extends ResBaseT<AppUpdateEntity.BaseData> {

    public static class BaseData {
        @SerializedName("has_new_version")
        private int hasNewVersion;


        /**
         * Example: has_new_version 1 gives true; 0, 2 or an absent field gives false.
         */
        public boolean isNewVersion() {
            return hasNewVersion == 1;
        }

        @SerializedName("update_content")
        private String updateContent;
        /**
         * The field name does not match the JSON key: h5_down_url lands in upgradeurl2, which is
         * separate from download_url.
         */
        @SerializedName("h5_down_url")
        private String upgradeurl2;
        @SerializedName("version_code")
        private int versionCode;
        @SerializedName("version_name")
        private String versionName;
        @SerializedName("force_update")
        private int forceUpdate;

        /**
         * Reports force_update, not has_new_version: it is true only when force_update is 1.
         */
        public boolean isUpgrade() {
            return forceUpdate == 1;
        }

        @SerializedName("download_url")
        private String downloadUrl;
        /**
         * versionstatus stays a raw string; no boolean helper reads it.
         */
        @SerializedName("versionstatus")
        private String versionstatus;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /**
         * The raw int behind isUpgrade, for callers that need the exact value.
         */
        public int getForceUpdate() {
            return forceUpdate;
        }

        public int getHasNewVersion() {
            return hasNewVersion;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getUpgradeurl2() {
            return upgradeurl2;
        }

        /**
         * version_code is an int, so it can be compared numerically with an installed version
         * code.
         */
        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionstatus() {
            return versionstatus;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setHasNewVersion(int hasNewVersion) {
            this.hasNewVersion = hasNewVersion;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public void setUpgradeurl2(String upgradeurl2) {
            this.upgradeurl2 = upgradeurl2;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionstatus(String versionstatus) {
            this.versionstatus = versionstatus;
        }
    }

}
