// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): the layout's state; s is "refreshing", the name the app compares.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, s, Loading
}
