// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): the spinner style constant the app sets on its footer.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    e
}
