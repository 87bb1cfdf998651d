/*
 * Keeps one process-wide loader and shows a web image in an ImageView: the bitmap loadImage
 * returns at once if it has one, otherwise the default resource until the callback delivers a
 * bitmap.
 */
package cn.talmevia.invest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.talmevia.invest.view.AsyncImageLoader;

/**
 * 网络图片显示：用 AsyncImageLoader 下载并在内存中缓存，加载完成前显示默认图
 */
public class ImageCache {
	private static ImageCache imageCache;
	private AsyncImageLoader loader;

	private ImageCache(Context context) {
		loader = new AsyncImageLoader(context);
	}

	public static ImageCache getInstance(Context context) {
		if (imageCache == null) {
			imageCache = new ImageCache(context.getApplicationContext());
		}
		return imageCache;
	}

	/**
	 * @param defaultResId 加载中或加载失败时显示的图片
	 */
	public void displayImage(final ImageView imageView, final String url, int defaultResId) {
		// 记下最后要显示的地址，较早请求的图片晚到时不再覆盖
		imageView.setTag(url);
		Bitmap bitmap = loader.loadImage(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				// A bitmap is applied only when it is non-null and its url still matches the
				// view's tag. A null bitmap leaves the default image in place.
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(defaultResId);
		}
	}
}
