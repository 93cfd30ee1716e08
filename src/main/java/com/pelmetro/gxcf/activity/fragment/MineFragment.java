package com.pelmetro.gxcf.activity.fragment;

import android.support.v4.app.Fragment;

//我的
public class MineFragment extends Fragment {
}
