/*
 * Lets the user apply for an activity. A header with a theme field and start and end time pickers
 * sits above a two-column grid of goods, which loads page by page from the Agency selectGoods
 * endpoint. Tapping an item toggles its checked flag. The commit button checks the header fields,
 * collects the pool ids of the checked items into poolIdList, and posts them with the theme and
 * times to the Agency applyActivity endpoint. On success it opens
 * ApplicationActivitiesSuccessActivity and closes this one. mPageIndex is shared between the load
 * handlers and the request callbacks.
 */
package com.valvitor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.ApplicationActivitiesAdapter;
import com.valvitor.mall.adapter.HomeFragmentOneHeaderLeftRightVerticatDecoration;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.model.ActivityModel;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.datepicker.CustomDatePicker;
import com.valvitor.mall.widget.datepicker.DateFormatUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:活动申请
 */
public class ApplicationActivitiesActivity extends SPBaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ApplicationActivitiesAdapter.OnApplicationItemClickListener {
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private int mPageIndex = 1;
    private ApplicationActivitiesAdapter activitiesAdapter;
    /**
     * Holds the goods together with their checked state. The adapter is built over it, and the
     * submit step reads the selection back from it.
     */
    private List<ActivityModel> activityModelList = new ArrayList<>();
    private FrameLayout baseBackFrameLayout;
    private Button btCommit;
    private EditText etThemename;
    private ConstraintLayout cslStarttime;
    private ConstraintLayout cslEndtime;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    /**
     * Only the most recent picker is held. Each tap on a time field creates a new one, and
     * onDestroy releases only this last one.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Lower bound for both pickers. It is taken when the activity is created, so the earliest time
     * on offer is the moment the page opened.
     */
    long beginTimestamp = System.currentTimeMillis();
    /**
     * Upper bound for both pickers, parsed once from the constant string.
     */
    long endTimestamp = DateFormatUtils.str2Long("2025-01-01 18:00", false);
    /**
     * Rebuilt from the checked items on every commit. readApplyActivity relies on it holding at
     * least one id.
     */
    private List<String> poolIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_activities);
        setBaseHeader();

    }

    @Override
    public void initSubViews() {
        // The header is built first so that etThemename and the time views exist before the touch
        // and click listeners below use them.
        View view = createHeaderView();
        superRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.application_activities_superrefresh_recyclerview);
        baseBackFrameLayout = (FrameLayout) findViewById(R.id.base_header_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_base_header_title);
        tvTitle.setText("申请活动");
        btCommit = (Button) findViewById(R.id.bt_application_activities_commit);
        activitiesAdapter = new ApplicationActivitiesAdapter(this, activityModelList);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        superRefreshRecyclerView.setRefreshEnabled(false);
        superRefreshRecyclerView.initNoScrollListener(gridLayoutManager, this, this);
        HomeFragmentOneHeaderLeftRightVerticatDecoration decoration = new HomeFragmentOneHeaderLeftRightVerticatDecoration(12, 12);
        superRefreshRecyclerView.addItemDecoration(decoration);

        //  使用 SmartRecycleAdapter
        SmartRecyclerAdapter adapter = new SmartRecyclerAdapter(activitiesAdapter);
        // The header is attached to the SmartRecyclerAdapter wrapper, and the list shows that
        // wrapper rather than ApplicationActivitiesAdapter directly.
        adapter.setHeaderView(view);
        superRefreshRecyclerView.setAdapter(adapter);
        superRefreshRecyclerView.getRecyclerView().setFocusable(false);
        superRefreshRecyclerView.getRecyclerView().setFocusableInTouchMode(false);
        superRefreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        activitiesAdapter.setOnApplicationItemClickListener(this);
        btCommit.setOnClickListener(this);
        baseBackFrameLayout.setOnClickListener(this);
        // Touching the list takes focus away from the theme field. Returning false lets the touch
        // still reach the list for scrolling and item clicks.
        superRefreshRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etThemename.clearFocus();
                return false;
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The first page is loaded with mPageIndex at 1.
        readSelectGoods();
    }

    //添加头部布局
    private View createHeaderView() {
        // The view is inflated with a null parent, so the layout params set just below are the
        // ones it keeps.
        View viewHeader = getLayoutInflater().inflate(R.layout.view_header_application_activities, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHeader.setLayoutParams(lp);
        etThemename = (EditText) viewHeader.findViewById(R.id.et_view_header_application_activites_themename);
        cslStarttime = (ConstraintLayout) viewHeader.findViewById(R.id.csl_view_header_application_activities_starttime);
        cslEndtime = (ConstraintLayout) viewHeader.findViewById(R.id.csl_view_header_application_activities_endtime);
        tvTimeStart = (TextView) viewHeader.findViewById(R.id.tv_view_header_application_activities);
        tvTimeEnd = (TextView) viewHeader.findViewById(R.id.tv_view_header_application_time_end_activities);
        cslStarttime.setOnClickListener(this);
        cslEndtime.setOnClickListener(this);
        return viewHeader;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_back:
                finish();
                break;
            case R.id.bt_application_activities_commit:
                // Checks run in this order: theme, start time, end time, an end not before the
                // start, then at least one chosen item. The first failure shows a toast and stops
                // the submit.
                if (StringUtils.getInstance().isEmpty(etThemename.getText().toString())) {
                    showToast("请填写活动主题");
                    return;
                }
                // The time fields stay empty until a picker writes into them.
                if (StringUtils.getInstance().isEmpty(tvTimeStart.getText().toString())) {
                    showToast("请输入开始时间");
                    return;
                }
                if (StringUtils.getInstance().isEmpty(tvTimeEnd.getText().toString())) {
                    showToast("请输入结束时间");
                    return;
                }
                // Both read "yyyy-MM-dd HH:mm", so the strings compare as the times do.
                if (tvTimeEnd.getText().toString().compareTo(tvTimeStart.getText().toString()) < 0) {
                    showToast("结束时间不能早于开始时间");
                    return;
                }
                // Clearing first means a second tap after a failed submit does not send the same
                // ids twice.
                poolIdList.clear();
                for (ActivityModel activityModel : activityModelList
                ) {
                    if (activityModel.isChecked()) {
                        // For example, checked items with pool ids 5 and 9 give ["5", "9"].
                        poolIdList.add(String.valueOf(activityModel.getPool_id()));
                    }
                }
                if (poolIdList.size() <= 0) {
                    showToast("请选择活动商品");
                } else {
                    // The loading indicator shown here is hidden by either callback of
                    // readApplyActivity.
                    showLoadingSmallToast();
                    readApplyActivity();
                }
                break;
            case R.id.csl_view_header_application_activities_endtime:
                etThemename.clearFocus();
                // The chosen time is written to the end field in the same long2Str format as the
                // start field, which the string comparison above depends on. The choice is limited
                // to the span from beginTimestamp to endTimestamp.
                customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        tvTimeEnd.setText(DateFormatUtils.long2Str(timestamp, true));
                    }
                }, beginTimestamp, endTimestamp);
                // 允许点击屏幕或物理返回键关闭
                customDatePicker.setCancelable(true);
                // 显示时和分
                customDatePicker.setCanShowPreciseTime(true);
                // 不允许循环滚动
                customDatePicker.setScrollLoop(false);
                // 允许滚动动画
                customDatePicker.setCanShowAnim(true);
                // The picker opens at the current time.
                customDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), true));
                break;
            case R.id.csl_view_header_application_activities_starttime:
                etThemename.clearFocus();
                // Set up the same way as the end-time picker, but it writes into tvTimeStart.
                customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        tvTimeStart.setText(DateFormatUtils.long2Str(timestamp, true));
                    }
                }, beginTimestamp, endTimestamp);
                // 允许点击屏幕或物理返回键关闭
                customDatePicker.setCancelable(true);
                // 显示时和分
                customDatePicker.setCanShowPreciseTime(true);
                // 不允许循环滚动
                customDatePicker.setScrollLoop(false);
                // 允许滚动动画
                customDatePicker.setCanShowAnim(true);
                customDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), true));
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent, and the failure handler steps it back.
        mPageIndex++;
        readSelectGoods();

    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success handler replace the whole list.
        mPageIndex = 1;
        readSelectGoods();

    }

    //读取可选的活动商品列表
    private void readSelectGoods() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "selectGoods");
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(mPageIndex));
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object result) {
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                hideLoadingSmallToast();
                // Replacing the list on page 1 also drops any checked state held by the old items.
                if (mPageIndex == 1) {
                    activityModelList.clear();
                }
                if (result != null) {
                    Gson gson = new Gson();
                    List<ActivityModel> list = gson.fromJson(result.toString(), new TypeToken<List<ActivityModel>>() {
                    }.getType());
                    // An empty page leaves the list as it was.
                    if (list.size() > 0) {
                        activityModelList.addAll(list);
                    }
                }
                activitiesAdapter.notifyDataSetChanged();

            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String error, int errorCode) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // A failed later page is asked for again by the next load-more.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                if (!StringUtils.getInstance().isEmpty(error)) {
                    showFailedToast(error);
                }
            }

        });
    }

    @Override
    public void onApplicationItem(ActivityModel activityModel) {
        etThemename.clearFocus();
        // Flips the checked flag on the model itself and redraws every item.
        if (activityModel.isChecked()) {
            activityModel.setChecked(false);
        } else {
            activityModel.setChecked(true);
        }
        activitiesAdapter.notifyDataSetChanged();
    }

    //提交申请
    private void readApplyActivity() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "applyActivity");
        RequestParams params = new RequestParams();
        // The theme and the times are sent as the text shown in the fields.
        params.put("theme", etThemename.getText().toString());
        params.put("start_time", tvTimeStart.getText().toString());
        params.put("end_time", tvTimeEnd.getText().toString());
        // Joins the ids with commas and then drops the trailing one: ["5", "9"] becomes "5,9," and
        // then "5,9". An empty list would give a length of -1 in substring and throw, so commit
        // calls this only after its size check.
        String poolIds = "";
        for (String id : poolIdList
        ) {
            poolIds=poolIds+id+",";
        }
        poolIds=poolIds.substring(0,poolIds.length()-1);
        params.put("pool_ids",poolIds);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object result) {
                hideLoadingSmallToast();
                // Finishing after opening the success page means Back does not return to the
                // filled-in form.
                Intent intent=new Intent(ApplicationActivitiesActivity.this,ApplicationActivitiesSuccessActivity.class);
                startActivity(intent);
                finish();
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String error, int errorCode) {
                // A failure leaves the form and the selection in place, so the user can submit
                // again.
                hideLoadingSmallToast();
                if (error != null)
                    showFailedToast(error);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A picker exists only if a time field was tapped at least once.
        if (customDatePicker!=null){
            customDatePicker.onDestroy();
        }

    }
}
