package com.pelmetro.gxcf.activity.shoppingcart;

import android.app.Activity;

//购物车结算
public class SubmitShoppingcart extends Activity {
}
