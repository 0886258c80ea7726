/*
 * Shows a full-screen image, or hands an audio or video file to another app. Callers first set a
 * static path or bitmap with setPaperSource and then start the activity. onCreate checks the
 * path's extension and sends audio or video files out through an ACTION_VIEW intent, closing this
 * screen when that app returns; any other path is decoded as an image. Both sources are static, so
 * every instance shares them.
 */
package com.brirador.wygljava.views.basic_views.popupMenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.BitmapUtils;

import java.io.File;

/**
 * 显示大图
 */
public class PhotoShowViewActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to close this screen when the media app returns.
	 */
	private final int GOTO_MEDIA = 10;
	private String TAG = "PhotoViewActivity";
	private Toast toast = null;
	// 显示一个图片
	private ImageView mImageView;
	// 下载好传输过来的图片
	private static Bitmap paperBitmap;
	// 音视频或图片文件路径
	private static String path = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic_photo_shower);
		mImageView = (ImageView) findViewById(R.id.photo_show_img);

		// A match needs the extension text after the first character. For example, "/sdcard/a.mp3"
		// gives 9, so it opens as audio. An empty path gives -1 for every check and falls through
		// to the image steps.
		if (path.lastIndexOf(".amr") > 0 | path.lastIndexOf(".mp3") > 0
				|| path.lastIndexOf(".m4a") > 0) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(path));
			intent.setDataAndType(uri, "audio/*");
			try {
				startActivityForResult(intent, GOTO_MEDIA);
			} catch (ActivityNotFoundException e) {
				toastShow("没有找到打开该类型文件的应用", Toast.LENGTH_SHORT);
			}
			// Skips the image steps even when no app was found, which leaves this screen with no
			// image.
			return;
		} else if (path.lastIndexOf(".3gp") > 0 | path.lastIndexOf(".mp4") > 0) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(path));
			intent.setDataAndType(uri, "video/*");
			try {
				startActivityForResult(intent, GOTO_MEDIA);
			} catch (ActivityNotFoundException e) {
				toastShow("没有找到打开该类型文件的应用", Toast.LENGTH_SHORT);
			}
			return;
		} 
		// 显示传过来的图片
		if (!path.isEmpty())
			paperBitmap = BitmapUtils.decodeSampledBitmapFromFile(this, path);
		// With an empty path, this shows whatever bitmap was passed to setPaperSource(Bitmap).
		// The path persists across launches until set again; the bitmap is dropped on destroy.
		if (paperBitmap != null) {
			mImageView.setImageBitmap(paperBitmap);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 当activity销毁时将位图空间回收
		if (paperBitmap != null)
			if (!paperBitmap.isRecycled()) {
				// Frees the pixel memory. Nulling it makes getPaperBitmap return null until a
				// bitmap is set again.
				paperBitmap.recycle();
				paperBitmap = null;
			}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GOTO_MEDIA:
			// Closes this screen whatever result code the media app returned.
			finish();
			break;

		default:
			break;
		}
	}

	public static Bitmap getPaperBitmap() {
		return paperBitmap;
	}

	public static void setPaperSource(Bitmap paperBitmap) {
		PhotoShowViewActivity.paperBitmap = paperBitmap;
	}

	/**
	 * Sets only the path and leaves any stored bitmap in place.
	 */
	public static void setPaperSource(String tempPath) {
		path = tempPath;
	}
}
