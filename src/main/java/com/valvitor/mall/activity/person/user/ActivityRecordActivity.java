/*
 * Shows a paged list of activity records from the Agency activityLog endpoint, filtered by an
 * apply status that two tab buttons choose. initData asks for page 1 with status 0. Each tab click
 * sets the page back to 1, sets the status, reloads, and recolours both buttons. Load-more moves
 * to the next page and appends it. mPageIndex and applyStatus are shared between the click
 * handlers and the request callbacks, which run later, so the callbacks check them again before
 * they change the list.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.RecordAdapter;
import com.valvitor.mall.entity.RecordModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:活动记录页面
 */
public class ActivityRecordActivity extends SPBaseActivity implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener{
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    /**
     * RecordAdapter is built over this list, and the success callback fills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<RecordModel> recordModelList=new ArrayList<>();
    /**
     * Page of the next or current request, starting at 1. Page 1 replaces the list in the success
     * handler and any higher page is appended.
     */
    private int mPageIndex = 1;
    private RecordAdapter recordAdapter;
    private Button btReCords;
    private Button btAdopt;
    /**
     * Sent as apply_status. It starts at the int default 0, which is the submission-records tab,
     * and the adopt tab sets it to 1.
     */
    private int applyStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initWebContact();
    }

    @Override
    public void initSubViews() {
        TextView textView = (TextView) findViewById(R.id.tv_base_header_title);
        textView.setText("活动记录");
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.base_header_back);
        frameLayout.setOnClickListener(this);
        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.record_superrefreshrecyclerview);
        // Pull-to-refresh is off, so only load-more and the tab buttons trigger requests.
        superRefreshRecyclerView.setRefreshEnabled(false);
        btReCords = (Button) findViewById(R.id.bt_record_submission_records);
        btAdopt = (Button) findViewById(R.id.bt_record_adopt);
        // This activity serves as both the refresh listener and the load-more listener for the
        // list.
        superRefreshRecyclerView.initNoScrollListener(new LinearLayoutManager(this), this, this);
        recordAdapter = new RecordAdapter(this, recordModelList);
        superRefreshRecyclerView.setAdapter(recordAdapter);
        btAdopt.setOnClickListener(this);
        btReCords.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
    readactivityLog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_back:
                finish();
                break;
            case R.id.bt_record_adopt:
                // Going back to page 1 before the request makes the success handler clear the
                // other tab's rows instead of appending to them.
                mPageIndex = 1;
                applyStatus=1;
        readactivityLog();
                // The chosen button gets the theme-colour border and text and the other turns
                // grey; the submission-records case below mirrors this.
                btReCords.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_rectangle_solid_white_border_cccccc_corner50));
                btAdopt.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_rectangle_solid_white_border_appthemecolor_corner50));
                btReCords.setTextColor(ContextCompat.getColor(this,R.color.gray_CCCCCC));
                btAdopt.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                break;
            case R.id.bt_record_submission_records:
                mPageIndex = 1;
                applyStatus=0;
                readactivityLog();
                btReCords.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_rectangle_solid_white_border_appthemecolor_corner50));
                btAdopt.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_rectangle_solid_white_border_cccccc_corner50));
                btReCords.setTextColor(ContextCompat.getColor(this,R.color.app_theme_color_sysm));
                btAdopt.setTextColor(ContextCompat.getColor(this,R.color.gray_CCCCCC));
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent, and stepped back if it fails. The success
        // handler then sees a value above 1 and appends.
        mPageIndex++;
        readactivityLog();
    }

    //读取活动记录列表
    private void readactivityLog() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "activityLog");
        RequestParams params = new RequestParams();
        // Both values are sent as strings.
        params.put("page", String.valueOf(mPageIndex));
        params.put("apply_status", String.valueOf(applyStatus));
        // Records which tab this request was for, so the callbacks can compare it with the tab
        // shown when the answer arrives. For example, tapping adopt (1) and then records (0)
        // before the first reply makes that late reply compare 1 with 0, and it is ignored.
        final int status = applyStatus;
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object result) {
                hideLoadingSmallToast();
                // The spinners are stopped before the stale check, so a dropped reply still ends
                // the loading state.
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // An answer for the tab left since is dropped.
                if (status != applyStatus) {
                    return;
                }
                // A first-page reply replaces the list, so a tab switch shows only the new tab's
                // records.
                if (mPageIndex == 1) {
                    recordModelList.clear();
                }
                // A null result adds nothing, so on page 1 the list is left empty after the clear
                // above.
                if (result != null) {
                    Gson gson= new Gson();
                    // The result's string form is parsed as a JSON array of RecordModel.
                    List<RecordModel> list = gson.fromJson(result.toString(), new TypeToken<List<RecordModel>>() {
                    }.getType());
                    recordModelList.addAll(list);
                }
                recordAdapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String error, int errorCode) {
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                hideLoadingSmallToast();
                // A failed later page is asked for again by the next load-more.
                if (status == applyStatus && mPageIndex > 1) {
                    mPageIndex--;
                }
                if (!StringUtils.getInstance().isEmpty(error))
                    showFailedToast(error);
            }
        });
    }
}
