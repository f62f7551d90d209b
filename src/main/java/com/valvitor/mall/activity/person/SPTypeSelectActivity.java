/*
 * Three-level region picker over the regions JSON: the top level maps province names to objects
 * that map city names to arrays of district names. chosen holds the pick at each level, and level
 * holds the tab on show. showLevel refills the shared list from chosen, checks the matching tab
 * and writes the picks so far into the title. Picking an entry stores it, clears every deeper pick
 * and moves one level down.
 */
package com.valvitor.mall.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: the tabs list the provinces, the chosen province's cities and the chosen city's
 * districts (res/raw/regions); choosing an entry moves to the next tab. btn_right hands the
 * chosen province, city and district back as region.
 */
public class SPTypeSelectActivity extends SPBaseActivity {

    /**
     * Tab ids by level, indexed by showLevel.
     */
    private static final int[] TABS = {R.id.rb_first, R.id.rb_second, R.id.rb_third};
    TextView tvTittle;
    ListView lvCity;
    private JsonObject regions;
    /**
     * Picks by level: index 0 is the province, 1 the city, 2 the district; null where nothing is
     * picked.
     */
    private String[] chosen = new String[3];
    private int level;
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initSubViews() {
        // The adapter wraps items itself, so showLevel changes that list in place and then
        // notifies.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        lvCity.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            chosen[level] = items.get(position);
            // Clearing deeper picks keeps a changed province from keeping a city of the old one.
            for (int i = level + 1; i < chosen.length; i++) {
                chosen[i] = null;
            }
            // Capped at the last level: a district pick at level 2 gives min(3, 2) = 2, so the
            // district list stays on show.
            showLevel(Math.min(level + 1, chosen.length - 1));
        });
    }

    @Override
    public void initData() {
        // The whole file is parsed once per screen into a JsonObject.
        regions = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.regions), StandardCharsets.UTF_8), JsonObject.class);
        showLevel(0);
    }

    private void showLevel(int level) {
        this.level = level;
        ((RadioButton) findViewById(TABS[level])).setChecked(true);
        items.clear();
        // With no province picked, the city and district branches stay empty, so levels 1 and 2
        // show an empty list.
        JsonObject cities = chosen[0] == null ? null : regions.getAsJsonObject(chosen[0]);
        if (level == 0) {
            items.addAll(regions.keySet());
        } else if (level == 1 && cities != null) {
            items.addAll(cities.keySet());
        } else if (level == 2 && chosen[1] != null) {
            for (JsonElement district : cities.getAsJsonArray(chosen[1])) {
                items.add(district.getAsString());
            }
        }
        adapter.notifyDataSetChanged();
        List<String> path = new ArrayList<>();
        for (String name : chosen) {
            if (name != null) {
                path.add(name);
            }
        }
        // For example, picks A and B with no district show "A B"; with no picks, the default
        // prompt shows.
        tvTittle.setText(path.isEmpty() ? "选择地区" : TextUtils.join(" ", path));
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rb_first:
                showLevel(0);
                break;
            case R.id.rb_second:
                showLevel(1);
                break;
            case R.id.rb_third:
                showLevel(2);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // A district can only be picked after a province and a city, so a set chosen[2]
                // means all three are set and the result is "province city district".
                if (chosen[2] == null) {
                    showToast("请选择完整的地区");
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("region", TextUtils.join(" ", chosen)));
                    finish();
                }
                break;
        }
    }
}
