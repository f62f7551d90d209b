/*
 * Shows the user's red-envelope records in a paged vertical list, a horizontal strip of account
 * rewards and a remaining-count label, and broadcasts when an envelope is in progress. initData
 * starts two independent requests: user_envelope fills both lists and the count, and envelope_list
 * checks the first listed envelope. The page counter p is shared by onRefresh, onLoadMore and the
 * failure handler. Every user_envelope response or failure stops both the refresh and the
 * load-more indicators.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.adapter.RedEnvelopesReocderAdapter;
import com.valvitor.mall.adapter.RedEnvelopesRewardRecoderAdapter;
import com.valvitor.mall.entity.EnvelopeModel;
import com.valvitor.mall.entity.EnvelopeModelChild;
import com.valvitor.mall.entity.UserAccountRewardModel;
import com.valvitor.mall.entity.UserRecoderChildModel;
import com.valvitor.mall.entity.UserRecoderModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.ScreentUtil;
import com.valvitor.mall.utils.StringUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopesRecoderActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private RedEnvelopesReocderAdapter adapter;
    SuperRefreshRecyclerView refreshRecyclerView;
    private TextView releaseNum;
    /**
     * Page number sent as "p". It starts at 1, is reset to 1 by onRefresh, is raised by onLoadMore
     * and is lowered again when that request fails.
     */
    private int  p=1;

    /**
     * Backing list of the reward strip. It is cleared and refilled in place, and then the reward
     * adapter is notified.
     */
    private List<UserAccountRewardModel> userAccountRewardModelList=new ArrayList<UserAccountRewardModel>();
    private RedEnvelopesRewardRecoderAdapter redEnvelopesRewardRecoderAdapter;
    /**
     * Backing list of the record list, filled in place from the response's list in the same way.
     */
    private List<UserRecoderChildModel> list=new ArrayList<UserRecoderChildModel>();
    /**
     * Holds the first envelope from envelope_list while its status is 1, and null otherwise;
     * sendBrocast attaches it when it is set.
     */
    private EnvelopeModelChild envelopeModelChild=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelopes_recoder);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        releaseNum = (TextView) findViewById(R.id.tv_red_envelopes_recoder_cishu);

        int screenWidth= ScreentUtil.getInstance().getScreenWidth(this);
        // Each reward item gets a third of the screen width, e.g. a 1080 px screen gives 360 px.
        int rewardWidth=screenWidth/3;

        recyclerView = (RecyclerView) findViewById(R.id.red_envelopes_recoder_recyclerview);
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(this,0,LinearLayoutManager.HORIZONTAL);
        // Items away from the center fade down to half opacity.
        scaleLayoutManager.setMinAlpha(0.5f);
        recyclerView.setLayoutManager(scaleLayoutManager);

        //设置Adapter
        redEnvelopesRewardRecoderAdapter = new RedEnvelopesRewardRecoderAdapter( userAccountRewardModelList, this,rewardWidth);
        recyclerView.setAdapter( redEnvelopesRewardRecoderAdapter);
        //添加滚动辅助定位
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(recyclerView);

        refreshRecyclerView = (SuperRefreshRecyclerView)this.findViewById(R.id.red_envelopes_recoder_superrefreshrecyclerview);


        adapter = new RedEnvelopesReocderAdapter(list, this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Passes this activity as both listeners; onRefresh and onLoadMore below each issue a
        // user_envelope request.
        refreshRecyclerView.init(manager,this, this);
        refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Only the user_envelope callbacks hide this toast; envelope_list never touches it.
        showLoadingSmallToast();

        readuserenvelope();
        readEnvelopeList();
    }

    private void readuserenvelope()
    {
        String url= SPMobileHttptRequest.getRequestUrl("api","Envelope","user_envelope");
        RequestParams params = new RequestParams();
        params.put("p", String.valueOf(p));
        // Captures the requested page so the response is judged by the page it asked for, even if
        // p changes before it arrives. For example, a page-2 response still appends after a
        // refresh has reset p to 1.
        final int page = p;
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);

                UserRecoderModel userRecoderModel=new Gson().fromJson(data.toString(),UserRecoderModel.class);

                //剩余次数
                releaseNum.setText(String.format("剩余次数:%s",StringUtils.getInstance().isEmptyValue(String.valueOf(userRecoderModel.getNum()))));

                // Page 1 replaces both lists, so a refresh never duplicates rows; later pages
                // append.
                if(page==1)
                {
                    list.clear();
                    userAccountRewardModelList.clear();
                }

                //用户的红包记录
                if (userRecoderModel.getList()!=null&&userRecoderModel.getList().size()>0)
                {
                    list.addAll(userRecoderModel.getList());
                }


                // A null or empty account_list leaves the strip unchanged, so rewards from earlier
                // pages remain.
                if(userRecoderModel.getAccount_list()!=null&&userRecoderModel.getAccount_list().size()>0)
                {
                    userAccountRewardModelList.addAll(userRecoderModel.getAccount_list());
                }


                // Both adapters are notified whether or not anything was added, so a page-1
                // response with no data shows empty lists.
                redEnvelopesRewardRecoderAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // A failed page is asked for again by the next load-more.
                if(p>1)
                {
                    // For example, load-more moved p from 2 to 3 and failed; p returns to 2, so
                    // the next load-more requests 3 again.
                    p--;
                }
            }
        });
    }


    //请求是否有红包在进行中
    private void readEnvelopeList()
    {
        // Sends no parameters, and only the first entry of the returned list is examined.
        String url = SPMobileHttptRequest.getRequestUrl("api", "Envelope", "envelope_list");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {

                if(data!=null)
                {
                    EnvelopeModel envelopeModel=new Gson().fromJson(data.toString(),EnvelopeModel.class);
                    // Only the first envelope is kept, and only while its status is 1; any other
                    // status or an empty list resets the field to null.
                    if(envelopeModel.getList()!=null&&envelopeModel.getList().size()>0)
                    {
                        envelopeModelChild = envelopeModel.getList().get(0);
                        //1进行中
                        if(envelopeModelChild.getStatus()==1)
                        {
                            sendBrocast();
                        }else {
                            envelopeModelChild=null;
                        }
                    }else {
                        envelopeModelChild=null;
                    }

                }
            }
        }, new SPFailuredListener() {
            // Failures are ignored: no toast is shown and envelopeModelChild keeps its previous
            // value.
            @Override
            public void onRespone(String msg, int errorNo) {
            }
        });
    }

    private void sendBrocast()
    {
        // Receivers must register for the action "start_red_envelopes". LocalBroadcastManager
        // delivers it only within this app's process.
        Intent intent = new Intent("start_red_envelopes");
        if(envelopeModelChild!=null)
        {
            Bundle bundle=new Bundle();
            // The envelope travels as a one-element ArrayList under "EnvelopeModelChildList".
            // Without an envelope, the intent is sent with no extras.
            bundle.putSerializable("EnvelopeModelChildList",new ArrayList<>(java.util.Collections.singletonList(envelopeModelChild)));
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onLoadMore() {
        p=p+1;
        readuserenvelope();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response clear both lists before adding.
        p=1;
        readuserenvelope();
    }
}
