/*
 * Response whose ResBaseT data is a single BaseUserEntity rather than a list.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;

public class TeacherEntity extends ResBaseT<BaseUserEntity> {
}
