/*
 * Launch screen that asks the server for the home goods positions and then always moves on to the
 * main screen. init() runs initData, which posts an empty form to api/index/goods_position. The
 * success callback parses the returned data as a list of GoodsItemModel and copies the name and
 * background colour of the report_area entry into the intent before opening SPMainActivity and
 * finishing. The failure callback opens the same screen with no extras, so the app starts whether
 * or not the request succeeds.
 */
package com.valvitor.mall;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.entity.GoodsItemModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;

import java.util.List;

/**
 * 启动页: reads the report_area entrance of the home grid and opens the main screen with its name
 * and colour (rePortAreaTitle, rePortAreaBgColor), or without them when the request fails.
 */
public class SPLaunchActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so init() finds no header views and only runs the three init steps.
        init();
    }

    @Override
    public void initSubViews() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Built before the request so both callbacks share it; extras are added only on success.
        Intent intent = new Intent(this, SPMainActivity.class);
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "index", "goods_position");
        SPBaseRequest.postRequest(requestUrl, new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                if (obj != null) {
                    List<GoodsItemModel> tempList = new Gson().fromJson(obj.toString(), new TypeToken<List<GoodsItemModel>>() {
                    }.getType());
                    // Every entry is checked, so if several carry report_area the last one's name
                    // and colour win; with none, the intent goes out without extras.
                    for (GoodsItemModel goodsItemModel : tempList) {
                        if ("report_area".equals(goodsItemModel.getSign())) {
                            intent.putExtra("rePortAreaTitle", goodsItemModel.getName());
                            intent.putExtra("rePortAreaBgColor", goodsItemModel.getBgcolor());
                        }
                    }
                }
                startActivity(intent);
                // Finishing keeps the launch screen out of the back stack.
                finish();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String result, int code) {
                startActivity(intent);
                finish();
            }
        });
    }
}
