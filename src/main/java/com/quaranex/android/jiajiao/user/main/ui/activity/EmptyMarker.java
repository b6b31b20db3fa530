package com.quaranex.android.jiajiao.user.main.ui.activity;

/**
 * 空的标识类
 **/
public final class EmptyMarker {

}
