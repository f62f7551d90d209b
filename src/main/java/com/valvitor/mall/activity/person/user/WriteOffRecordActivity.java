/*
 * Shows a pickup point's write-off records in a paged list with two tabs, which map to a
 * pickup_status of 0 or 1. initData, the two tab buttons and the refresh and load-more callbacks
 * each set mPageIndex and applyStatus and then call readactivityLog, which posts both to the
 * verificationLog endpoint. Its success handler fills the shared writeOffRecordModelList that the
 * adapter was built on, replacing it on page 1 and appending on later pages. It drops any answer
 * for a tab the user has since left.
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
import com.valvitor.mall.adapter.WriteOffRecordAdapter;
import com.valvitor.mall.entity.WriteOffRecordModel;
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
 * 核销点-》核销纪录
 */

public class WriteOffRecordActivity extends SPBaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private FrameLayout frlBack;
    private TextView tvTitle;
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private WriteOffRecordAdapter writeOffReordAdapter;
    /**
     * Shared with the adapter, which receives this same list object in initSubViews; in this class
     * it is only cleared and refilled, never reassigned, so notifyDataSetChanged shows the new
     * rows.
     */
    List<WriteOffRecordModel> writeOffRecordModelList = new ArrayList<WriteOffRecordModel>();

    private Button btRecords;  //提交记录按钮
    private Button btAdopt;  //被采纳按钮

    /**
     * Page asked for next: starts at 1, is reset to 1 on every tab switch or refresh, is raised by
     * load-more and is lowered again when a later page fails.
     */
    private int mPageIndex = 1;
    /**
     * Tab shown, 0 for the submission-records tab and 1 for the adopted tab; it is sent as
     * pickup_status and checked by readactivityLog's handlers to drop stale answers.
     */
    private int applyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off_record);
        initWebContact();
    }

    @Override
    public void initSubViews() {

        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.write_off_record_superrefreshrecyclerview);
        superRefreshRecyclerView.setRefreshEnabled(false);//设置下拉刷新
        // This activity is passed as both the refresh and the load-more listener, which ties the
        // widget's events to onRefresh and onLoadMore below.
        superRefreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        writeOffReordAdapter = new WriteOffRecordAdapter(writeOffRecordModelList, this);
        superRefreshRecyclerView.setAdapter(writeOffReordAdapter);

        frlBack = (FrameLayout) findViewById(R.id.base_header_back);
        tvTitle = (TextView) findViewById(R.id.tv_base_header_title);
        btRecords = (Button) findViewById(R.id.bt_write_off_record_submission_records);
        btAdopt = (Button) findViewById(R.id.bt_write_off_record_adopt);

        btAdopt.setOnClickListener(this);
        btRecords.setOnClickListener(this);

        tvTitle.setText("核销记录");
        frlBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The screen opens on the submission-records tab, first page.
        mPageIndex = 1;
        applyStatus = 0;
        readactivityLog();

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_header_back:
                finish();
                break;
            case R.id.bt_write_off_record_adopt:
                // Switching tabs restarts paging, and the request goes out before the button
                // styles swap; an answer still pending for the other tab is dropped by the status
                // check in the success handler.
                mPageIndex = 1;
                applyStatus = 1;
                readactivityLog();
                // Mirrors the other case: the selected button gets the theme-color border and
                // text, and the other gets the gray ones.
                btRecords.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rectangle_solid_white_border_cccccc_corner50));
                btAdopt.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rectangle_solid_white_border_appthemecolor_corner50));

                btRecords.setTextColor(ContextCompat.getColor(this, R.color.gray_CCCCCC));
                btAdopt.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));

                break;
            case R.id.bt_write_off_record_submission_records:
                mPageIndex = 1;
                applyStatus = 0;
                readactivityLog();
                btRecords.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rectangle_solid_white_border_appthemecolor_corner50));
                btAdopt.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rectangle_solid_white_border_cccccc_corner50));
                btRecords.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_sysm));
                btAdopt.setTextColor(ContextCompat.getColor(this, R.color.gray_CCCCCC));

                break;
        }
    }


    private void readactivityLog() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "verificationLog");
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(mPageIndex));
        params.put("pickup_status", String.valueOf(applyStatus));
        // Snapshot of the tab at request time. Example: a request goes out with 0, the user taps
        // the adopted tab (applyStatus 1) before it answers, so 0 != 1 and the answer is ignored.
        final int status = applyStatus;
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String result, Object object) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // An answer for the tab left since is dropped.
                if (status != applyStatus) {
                    return;
                }
                // The clear depends on mPageIndex when the answer arrives, not when the request
                // was sent, so a first page replaces the list and later pages add to it.
                if (mPageIndex == 1) {
                    writeOffRecordModelList.clear();
                }
                if (object != null) {
                    Gson gson = new Gson();
                    // The body is parsed as a JSON array of records; an empty array adds nothing,
                    // leaving the list cleared if this was page 1.
                    List<WriteOffRecordModel> records = gson.fromJson(object.toString(), new TypeToken<List<WriteOffRecordModel>>() {
                    }.getType());
                    if (records.size() > 0) {
                        writeOffRecordModelList.addAll(records);
                    }
                }
                // Runs even for a null body, so a page-1 clear is always shown.
                writeOffReordAdapter.notifyDataSetChanged();

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorNo) {
                // Both loading indicators are stopped on failure too, so a failed page does not
                // leave the list stuck loading, and a failed later page is asked for again by the
                // next load-more. An empty message shows no toast.
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // Only the current tab's counter is rolled back, so a failure from a tab left
                // since leaves the new tab's count alone. Example: page 3 fails, mPageIndex drops
                // to 2, and the next load-more asks for 3 again.
                if (status == applyStatus && mPageIndex > 1) {
                    mPageIndex -= 1;
                }
                hideLoadingSmallToast();
                // 各种错误返回
                if (!StringUtils.getInstance().isEmpty(message)) {
                    showFailedToast(message);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        // The increment assumes the previous page arrived; if this request fails, the failure
        // handler undoes it.
        mPageIndex += 1;
        readactivityLog();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 on the current tab; the success handler clears the list when the
        // answer comes.
        mPageIndex = 1;
        readactivityLog();
    }
}
