/*
 * Binds ResBaseT's type argument to one BaseDemandEntity under a concrete, non-generic class.
 */
package com.quaranex.android.jiajiao.user.demand.entity;

import com.quaranex.android.bean.ResBaseT;

public class DemandDetailEntity extends ResBaseT<BaseDemandEntity> {

}
