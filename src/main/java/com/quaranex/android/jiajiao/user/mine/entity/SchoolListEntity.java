/*
 * Response whose data is a list of TeacherFilterEntity.DataBean.TagEntity, reusing that tag type
 * instead of a dedicated class.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import java.util.List;

public class SchoolListEntity extends ResBaseT<List<TeacherFilterEntity.DataBean.TagEntity>> {
}
