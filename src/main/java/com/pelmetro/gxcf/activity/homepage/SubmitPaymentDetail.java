package com.pelmetro.gxcf.activity.homepage;

import android.app.Activity;

//提交订单
public class SubmitPaymentDetail extends Activity {
}
