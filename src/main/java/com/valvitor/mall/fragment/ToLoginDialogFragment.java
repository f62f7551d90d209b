/*
 * Shows a titleless dialog with a single login prompt. Tapping the prompt calls toLogin on the
 * listener set through setOnTologinClickListener, and with no listener set the tap does nothing.
 * show first commits the removal of this same instance from the given manager, then lets
 * DialogFragment show it under the tag.
 */
package com.valvitor.mall.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitor.mall.R;

public class ToLoginDialogFragment extends DialogFragment {

	private OnTologinClickListener onTologinClickListener;

	private View rootView;
	private TextView tvTologin;

	public void setOnTologinClickListener(OnTologinClickListener onTologinClickListener) {
		this.onTologinClickListener = onTologinClickListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE drops the dialog's title area, and the rest of its look comes from
		// R.style.CommonDialog.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tologindialog, container, false);
		tvTologin = (TextView) rootView.findViewById(R.id.tv_fragment_tologindialog_tologin);
		tvTologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTologinClickListener != null) {
					onTologinClickListener.toLogin();
				}
			}
		});
		return rootView;
	}

	@Override
	public void show(@NonNull FragmentManager manager, @Nullable String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		// Removes any earlier addition of this instance in its own transaction before super.show
		// adds it again.
		ft.remove(this).commit();
		super.show(manager, tag);
	}

	public interface OnTologinClickListener {
		public void toLogin();
	}
}
