package com.pelmetro.gxcf.activity.login;

import com.pelmetro.gxcf.utils.StaticData;

//接口地址
public class LoginSecret {
	// 搜索接口，后接关键字和"&&zid="
	public static String SearchPath = StaticData.SERVER + "/search?keyword=";
}
