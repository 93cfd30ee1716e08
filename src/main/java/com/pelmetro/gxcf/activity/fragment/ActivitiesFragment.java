package com.pelmetro.gxcf.activity.fragment;

import android.support.v4.app.Fragment;

//活动
public class ActivitiesFragment extends Fragment {
}
