package com.pelmetro.gxcf.activity.house;

import android.app.Activity;

//预约看房
public class OrderSeeHouse extends Activity {
}
