/*
 * Shows ActivityJsonDataVo items as image rows and loads each picture through AsyncImageLoader.
 * getView tags the ImageView with its URL. When the loader calls back, the callback looks up that
 * tag inside the parent, so a bitmap only lands on a row that still shows that URL. A row without
 * a URL shows the ll layout in place of the image.
 */
package cn.talmevia.invest.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talmevia.invest.entity.ActivityJsonDataVo;
import cn.talmevia.invest.view.AsyncImageLoader;

import com.talmevia.invest.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityJsonDataVo> mNewsList;
	private LayoutInflater mInflater;
	private AsyncImageLoader mImageLoader;

	public NewsAdapter(List<ActivityJsonDataVo> mNewsList, Context context) {
		this.mNewsList = mNewsList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myactivity_item, null);
			holder = new ViewHolder();
			holder.mPicImage = (ImageView) convertView.findViewById(R.id.activity_image);
			holder.ll=(LinearLayout) convertView.findViewById(R.id.ll);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityJsonDataVo vo = mNewsList.get(position);
		String imageUrl = mNewsList.get(position).getPciurl();

		// The tag has to be set before loadImage, because the callback locates the view through
		// it.
		holder.mPicImage.setTag(imageUrl);
		// The returned bitmap is applied at once below, while the callback handles a bitmap that
		// arrives later.
		Bitmap image = mImageLoader.loadImage(imageUrl, new AsyncImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap image, String imageUrl) {
				// findViewWithTag compares tags with equals. If the row has since been rebound to
				// another URL, no view matches and the bitmap is dropped.
				ImageView picImageView = (ImageView) parent.findViewWithTag(imageUrl);
				if (picImageView != null && image != null) {
					picImageView.setImageBitmap(image);
				}
			}
		});
		
		
		// A null URL hides the image and shows ll.
		if (imageUrl != null) {
			holder.mPicImage.setVisibility(View.VISIBLE);
			holder.ll.setVisibility(View.GONE);
			holder.mPicImage.setImageBitmap(image);
		} else {
			holder.ll.setVisibility(View.VISIBLE);
			holder.mPicImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mPicImage;
		LinearLayout ll;
		
	}
}
