/*
 * A DialogFragment whose layout offers three map choices and a cancel entry, all handled by one
 * onClick. A choice becomes an int code for the listener set with setOnMapClickListener, while
 * cancel dismisses the dialog itself. The listener is a plain field, so a re-created fragment has
 * none until it is set again.
 */
package com.valvitor.mall.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvitor.mall.R;

/**
 * Lets the user pick the map app to navigate with. A pick goes to the listener, which closes the
 * dialog; cancel closes it.
 */
public class MapFragmentDialog extends DialogFragment implements View.OnClickListener {

    private OnMapClickListener onMapClickListener;

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the style and the missing title take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_dialog, container, false);
        rootView.findViewById(R.id.tv_fragment_map_dialog_baidu).setOnClickListener(this);
        rootView.findViewById(R.id.tv_fragment_map_dialog_gaode).setOnClickListener(this);
        rootView.findViewById(R.id.tv_fragment_map_dialog_tencent).setOnClickListener(this);
        rootView.findViewById(R.id.tv_fragment_map_dialog_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Codes 1, 2 and 3 stand for the three entries, and the listener must read them the same
        // way.
        switch (v.getId()) {
            case R.id.tv_fragment_map_dialog_baidu:
                onMapClick(1);//百度地图
                break;
            case R.id.tv_fragment_map_dialog_gaode:
                onMapClick(2);//高德地图
                break;
            case R.id.tv_fragment_map_dialog_tencent:
                onMapClick(3);//腾讯地图
                break;
            case R.id.tv_fragment_map_dialog_cancel:
                dismiss();
                break;
        }
    }

    /**
     * With no listener set, a pick does nothing and the dialog stays open, because only the
     * listener closes it after a pick.
     */
    private void onMapClick(int mapType) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(mapType);
        }
    }

    /**
     * Receives 1, 2 or 3 as set in onClick.
     */
    public interface OnMapClickListener {
        void onMapClick(int mapType);
    }
}
