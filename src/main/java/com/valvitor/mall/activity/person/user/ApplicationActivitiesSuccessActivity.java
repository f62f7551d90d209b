/*
 * Confirmation screen shown after an activity application is submitted. Its only action is a
 * button that closes the screen and opens ActivityRecordActivity, and its three init hooks are
 * empty.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

/**
 * 描述:申请活动成功页面
 */
public class ApplicationActivitiesSuccessActivity extends SPBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_activities_success);
        //设置头部
        setBaseHeader();
        //设置头部标题
        setTitle("申请活动");
        //查看活动记录按钮
        findViewById(R.id.bt_application_activities_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means pressing Back on the record list does not return to this
                // confirmation.
                finish();
                Intent intent=new Intent(ApplicationActivitiesSuccessActivity.this,ActivityRecordActivity.class);
                startActivity(intent);
            }
        });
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
