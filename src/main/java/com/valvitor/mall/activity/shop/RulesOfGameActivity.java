/*
 * Shows the rules of a game: a logo and description text loaded from the hxj_description endpoint,
 * plus two buttons. The boolean intent extra "isJoint", false when absent, decides both the right
 * button's label and which LUCK_STATUS value is passed to LuckyAwardActivity when that button is
 * tapped. The left button closes the screen.
 */
package com.valvitor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;
import com.valvitor.mall.utils.SPUtils;
import com.valvitor.mall.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RulesOfGameActivity extends SPBaseActivity implements View.OnClickListener {
    private TextView tvRuletext;
    private Button btLeft;
    private Button btRight;

    private ImageView ivRuleofgame;

    /**
     * Read once in onCreate and not changed afterwards.
     */
    private boolean isJoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruleofgame);
        isJoint=getIntent().getBooleanExtra("isJoint",false);
        setBaseHeader();
        setTitle("游戏规则");
    }

    @Override
    public void initSubViews() {
        tvRuletext = (TextView) findViewById(R.id.tv_ruleofgame_ruletext);


        btLeft = (Button) findViewById(R.id.bt_ruleofgame_left);
        btRight = (Button) findViewById(R.id.bt_ruleofgame_right);
        ivRuleofgame = (ImageView) findViewById(R.id.iv_ruleofgame);

        btRight.setOnClickListener(this);
        btLeft.setOnClickListener(this);

        // onClick checks the same flag, so the label shown and the status sent always match.
        if(isJoint)
        {
            btRight.setText("我要退出");
        }else {
            btRight.setText("我要参与");
        }

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        readHxjDescription();

    }

    public void readHxjDescription()
    {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Envelope", "hxj_description");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {


                // Skips the update when there is no data or the activity is already destroyed,
                // since Glide.with refuses a destroyed activity. The data is expected to be a
                // JSONObject.
                if(data!=null && !isDestroyed())
                {
                    JSONObject jsonObject = (JSONObject) data;

                    // Both fields are read in one try block. A missing "logo" key therefore throws
                    // before the description is set, and the text stays unset.
                    try {
                        Glide.with(RulesOfGameActivity.this).load(SPUtils.returnHaveHttpoHttps(jsonObject.getString("logo"))).into(ivRuleofgame);
                        tvRuletext.setText(StringUtils.getInstance().isEmptyValue(jsonObject.getString("description")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errmsg, int errcode) {

                hideLoadingSmallToast();

                // A failure with an empty message shows no toast.
                if (!StringUtils.getInstance().isEmpty(errmsg)) {
                    showFailedToast(errmsg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.bt_ruleofgame_left:
                finish();
                break;
            case R.id.bt_ruleofgame_right:
                // This activity stays open beneath LuckyAwardActivity, since only the left button
                // calls finish.
                Intent intent = new Intent(this,LuckyAwardActivity.class);
                // Sends LUCK_STATUS_20 when the user has already joined and LUCK_STATUS_10
                // otherwise.
                if(isJoint)
                {
                    intent.putExtra(LuckyAwardActivity.LUCK_STATUS,LuckyAwardActivity.LUCK_STATUS_20);
                }else {
                    intent.putExtra(LuckyAwardActivity.LUCK_STATUS,LuckyAwardActivity.LUCK_STATUS_10);
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
