// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): the footer type the app hands to the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
