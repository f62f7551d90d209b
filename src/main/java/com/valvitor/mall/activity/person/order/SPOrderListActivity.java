/*
 * Shows a paged, pull-to-refresh list of orders, or of store orders when isStoreOrder is set, and
 * turns row actions into navigation, dialogs and order requests. onCreate registers a receiver for
 * order-change and comment-change broadcasts, then calls the base class init. initSubViews sets up
 * the list and adapter, and initData reads the intent and loads page one. The adapter reports row
 * actions by sending Messages to mHandler, whose what code picks the action, and the cancel and
 * receive confirmations return through clickOk with the same code that was passed to
 * showConfirmDialog. refreshData replaces orders and loadMoreData appends to it; both share
 * pageIndex and run dealModel before the adapter gets the list.
 */
package com.valvitor.mall.activity.person.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPStringUtils;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.activity.common.SPOrderBaseActivity;
import com.valvitor.mall.activity.shop.SPStoreHomeActivity;
import com.valvitor.mall.activity.shop.StoreOrderDetailActivity;
import com.valvitor.mall.adapter.ListDividerItemDecorationV2;
import com.valvitor.mall.adapter.SPOrderListAdapter;
import com.valvitor.mall.common.SPMobileConstants;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.http.person.SPPersonRequest;
import com.valvitor.mall.http.person.SPUserRequest;
import com.valvitor.mall.model.SPProduct;
import com.valvitor.mall.model.order.SPOrder;
import com.valvitor.mall.utils.SPConfirmDialog;
import com.valvitor.mall.utils.SPOrderUtils;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.valvitor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's refresh and load-more callbacks, the confirm dialog callback and the
 * adapter's product callbacks, so this activity is passed as each of them in initSubViews and in
 * the dialog calls.
 */
public class SPOrderListActivity extends SPOrderBaseActivity
        implements OnRefreshListener, OnLoadMoreListener,
        SPConfirmDialog.ConfirmDialogListener,
        SPOrderListAdapter.OnProductClickListener {

    @BindView(R.id.super_recyclerview)
    SuperRefreshRecyclerView refreshRecyclerView;
    private SPOrderListAdapter mAdapter;
    /**
     * Starts as an empty list; refreshData swaps in the response list and loadMoreData appends to
     * whatever list is here.
     */
    private List<SPOrder> orders = new ArrayList<>();
    private SPOrderUtils.OrderStatus orderStatus;
    /**
     * 1-based page number sent as p: refreshData sets it to 1 and loadMoreData increments it.
     */
    private int pageIndex;
    /**
     * Set by the handler just before the cancel, confirm-receive and cancel-detail flows, and read
     * later in clickOk and toExchange, so it always holds the order whose action was tapped last.
     */
    private SPOrder currentSelectOrder;
    private OrderChangeReceiver mReceiver;
    /**
     * Read from the intent in initData. When true, requests send prom_type 8 instead of type, row
     * taps open StoreOrderDetailActivity, and a fixed title is shown.
     */
    private boolean isStoreOrder;

    /**
     * Receives row actions from SPOrderListAdapter, which gets this handler in initSubViews. For
     * every code except 140, msg.obj is the tapped SPOrder; for 140 it is a store id whose text
     * must parse as an int.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    if (isStoreOrder) {
                        Intent intent = new Intent(SPOrderListActivity.this, StoreOrderDetailActivity.class);
                        intent.putExtra("orderId", ((SPOrder) msg.obj).getOrderID());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SPOrderListActivity.this, SPOrderDetailActivity.class);
                        intent.putExtra("orderId", ((SPOrder) msg.obj).getOrderID());
                        startActivity(intent);
                    }

                    break;
                case 669:
                    lookShopping((SPOrder) msg.obj);
                    break;
                case 666:
                    currentSelectOrder = (SPOrder) msg.obj;
                    cancelOrder();
                    break;
                case 667:
                    SPMobileApplication application = SPMobileApplication.getInstance();
                    application.fellBack = 3;
                    // The order is marked non-virtual, and the application-wide fellBack field is
                    // set, before gotoPay from the base activity runs.
                    SPOrder order = (SPOrder) msg.obj;
                    order.setVirtual(false);
                    gotoPay(order);
                    break;
                case 668:
                    currentSelectOrder = (SPOrder) msg.obj;
                    confirmReceive();
                    break;
                case 703:
                    currentSelectOrder = (SPOrder) msg.obj;
                    checkTokenPastDue();
                    break;
                case 701:
                    connectSaller((SPOrder) msg.obj);
                    break;
                case 140:
                    Intent intent = new Intent(SPOrderListActivity.this, SPStoreHomeActivity.class);
                    // Integer.parseInt throws NumberFormatException if the store id text is not a
                    // plain integer.
                    intent.putExtra("storeId", Integer.parseInt(msg.obj.toString()));
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, "订单列表");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        ButterKnife.bind(this);
        // Either broadcast triggers refreshData through OrderChangeReceiver. onDestroy unregisters
        // the receiver, so each registration made here has a matching removal.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvitor.malls.order_change");
        filter.addAction("com.valvitor.malls.comment_change");
        mReceiver = new OrderChangeReceiver();
        registerReceiver(mReceiver, filter);
        // Called after ButterKnife.bind, so refreshRecyclerView is already set when the overrides
        // below use it.
        super.init();
    }

    @Override
    public void initSubViews() {
        View emptyView = findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);
        refreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        refreshRecyclerView.addItemDecoration(new ListDividerItemDecorationV2(10, getResources().getDrawable(R.drawable.divider_grid_product_list)));
        refreshRecyclerView.setRefreshEnabled(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        // The adapter gets mHandler for row actions and this activity for the applyReturn and
        // checkReturn callbacks.
        mAdapter = new SPOrderListAdapter(this, mHandler, this);
        refreshRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // A missing orderStatus extra is read as 0 and still passed to getOrderStatusByValue; all
        // is used only when there is no intent.
        if (getIntent() != null) {
            orderStatus = SPOrderUtils.getOrderStatusByValue(getIntent().getIntExtra("orderStatus", 0));
        } else {
            orderStatus = SPOrderUtils.OrderStatus.all;
        }
        isStoreOrder = getIntent().getBooleanExtra("isStoreOrder", false);
        String orderTitle = SPOrderUtils.getOrderTitlteWithOrderStatus(orderStatus);
        // For store orders a fixed title replaces the status-based one, even though orderTitle is
        // computed either way.
        if (isStoreOrder) {
            setTitle("门店订单");
        } else {
            setTitle(orderTitle);
        }
        refreshData();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Always restarts at page 1. Example: after pages 1 to 3 are loaded, a pull to refresh sends
     * p=1 and a non-empty reply replaces all three pages with page 1.
     */
    public void refreshData() {
        pageIndex = 1;
        String orderType = SPOrderUtils.getOrderTypeWithOrderStatus(orderStatus);
        RequestParams params = new RequestParams();
        params.put("p", pageIndex);
        if (isStoreOrder) {
            params.put("prom_type", "8");
        } else {
            params.put("type", orderType);
        }
        showLoadingSmallToast();
        SPPersonRequest.getOrderListWithParams(params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                // A null, non-list or empty response shows the empty view and leaves orders
                // unchanged. The cast to List<SPOrder> is unchecked, so the request layer has to
                // return SPOrder elements.
                if (obj != null && obj instanceof ArrayList && ((ArrayList<?>) obj).size() > 0) {
                    orders = (List<SPOrder>) obj;
                    dealModel();
                    mAdapter.updateData(orders);
                    refreshRecyclerView.showData();
                } else {
                    refreshRecyclerView.showEmpty();
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                // On failure the current list and pageIndex stay as they were; only the spinner
                // and the toast change.
                showFailedToast(msg);
            }
        });
    }

    public void loadMoreData() {
        // The page number is advanced before the request and rolled back on failure, so a retry
        // asks for the same page. An empty page leaves it advanced and adds nothing. Before any
        // non-empty refresh, orders is the empty list the field starts with.
        pageIndex++;
        String orderType = SPOrderUtils.getOrderTypeWithOrderStatus(orderStatus);
        RequestParams params = new RequestParams();
        if (isStoreOrder) {
            params.put("prom_type", "8");
        } else {
            params.put("type", orderType);
        }
        // Example: after a refresh pageIndex is 1, so the first load-more sends p=2; if that
        // fails, pageIndex goes back to 1 and the next load-more sends p=2 again.
        params.put("p", pageIndex);
        SPPersonRequest.getOrderListWithParams(params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                refreshRecyclerView.setLoadingMore(false);
                if (obj != null && obj instanceof ArrayList && ((ArrayList<?>) obj).size() > 0) {
                    List<SPOrder> addOrders = (List<SPOrder>) obj;
                    orders.addAll(addOrders);
                    // dealModel walks the whole list again, including earlier pages, which only
                    // sets the same description on rows that already have it.
                    dealModel();
                    mAdapter.updateData(orders);
                    refreshRecyclerView.showData();
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                refreshRecyclerView.setLoadingMore(false);
                showFailedToast(msg);
                pageIndex--;
            }
        });
    }

    /**
     * Gives every order whose type is 4 a fixed status description; orders of any other type keep
     * the description they arrived with.
     */
    @Override
    public void dealModel() {
        for (SPOrder model : orders) {
            if (model.getOrderType() == 4) {
                model.setOrderStatusDesc("预售订单");
            }
        }
    }

    /**
     * Uses the store's QQ number as the contact; an empty number shows a toast instead of calling
     * connectCustomer.
     */
    private void connectSaller(SPOrder order) {
        String qqNumber = order.getStore().getStoreQQ();
        if (!SPStringUtils.isEmpty(qqNumber)) {
            connectCustomer(qqNumber);
        } else {
            showToast("暂无联系方式");
        }
    }

    /**
     * An inner class, so refreshData runs on this activity; only the two actions registered in
     * onCreate trigger it.
     */
    class OrderChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valvitor.malls.order_change")
                    || intent.getAction().equals("com.valvitor.malls.comment_change")) {
                refreshData();
            }
        }
    }

    /**
     * An order with pay status 1 opens SPRefundOrderActivity carrying the order. Any other status
     * asks for confirmation with code 666, which clickOk matches to send the cancel request.
     */
    public void cancelOrder() {
        if (currentSelectOrder.getPayStatus() == 1) {
            Intent intent = new Intent(this, SPRefundOrderActivity.class);
            intent.putExtra("order", currentSelectOrder);
            startActivity(intent);
        } else {
            showConfirmDialog("确定取消订单?", "订单提醒", this, 666);
        }
    }

    /**
     * Code 668 comes back through clickOk, which then confirms receipt of currentSelectOrder.
     */
    public void confirmReceive() {
        showConfirmDialog("确定收货?", "订单提醒", this, 668);
    }

    /**
     * type is the code given to showConfirmDialog, and other values are ignored. Both branches act
     * on currentSelectOrder, set by the handler just before the dialog opened, and reload page 1
     * on success.
     */
    @Override
    public void clickOk(int type) {
        if (type == 666) {
            showLoadingSmallToast();
            cancelOrder(currentSelectOrder.getOrderID(), new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object obj) {
                    hideLoadingSmallToast();
                    showSuccessToast(msg);
                    refreshData();
                }
            }, new SPFailuredListener(this) {
                @Override
                public void onRespone(String msg, int code) {
                    hideLoadingSmallToast();
                    showFailedToast(msg);
                }
            });
        } else if (type == 668) {
            showLoadingSmallToast();
            confirmOrderWithOrderID(currentSelectOrder.getOrderID(), new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object obj) {
                    hideLoadingSmallToast();
                    showSuccessToast(msg);
                    refreshData();
                }
            }, new SPFailuredListener(this) {
                @Override
                public void onRespone(String msg, int code) {
                    hideLoadingSmallToast();
                    showFailedToast(msg);
                }
            });
        }
    }

    /**
     * Checks the token before opening the cancel-detail page. Success goes to toExchange; on
     * failure only an expired token leads to the login page, and any other failure does nothing
     * here.
     */
    public void checkTokenPastDue()
    {
        SPUserRequest.getTokenStatus(new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj)
            {
                toExchange();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code)
            {
                if(SPUtils.isTokenExpire(code))
                {//过期了
                    toLoginPage("OrderList");
                }
            }
        });
    }

    public void toExchange() {
        // Builds the page URL from the base host and the selected order's id; the 703 handler case
        // sets currentSelectOrder before this runs.
        String urlString = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=Order&a=cancel_order_info&order_id=%s",
                currentSelectOrder.getOrderID());
        Intent intent = new Intent(this, SPCommonWebActivity.class);
        intent.putExtra("web_title", "取消详情");
        intent.putExtra("web_url", urlString);
        startActivity(intent);
    }

    @Override
    public void applyReturn(SPOrder order, SPProduct product) {
        // The success object is cast straight to int, so it must be an Integer. A value of -1
        // opens the store's after-sales web page; any other value opens SPApplySeriverActivity
        // with request code 101.
        SPPersonRequest.getApplyStatus(product.getRecId(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                int response = (int) obj;
                if (response == -1) {
                    String urlString = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_error&store_id=%s",
                            order.getStoreId());
                    Intent intent = new Intent(SPOrderListActivity.this, SPCommonWebActivity.class);
                    intent.putExtra("web_title", "售后客服");
                    intent.putExtra("web_url", urlString);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SPOrderListActivity.this, SPApplySeriverActivity.class);
                    intent.putExtra("rec_id", product.getRecId() + "");
                    startActivityForResult(intent, 101);
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void checkReturn(SPProduct product) {
        // Only a positive return id opens the refund progress page; a return id of zero or below
        // does nothing.
        if (product.getReturnId() > 0) {
            String urlString = String.format(SPMobileConstants.getBaseHost() + "/index.php?m=api&c=order&a=return_goods_info&id=%s",
                    product.getReturnId());
            Intent intent = new Intent(this, SPCommonWebActivity.class);
            intent.putExtra("web_title", "退款进度");
            intent.putExtra("web_url", urlString);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any request code, including 101 from the apply screen, reloads page 1.
        if (resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so broadcasts no longer reach this activity
        // after it is destroyed.
        this.unregisterReceiver(mReceiver);
    }
}
