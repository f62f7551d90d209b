/*
 * Shows a paged, pull-to-refresh list of agency stores fetched from the Agency agencyList API,
 * with scanner, message and search buttons in its header. initSubView wires the recycler, the
 * adapter and the click listeners, and initData asks for the current page. onRefresh resets
 * mPageIndex to 1 and onLoadMore raises it, and both then call readAgencyList. Its callbacks stop
 * the spinners and either replace the list (page 1) or append to storeModelList, which the adapter
 * reads from. A scan result opens in a web page, and tapping a store opens its detail screen.
 */
package com.valvitor.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPSearchCommonActivity;
import com.valvitor.mall.activity.person.user.SPMessageCenterActivity;
import com.valvitor.mall.activity.person.user.WJLoginRegisterActivity;
import com.valvitor.mall.activity.shop.StoreDetailActivity;
import com.valvitor.mall.adapter.StoreFragmentAdapter;
import com.valvitor.mall.entity.StoreModel;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;
import com.valvitor.mall.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends SPBaseFragment implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener,
		StoreFragmentAdapter.OnStoreFragmentItemClickListener{

	private ImageView scannerImageView;//扫描
	private ImageView messageImageView;//消息
	private LinearLayout llSearch;//搜索框

	private SuperRefreshRecyclerView superRefreshRecyclerView;//店铺列表
	private StoreFragmentAdapter storeFragmentAdapter;
	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll. Assigning a new list would leave the adapter showing the old one.
	 */
	private List<StoreModel> storeModelList = new ArrayList<StoreModel>();

	/**
	 * One-based page number sent as "page". While it is 1, a successful response replaces the list
	 * instead of appending to it.
	 */
	private int mPageIndex = 1;
	public static StoreFragment storeFragment;

	/**
	 * Keeps one instance in a static field until it is destroyed, so every call until then returns
	 * the same fragment and its page index and list.
	 */
	public static StoreFragment newInstance() {
		if (storeFragment == null) {
			storeFragment = new StoreFragment();
		}
		return storeFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store, container, false);
		init(view);
		return view;
	}

	@Override
	public void initSubView(View view) {
		scannerImageView = (ImageView) view.findViewById(R.id.iv_fragment_store_scanner);
		messageImageView = (ImageView) view.findViewById(R.id.iv_fragment_store_message);
		llSearch = (LinearLayout) view.findViewById(R.id.ll_fragment_store_search);
		superRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.fragment_store_superrefreshrecyclerview);
		superRefreshRecyclerView.init(new LinearLayoutManager(getContext()), this, this);
		storeFragmentAdapter = new StoreFragmentAdapter(storeModelList,mActivity);
		superRefreshRecyclerView.setAdapter(storeFragmentAdapter);

		scannerImageView.setOnClickListener(this);
		messageImageView.setOnClickListener(this);
		llSearch.setOnClickListener(this);
		storeFragmentAdapter.setOnStoreFragmentItemClickListener(this);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		readAgencyList();
	}

	@Override
	public void lazyInit(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_fragment_store_scanner://扫描
				// Request code 1. onActivityResult does not check the code, so any OK result that
				// comes back to this fragment is treated as a scan.
				startActivityForResult(new Intent(getActivity(), MipcaActivityCapture.class), 1);
				break;
			case R.id.iv_fragment_store_message://消息
				if (!SPMobileApplication.getInstance().isLogined()) { // 未登录
					Intent loginIntent = new Intent(getActivity(), WJLoginRegisterActivity.class);
					// A signed-out user is sent to login with NEW_TASK and CLEAR_TOP, and the
					// early return keeps the message center from opening.
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(loginIntent);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, SPMessageCenterActivity.class));
				break;
			case R.id.ll_fragment_store_search:
				Intent intent = new Intent(getActivity(), SPSearchCommonActivity.class);
				// Tells the search screen which screen opened it.
				intent.putExtra("fromActivity", "StoreFragment");
				mActivity.startActivity(intent);
				break;
			default:
				break;
		}
	}

	//上拉加载
	@Override
	public void onLoadMore() {
		// Example: with pages 1 and 2 loaded, the index goes from 2 to 3 before the request. If
		// that request fails, the failure callback sets it back to 2.
		mPageIndex++;
		readAgencyList();
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		// Setting the index to 1 makes the success callback clear the list before adding the new
		// rows.
		mPageIndex = 1;
		readAgencyList();
	}

	/**
	 * 获取区域代理列表
	 */
	private void readAgencyList(){
		String url = SPMobileHttptRequest.getRequestUrl("api", "Agency", "agencyList");
		RequestParams params = new RequestParams();
		params.put("page",mPageIndex);
		SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
			@Override
			public void onRespone(String msg, Object data) {
				hideLoadingSmallToast();
				superRefreshRecyclerView.setRefreshing(false);
				superRefreshRecyclerView.setLoadingMore(false);

				// The list is cleared here, once the response has arrived, so old rows stay
				// visible while a refresh is in flight and are still there after a failed refresh.
				if(mPageIndex == 1){
					storeModelList.clear();
				}
				if(data != null){
					// The string form of data is parsed as a JSON array of StoreModel. An empty
					// page adds nothing but leaves mPageIndex raised, so the next load-more asks
					// for the page after it.
					List<StoreModel> tmpList = new Gson().fromJson(data.toString(),new TypeToken<List<StoreModel>>(){}.getType());
					if(tmpList.size() > 0)
						storeModelList.addAll(tmpList);
				}
				// Runs even when nothing was added, so a refresh that cleared the list still
				// redraws it.
				storeFragmentAdapter.notifyDataSetChanged();
			}
		},new SPFailuredListener() {
			@Override
			public void onRespone(String msg, int errCode) {
				// Both spinners are stopped on failure as well, so neither stays visible.
				hideLoadingSmallToast();
				superRefreshRecyclerView.setRefreshing(false);
				superRefreshRecyclerView.setLoadingMore(false);
				// A failed load-more gives its page back, so the next one asks for it again.
				if(mPageIndex > 1){
					mPageIndex--;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled. The scanned text under "resultString" goes through
		// SPUtils.returnHaveHttpoHttps and is passed as "web_url".
		if (resultCode == Activity.RESULT_OK) {
			String scannerResult = data.getStringExtra("resultString");
			Intent intent = new Intent(mActivity, SPCommonWebActivity.class);
			intent.putExtra("web_url", SPUtils.returnHaveHttpoHttps(scannerResult));
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets go of the destroyed activity; the next call to newInstance makes a new fragment.
		if (storeFragment == this) {
			storeFragment = null;
		}
	}

	@Override
	public void onStoreItemClick(StoreModel storeModel) {
		Intent intent = new Intent(mActivity, StoreDetailActivity.class);
		// StoreDetailActivity receives the agency id and name under these extra keys.
		intent.putExtra("agency_id",storeModel.getAgency_id());
		intent.putExtra("agency_name",storeModel.getAgency_name());
		startActivity(intent);
	}
}
