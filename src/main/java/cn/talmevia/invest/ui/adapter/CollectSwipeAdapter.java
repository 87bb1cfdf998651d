/*
 * Shows the user's favourited products (CollectPageVoTwo) as swipeable rows with an optional
 * checkbox for batch selection. generateView inflates adapter_collect_list and makes the hidden
 * menu send message what=505, with the row position, to the supplied Handler. fillValues fills in
 * name, rate, progress, remaining amount, credit grade and title. Checkbox state lives in
 * isCheckMap, keyed by position, which callers read through myMap and keep in step with the list
 * through remove and remove_map; flag turns checkbox display on or off.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talmevia.invest.entity.CollectPageVoTwo;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.StringUtils;

import com.elvodex.BaseSwipeAdapter;
import com.elvodex.SimpleSwipeListener;
import com.elvodex.SwipeLayout;
import com.talmevia.invest.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表适配器
 * */
public class CollectSwipeAdapter extends BaseSwipeAdapter{
	private Context mContext;
	private Handler handler;
	/**
	 * When true, fillValues shows the checkbox on each row it fills; the flag is only read at
	 * binding time, so rows change when they are filled again.
	 */
	public boolean flag = false;
	/**
	 * Keys are list positions, not item identities, so any change to the list order shifts which
	 * item an entry belongs to.
	 */
	public Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();  //保存每项的勾选状态
	/**
	 * Holds the first SeekBar bound for each position; later bindings for a position already
	 * present do not replace it.
	 */
	private Map<Integer,SeekBar> mListCheck_seekbar = new HashMap<Integer, SeekBar>();  //保存每项的SeekBar

	private List<CollectPageVoTwo> list;
	public CollectSwipeAdapter(Context mContext,List<CollectPageVoTwo> list,Handler handler){
		this.mContext = mContext;
		this.list = list;
		this.handler = handler;
		configCheckMap(false);

	}
	/**
	 * Puts the same value for every index from 0 to size-1, and keys beyond the current size are
	 * left as they are. A null list raises NullPointerException, which is caught, leaving the map
	 * unchanged.
	 */
	public void configCheckMap(boolean bool) {
		try {

			for(int i=0;i<list.size();i++) {
				isCheckMap.put(i, bool);

			}
		} catch (NullPointerException e) {
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_list, parent, false);
		final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {

			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//删除收藏
				Message msg = Message.obtain();
				msg.what = 505;
				msg.arg1 = position;
				handler.sendMessage(msg);
				swipeLayout.close();
			}
		});
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final CollectPageVoTwo model = list.get(position);
		final SeekBar seekbar = (SeekBar) convertView.findViewById(R.id.seekBar1);
		final TextView txtName = (TextView) convertView.findViewById(R.id.textView4);
		TextView txtLv = (TextView) convertView.findViewById(R.id.lilv);
		TextView txtKeTou = (TextView) convertView.findViewById(R.id.textView3);
		TextView mTxtGrade = (TextView) convertView.findViewById(R.id.input_textinfo);
		RelativeLayout mLayoutsBorders = (RelativeLayout) convertView.findViewById(R.id.visiby_redborder);
		TextView titles = (TextView) convertView.findViewById(R.id.title_headersdown);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_details); //勾选框
		if (model.productId != null) {
			// productId must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			CommonUtils.setImageViewForProcts(Integer.parseInt(model.productId), (ImageView) convertView.findViewById(R.id.imageView1));
		}

		seekbar.setEnabled(false);  //SeekBar不可点击状态
		// The term is shown in months, e.g. 12 gives "12个月"; the rate gets a percent sign.
		txtName.setText(model.approveNo+"个月");
		txtLv.setText(model.applyRate+"%");
		if (model.succBuyPercent!=null) {
			// intValue drops any fraction, so 45.7 sets the progress to 45.
			int infos = model.succBuyPercent.intValue();
			seekbar.setProgress(infos);
		}

		if (model.remainingSum!=null) {
			// A remaining sum of exactly zero shows "满标"; any other value shows the formatted
			// amount after "可投￥".
			if (model.remainingSum.floatValue()==0) {
				txtKeTou.setText("满标");
			}else {
				txtKeTou.setText("可投￥"+CommonUtils.getRMB(model.remainingSum.floatValue()));
			}
		}
		if(mListCheck_seekbar.get(position) == null) {
			mListCheck_seekbar.put(position, seekbar);
		}
		// The grade is shown only when it is non-empty and not the literal text "<null>". A grade
		// containing "A" gets red text and border, others blue. This method never sets the border
		// back to visible after hiding it.
		if (!StringUtils.isEmpty(model.creditGrade)&&!model.creditGrade.equals("<null>")) {
			if (model.creditGrade.contains("A")) {
				mTxtGrade.setTextColor(Color.RED);
				mLayoutsBorders.setBackgroundResource(R.drawable.invest_bg_grade_red);
			}else {
				mTxtGrade.setTextColor(Color.parseColor("#76C2ED"));
				mLayoutsBorders.setBackgroundResource(R.drawable.invest_bg_grade_blue);
			}
			mTxtGrade.setText(model.creditGrade);
		}else {    //等级为空时不显示
			mLayoutsBorders.setVisibility(View.INVISIBLE);
		}

		// The listener is attached before the setChecked call below, so any callback that
		// setChecked fires records the state under this position rather than one bound earlier to
		// the same CheckBox.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		// Positions not seen before default to unchecked, which also keeps the Boolean unboxed in
		// setChecked from being null.
		if (isCheckMap.get(position)==null) {
			isCheckMap.put(position, false);
		}
		if (flag) {
			checkbox.setVisibility(View.VISIBLE);
		}else {
			checkbox.setVisibility(View.GONE);
		}
		checkbox.setChecked(isCheckMap.get(position));
		titles.setVisibility(View.VISIBLE);
		if (!CommonUtils.isNull(model.title)) {
			titles.setText(model.title);
		}else {
			titles.setText("");
		}
	}
	public Map<Integer, SeekBar> getSeekBar() {
		return mListCheck_seekbar;
	}
	public Map<Integer,Boolean> myMap(){
		return isCheckMap;
	}
	//删除item
	public void remove(int position){
		// Removes by index from the shared list; remove_map must be called as well, since the two
		// are not linked.
		list.remove(position);
	}
	//删除map
	public void remove_map(int position) {
		// Deletes only this key, and keys of later positions are not renumbered: removing 2 from
		// keys 0..4 leaves 0, 1, 3, 4.
		isCheckMap.remove(position);
	}

	public List<CollectPageVoTwo> getInstance() {
		return list;
	}
}
