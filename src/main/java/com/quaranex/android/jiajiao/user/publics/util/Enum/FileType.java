package com.quaranex.android.jiajiao.user.publics.util.Enum;

/**
 * 文件的分类，或者文件来源的分类
 */
public enum FileType {  
	 //图片
	 image,
	 //音频文件
	 audio
}
