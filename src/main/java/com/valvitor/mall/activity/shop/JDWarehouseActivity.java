/*
 * Lists the goods of one area on AllgoodsActivity's screen, but draws them through a second
 * adapter. onCreate fills the "sign" extra from sign() when the caller gave none, so a subclass
 * changes the area by overriding sign. initSubViews builds the adapter from createAdapter, binds
 * it to the same RecyclerView and forwards every change of the adapter bound there before it. Row
 * child clicks open SPProductDetailActivity with goodsId(position). A subclass with its own list
 * has to override createAdapter and goodsId together.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvitor.mall.R;
import com.valvitor.mall.adapter.JDWarehouseGoodsAdapter;
import com.valvitor.mall.model.OnlineRetailGoodsBean;
import com.valvitor.mall.widget.OnlineRetailDialog;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

/**
 * 京东仓: the goods of its area, listed as AllgoodsActivity lists them, in the rows of its own
 * adapter and without the category header.
 */
public class JDWarehouseActivity extends AllgoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A sign from the caller always wins. The default is written before super.onCreate runs,
        // so the intent already carries it when the parent starts.
        if (getIntent().getStringExtra("sign") == null) {
            getIntent().putExtra("sign", sign());
        }
        super.onCreate(savedInstanceState);
    }

    /** The area listed when the caller names none. */
    String sign() {
        return "jd_area";
    }

    BaseQuickAdapter createAdapter() {
        // The adapter shares goodslist with the parent, so both adapters see the same items; its
        // second click opens the cart dialog.
        JDWarehouseGoodsAdapter adapter = new JDWarehouseGoodsAdapter(R.layout.item_jdwarehouse_shopgoods, goodslist);
        adapter.setSecondClickListener(this::showCartDialog);
        return adapter;
    }

    String goodsId(int position) {
        // String.valueOf turns the id into the string extra that the detail screen reads.
        return String.valueOf(goodslist.get(position).getGoods_id());
    }

    @Override
    public void initSubViews() {
        super.initSubViews();
        RecyclerView recyclerView = ((SuperRefreshRecyclerView) findViewById(R.id.fragment_childfind_superrecyclerview)).getRecyclerView();
        final BaseQuickAdapter adapter = createAdapter();
        // AllgoodsActivity notifies the adapter it bound; this screen's adapter takes its place and follows it.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        });
        // Binding happens after the observer is registered on recyclerView.getAdapter(). If it
        // were bound first, that call would return this adapter, and its onChanged would keep
        // notifying itself.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The detail screen gets goodsId(position), so the id must come from the same list
                // the bound adapter shows.
                Intent intent = new Intent(JDWarehouseActivity.this, SPProductDetailActivity.class);
                intent.putExtra("goodsID", goodsId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Loads the cart count and page 1 of the area's goods, with an empty keyword.
        readcartNum();
        readOnlineGoods(1, 1, "");
    }

    void showCartDialog(View view) {
        OnlineRetailDialog dialog = new OnlineRetailDialog(this);
        // The tapped view must carry an OnlineRetailGoodsBean as its tag; any other tag fails this
        // cast.
        dialog.setData((OnlineRetailGoodsBean) view.getTag());
        dialog.show();
    }
}
