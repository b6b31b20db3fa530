/*
 * Declares setCurrent and initDots, taking ints whose meaning each implementer defines.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage;

public abstract interface HintView
{
  public abstract void setCurrent(int paramInt);
  
  public abstract void initDots(int paramInt1, int paramInt2);
}
