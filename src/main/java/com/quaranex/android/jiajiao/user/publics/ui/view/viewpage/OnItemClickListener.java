/*
 * Single-method callback interface taking an int, so a lambda can implement it.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage;

public abstract interface OnItemClickListener
{
  public abstract void onItemClick(int paramInt);
}
