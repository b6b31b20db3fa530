package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

/**
 * Declares no fields or methods of its own.
 */
public class AlbumItemTouchHelper {
}
