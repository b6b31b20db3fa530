/*
 * Response type whose payload is a list of contract BaseData objects.
 */
package com.quaranex.android.jiajiao.user.contract.entity;

import com.quaranex.android.bean.ResBaseT;

import java.util.List;

public class ContractListEntity extends ResBaseT<List<ContractEntity.BaseData>> {
}
