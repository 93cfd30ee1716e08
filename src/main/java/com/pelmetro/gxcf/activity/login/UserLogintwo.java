package com.pelmetro.gxcf.activity.login;

import android.app.Activity;

//登录
public class UserLogintwo extends Activity {
}
