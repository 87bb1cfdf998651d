/*
 * Downloads an installer package on a worker thread into app storage while a non-cancelable dialog
 * shows the percentage, then launches the package installer. The worker only posts message codes.
 * The handler updates the dialog, installs on success, or shows a toast on failure. The handler is
 * created with the instance, so the instance must be created on a thread with a Looper.
 */
package cn.talmevia.invest.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.talmevia.invest.entity.APKEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线升级：下载 entity.url 的安装包（显示进度），完成后打开安装界面
 */
public class UpdateTools {
	private Context context;
	private APKEntity entity;
	private ProgressDialog dialog;
	private File apkFile;

	/**
	 * Runs on the thread that created this object, so the dialog, toast and install calls never
	 * run on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 进度
				dialog.setProgress(msg.arg1);
				break;
			case 2:// 下载完成
				dialog.dismiss();
				installApk();
				break;
			case 3:// 下载失败
				dialog.dismiss();
				Toast.makeText(context, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateTools(Context context, APKEntity entity) {
		this.context = context;
		this.entity = entity;
		File dir = context.getExternalFilesDir(null);
		// Falls back to the internal cache directory when external storage is unavailable. Every
		// download overwrites the same update.apk.
		apkFile = new File(dir != null ? dir : context.getCacheDir(), "update.apk");
	}

	public void downLoadApk() {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新");
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(entity.url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						if (length > 0) {
							// The percentage uses long arithmetic so large files do not overflow
							// int: 2,500,000 of 5,000,000 bytes gives 50. When the server reports
							// no length, no progress is posted.
							handler.obtainMessage(1, (int) (count * 100L / length), 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
