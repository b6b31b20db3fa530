/*
 * Binds ResBaseT's type argument to a list of BaseDemandEntity under a concrete class.
 */
package com.quaranex.android.jiajiao.user.demand.entity;

import com.quaranex.android.bean.ResBaseT;

import java.util.List;

public class DemandListEntity extends ResBaseT<List<BaseDemandEntity>> {
}
