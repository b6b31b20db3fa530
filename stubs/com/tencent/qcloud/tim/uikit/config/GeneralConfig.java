// Stand-in for Tencent's TUIKit chat UI: the general configuration (the app sets no option of it).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
