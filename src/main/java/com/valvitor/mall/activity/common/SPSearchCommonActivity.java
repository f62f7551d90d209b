/*
 * Search screen that takes the key from the text field. The search button and the keyboard's
 * search action both call search(). search() trims the key, ignores it when empty, then picks the
 * target from the caller's fromActivity extra and closes itself after starting it.
 */
package com.valvitor.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.shop.SPProductListActivity;
import com.valvitor.mall.activity.shop.SearchStoreActivity;

/**
 * 搜索: a store search (fromActivity "StoreFragment") opens SearchStoreActivity with the name as
 * searchKey; any other search lists the goods by key_word, inside the caller's area (sign).
 */
public class SPSearchCommonActivity extends SPBaseActivity implements TextView.OnEditorActionListener {
    private EditText etKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common);
        // Set after super.onCreate but before setBaseHeader, which runs init and reads these
        // values.
        setCustomerTitle(true, true, "搜索");
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        etKey = (EditText) findViewById(R.id.et_search_common_key);
        etKey.setOnEditorActionListener(this);
        findViewById(R.id.tv_search_common_search).setOnClickListener(v -> search());
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; returning false lets other actions keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String key = etKey.getText().toString().trim();
        // An empty or all-whitespace key does nothing and leaves the screen open.
        if (key.isEmpty()) {
            return;
        }
        Intent intent;
        if ("StoreFragment".equals(getIntent().getStringExtra("fromActivity"))) {
            // Re-opens the store search under this screen, whose onNewIntent takes the new key.
            intent = new Intent(this, SearchStoreActivity.class);
            intent.putExtra(SearchStoreActivity.STORE_SEARCH_KEY, key);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, SPProductListActivity.class);
            intent.putExtra("key_word", key);
            // sign is passed through unchanged, and is null when the caller gave none.
            intent.putExtra("sign", getIntent().getStringExtra("sign"));
        }
        startActivity(intent);
        // Finishing means going back from the results skips this screen.
        finish();
    }
}
