/*
 * A full-screen, focusable popup with three action buttons and one toggle view, inflated from
 * long_key_popup. Each action button sends its own what code, 1, 2 or 3, to the Handler passed in
 * and then dismisses the popup, so the owner reacts to the choice in handleMessage.
 */
package cn.talmevia.invest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talmevia.invest.R;

public class LongKeyPopupWindow extends PopupWindow implements View.OnClickListener {

	private View conentView;
	public RelativeLayout edit_image, img1, img2, img3;
	private boolean flag = true;
	Handler handler;

	public LongKeyPopupWindow(final Activity context, Handler handler) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.long_key_popup, null);
		this.handler = handler;

		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);

		setOutsideTouchable(false);

		update();

		// A transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

		setBackgroundDrawable(dw);

		edit_image = (RelativeLayout) conentView.findViewById(R.id.imageView1);
		img1 = (RelativeLayout) conentView.findViewById(R.id.ImageView03);
		img2 = (RelativeLayout) conentView.findViewById(R.id.ImageView01);
		img3 = (RelativeLayout) conentView.findViewById(R.id.ImageView02);

		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		edit_image.setOnClickListener(this);

	}

	/**
	 * Toggles: shows below parent when hidden, dismisses when showing. The x offset is half of
	 * parent's layout-param width in integer pixels, e.g. 200 gives 100, with a fixed y offset of
	 * 18.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent,
					parent.getLayoutParams().width / 2, 18);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView1:
			// showPopupWindow here receives the popup's own content view and, since the popup is
			// already showing when that view is clicked, dismisses it.
			if (flag) {
				showPopupWindow(conentView);
			} else {
				this.dismiss();
			}
			break;

		case R.id.ImageView03:
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			this.dismiss();
			break;
		case R.id.ImageView01:
			Message msg2 = new Message();
			msg2.what = 2;
			handler.sendMessage(msg2);
			this.dismiss();
			break;
		case R.id.ImageView02:
			Message msg3 = new Message();
			msg3.what = 3;
			handler.sendMessage(msg3);
			this.dismiss();
			break;

		default:
			break;
		}

	}

}
