/*
 * Response model whose payload is a plain list of subject strings.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import com.quaranex.android.bean.ResBaseT;

import java.util.List;

public class TeacherSubjectListEntity extends ResBaseT<List<String>> {

}
