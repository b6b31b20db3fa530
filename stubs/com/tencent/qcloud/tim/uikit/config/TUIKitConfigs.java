// Stand-in for Tencent's TUIKit chat UI: the kit's configuration; its general config is set once
// the kit is initialised (TUIKit.init), so a null one means the kit was not started.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs configs = new TUIKitConfigs();
    private GeneralConfig generalConfig;

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }
}
