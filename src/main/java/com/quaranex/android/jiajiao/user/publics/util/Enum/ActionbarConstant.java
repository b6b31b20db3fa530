package com.quaranex.android.jiajiao.user.publics.util.Enum;

/**
 * 用于activity使用自定义actionbar时，布局的特征；
 */
public enum ActionbarConstant {
	 // 标题 居中
	 ACTIONBAR_TYPE_OF_CENTER_TEXT,
	 // activity返回按钮,或者退出键 左
	 ACTIONBAR_TYPE_OF_BACK,
	 // activity返回键 左  ，标题 居中
	 ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,
	 // activity返回键 左  ，标题 居中，  功能按钮 右 
	 ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC,
	 // activity返回键 左  ，标题 居中， 2个功能按钮 右
	 ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC_TWO,
	 // activity返回键 左  ，标题 居中，  功能按钮字符 右 
	 ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT,
	 // 2个标题字符 左右
	 ACTIONBAR_TYPE_OF_LEFT_TEXT_CENTER_TEXT_RIGHT_TEXT,
	 // 标题文字view 居中  ，功能按钮字符 右
	 ACTIONBAR_TYPE_OF_CENTER_VIEW_RIGHT_TEXT,
	 // 标题文字view 居中  ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_CENTER_VIEW_RIGHT_PIC,
	 // activity返回键 左  ，标题文字view 居中
	 ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW,
	 // activity返回键 左  ，标题文字view 居中  ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW_RIGHT_PIC,
	 // 标题字符 左  ，activity返回键 左 ，标题文字view 居中  ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_VIEW_RIGHT_PIC,
	 // 标题字符 左  ，activity返回键 左 ，标题-居中   ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_TEXT_RIGHT_PIC,
	 // 标题字符 左  ，标题文字view 居中   ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_LEFT_TEXT_CENTER_VIEW_RIGHT_PIC,
	 // 标题图标 左  ，标题文字view 居中   ，功能按钮图标 右
	 ACTIONBAR_TYPE_OF_LEFT_PIC_CENTER_VIEW_RIGHT_PIC,
	 // 标题图标 左  ，标题文字view 居中   ，功能按钮字符 右
	 ACTIONBAR_TYPE_OF_LEFT_PIC_CENTER_VIEW_RIGHT_TEXT,

}
