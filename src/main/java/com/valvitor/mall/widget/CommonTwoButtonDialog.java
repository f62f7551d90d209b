package com.valvitor.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvitor.mall.R;

/**
 * Title, content and one or two buttons. The setters return the dialog so they can be chained, and
 * what they set is kept when the dialog is shown again.
 */
public class CommonTwoButtonDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btLeft;
    private Button btRight;
    private OnCommonButtonClickListener onCommonButtonClickListener;
    private OnDialogDissListener onDialogDissListener;

    public CommonTwoButtonDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_two_button);
        tvTitle = findViewById(R.id.tv_dialog_common_two_button_title);
        tvContent = findViewById(R.id.tv_dialog_common_two_button_content);
        btLeft = findViewById(R.id.bt_dialog_common_two_button_left);
        btRight = findViewById(R.id.bt_dialog_common_two_button_right);
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
        // Every way of closing (button, back, outside tap, dismiss) reaches the listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDialogDissListener != null) {
                    onDialogDissListener.onDialogDiss();
                }
            }
        });
    }

    public CommonTwoButtonDialog setTvTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public CommonTwoButtonDialog setTvContentText(String text) {
        tvContent.setText(text);
        return this;
    }

    public CommonTwoButtonDialog setTvContentTextColor(int color) {
        tvContent.setTextColor(color);
        return this;
    }

    public CommonTwoButtonDialog setBtLeftText(String text) {
        btLeft.setText(text);
        return this;
    }

    public CommonTwoButtonDialog setBtLeftTextColor(int color) {
        btLeft.setTextColor(color);
        return this;
    }

    public CommonTwoButtonDialog setBtRightText(String text) {
        btRight.setText(text);
        return this;
    }

    public CommonTwoButtonDialog setBtRightTextColor(int color) {
        btRight.setTextColor(color);
        return this;
    }

    /**
     * 1 shows only the left button, any other count both.
     */
    public CommonTwoButtonDialog showButtonCount(int count) {
        btRight.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonTwoButtonDialog setOnCommonButtonClickListener(OnCommonButtonClickListener onCommonButtonClickListener) {
        this.onCommonButtonClickListener = onCommonButtonClickListener;
        return this;
    }

    public CommonTwoButtonDialog setOnDialogDissListener(OnDialogDissListener onDialogDissListener) {
        this.onDialogDissListener = onDialogDissListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onCommonButtonClickListener != null) {
            Button button = (Button) v;
            onCommonButtonClickListener.onCommonButtonStatus(v == btLeft ? 0 : 1, button.getText().toString());
        }
    }

    public interface OnCommonButtonClickListener {
        /**
         * @param clickType  0:左边按钮 1:右边按钮
         * @param buttonName 按钮上的文字
         */
        void onCommonButtonStatus(int clickType, String buttonName);
    }

    public interface OnDialogDissListener {
        void onDialogDiss();
    }
}
