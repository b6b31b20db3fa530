/*
 * Empty class with no fields or methods.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

public class ItemTabView {
}
