/*
 * Shows a screen titled 参与记录 on the shared header-text layout; onCreate only sets the layout,
 * header and title, and the three init hooks are empty, so nothing is loaded or shown below the
 * header.
 */
package com.valvitor.mall.activity.shop;

import android.os.Bundle;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 参与记录
 */
public class AttendanceRecordActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_text);
        setBaseHeader();
        setTitle("参与记录");
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
