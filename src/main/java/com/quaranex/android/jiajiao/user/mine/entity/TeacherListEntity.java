/*
 * Response whose ResBaseT data is a list of BaseUserEntity records.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;

import java.util.List;

public class TeacherListEntity extends ResBaseT<List<BaseUserEntity>> {
}
