/*
 * Loads bitmaps by URL, serving them from a soft-reference cache while the bitmap is still held
 * and otherwise downloading it on a new thread. On a miss it returns null at once. The download
 * thread then fills the cache and posts the bitmap to a Handler, which calls the ImageCallback on
 * the caller's thread, or shows a toast when no network is found.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	private Context mContext;
	// Download threads write it while the UI thread reads it.
	private Map<String, SoftReference<Bitmap>> mImageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	public AsyncImageLoader(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * 对外界开放的回调接口
	 *
	 */
	public interface ImageCallback{
		public void onImageLoaded(Bitmap bitmap, String url);
	}
	/**
	 * Must be called on a thread with a Looper, since the Handler binds to it. A cached entry
	 * whose bitmap was collected counts as a miss, and each miss starts its own thread, even for a
	 * URL already downloading.
	 */
	public Bitmap loadImage(final String imageUrl, final ImageCallback imageCallback){
		if (mImageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = mImageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// 创建消息处理
		final Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1://图片加载成功
					imageCallback.onImageLoaded((Bitmap)msg.obj, imageUrl);
					break;
				case 2://无网络
					Toast.makeText(mContext, "网络不可用，请检查网络设置！", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
			
		};
		// 创建一个线程,下载图片
		new Thread(){
			@Override
			public void run() {
				
				if (NetUtil.isAvailable(mContext)) {
					Bitmap bitmap = NetUtil.getImageFromUrl(imageUrl);
					mImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message message = handler.obtainMessage(1, bitmap);
					handler.sendMessage(message);
				}else {
					handler.sendEmptyMessage(2);
				}
	
			}
			
		}.start();
		return null;
	}
	
}
