/*
 * Builds rows for a raw MyBaseAdapter, each with a container holding a RubblerShow layer and a
 * gray text view on top. The ViewHolder caches the row's views through the tag, but only the
 * container is filled on each bind.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.view.RubblerShow;

import com.talmevia.invest.R;
import com.talmevia.invest.base.MyBaseAdapter;

public class ShakeDecordAdapter extends MyBaseAdapter{

	public ShakeDecordAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertView ==null){
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shake_decord, null);
			viewholder.mNum = (TextView) convertView.findViewById(R.id.num);
			viewholder.mPass = (RelativeLayout) convertView.findViewById(R.id.container);
			viewholder.mUseDay = (TextView) convertView.findViewById(R.id.useble_day);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A fresh TextView and RubblerShow are made on every call, even for a recycled row, so
		// each bind starts with a new layer.
		TextView txtView = new TextView(context);
		txtView.setText("123456789123456789123456");
		txtView.setTextColor(Color.parseColor("#d3d3d3"));
		RubblerShow rubblerShow = new RubblerShow(context);
		// MATCH_PARENT in both directions makes the layer span the whole container under the text.
		RelativeLayout.LayoutParams rubblerBG_LP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		rubblerShow.setLayoutParams(rubblerBG_LP);
		// The layer is started with the same gray used for the text color above.
		rubblerShow.beginRubbler(Color.parseColor("#d3d3d3"), 30, 10f);
		// In a RelativeLayout, children added later draw on top, so the text is added after the
		// layer. A reused row drops the pair it was given before.
		viewholder.mPass.removeAllViews();
		viewholder.mPass.addView(rubblerShow);
		viewholder.mPass.addView(txtView);
				
		return convertView;
	}
	class ViewHolder{
		public TextView mUseDay,mNum;
		public RelativeLayout mPass;
	}

}
