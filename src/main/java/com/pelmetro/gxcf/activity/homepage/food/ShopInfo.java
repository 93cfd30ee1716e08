package com.pelmetro.gxcf.activity.homepage.food;

import android.app.Activity;

//商铺详情
public class ShopInfo extends Activity {
}
