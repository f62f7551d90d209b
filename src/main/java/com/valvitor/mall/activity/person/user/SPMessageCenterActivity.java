/*
 * Shows the 消息中心 screen with its own layout, base header and title. All three init hooks of
 * SPBaseActivity are empty here, so the screen holds only what its layout defines.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 消息中心
 */
public class SPMessageCenterActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setBaseHeader();
        setTitle("消息中心");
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
