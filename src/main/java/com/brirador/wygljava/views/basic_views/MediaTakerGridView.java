/*
 * Grid of attached media file paths: the user adds photos, picked images, audio, video or drawings
 * through a MediaTaker dialog, taps a file to preview it in PhotoShowViewActivity, and
 * long-presses to delete it after confirming. A setMeidaAdapter overload must run first: it builds
 * the MediaTaker and binds default take and remove listeners that write straight into the
 * GridImageAdapter. The adapter's file names and its lstResourceID list are the shared state.
 * setIsHide empties lstResourceID once maxSize files are held and puts the take-photo drawable
 * back when there is room.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class MediaTakerGridView extends GridView {
	private boolean isDraw;
	private boolean isCanDraw = false;
	private int maxSize;// 最大数量
	private Activity activity;// 父对象
	private MediaTaker mediaTaker;
	private MediaTaker.OnMediaTakeListener takeListener;// 回调监听
	private OnRemoveListener removeListener;// 移除监听
	private OnStartPickListener startListener;
	// 拍照权限
	private boolean isTakeImage;
	// 图片浏览权限
	private boolean isPickImage;
	// 语音录制权限
	private boolean isAudioRecord;
	// 录像权限
	private boolean isVideoRecord;
	// 显示适配器继承自GridImageAdapter
	private GridImageAdapter adp;
	/**
	 * Passed with locationE and isCanDraw to the MediaTaker constructor, so a changed value
	 * reaches a MediaTaker only when setMeidaAdapter runs again.
	 */
	private Integer Type = 0;
	private LocationE locationE = new LocationE();

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	// 是否只查看不更新
	private boolean isJustView;

	/**
	 * Every other overload ends here. It replaces takeListener and removeListener with defaults
	 * bound to adp, so custom listeners must be set after this call. A list already holding
	 * maxSize names gets lstResourceID cleared at once, as setIsHide would.
	 */
	public void setMeidaAdapter(Activity activity, boolean isTakeImge, boolean isPickImage, boolean isAudioRecord,
								boolean isVideoRecord, boolean isDraw, int maxSize, GridImageAdapter adp,
								boolean isJustView) {
		this.activity = activity;
		this.isTakeImage = isTakeImge;
		this.isPickImage = isPickImage;
		this.isAudioRecord = isAudioRecord;
		this.isVideoRecord = isVideoRecord;
		this.isDraw = isDraw;
		this.maxSize = maxSize;
		this.adp = adp;
		this.isJustView = isJustView;
		this.mediaTaker = new MediaTaker(Type, locationE, isCanDraw);

		this.setAdapter(this.adp);
		// 去掉滑动到末端的着光效果
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		setOnItemClick();
		setOnItemLongClick();
		if(adp.getFileNames().size()==maxSize){
			adp.lstResourceID.clear();
		}
	}

	public void setMeidaAdapter(Activity activity, boolean isTakeImge, boolean isPickImage,
								boolean isAudioRecord,  boolean isVideoRecord,int maxSize, GridImageAdapter adp,
								boolean isJustView) {
		this.setMeidaAdapter(activity, isTakeImge, isPickImage, isAudioRecord, isVideoRecord, false, maxSize, adp, isJustView);
	}
	public void setMeidaAdapter(Activity activity, boolean isTakeImge, boolean isPickImage,
								boolean isAudioRecord,  boolean isVideoRecord,int maxSize, GridImageAdapter adp) {
		this.setMeidaAdapter(activity, isTakeImge, isPickImage, isAudioRecord, isVideoRecord, maxSize, adp, false);
	}

	/**
	 * Type and isCanDraw are stored before delegating so the MediaTaker built there receives them.
	 */
	public void setMeidaAdapter(Activity activity, boolean isTakeImge, boolean isPickImage,
								boolean isAudioRecord,  boolean isVideoRecord,int maxSize, GridImageAdapter adp,
								Integer type, Boolean isCanDraw) {
		this.Type = type;
		this.isCanDraw = isCanDraw;
		this.setMeidaAdapter(activity, isTakeImge, isPickImage, isAudioRecord, isVideoRecord, maxSize, adp, false);
	}

	public void setMeidaAdapter(Activity activity, boolean isTakeImge, boolean isPickImage,
								boolean isAudioRecord,  boolean isVideoRecord,int maxSize, GridImageAdapter adp,
								Integer type, LocationE licationE, Boolean isCanDraw) {
		this.Type = type;
		this.isCanDraw = isCanDraw;
		this.locationE = licationE;
		this.setMeidaAdapter(activity, isTakeImge, isPickImage, isAudioRecord, isVideoRecord, maxSize, adp, false);
	}

	/**
	 * Only stores the values; they reach a MediaTaker the next time setMeidaAdapter is called.
	 */
	public void setOption(Integer type, LocationE locationE, Boolean isCanDraw) {
		this.Type = type;
		this.isCanDraw = isCanDraw;
		this.locationE = locationE;
	}

	private int mRemoveLevel = 0;//0可删除全部 1只能删除非服务器上的 2只能删除非服务器上的且不能添加

	public MediaTakerGridView(Context context) {
		super(context);
	}

	public void setRemoveLevel(int mRemoveLevel) {
		this.mRemoveLevel = mRemoveLevel;
	}

	public MediaTakerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaTakerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 是否使失效
	 * @param isDisable
	 */
	public void setDisable(boolean isDisable) {
		// When true, tapping the last cell no longer opens the pick dialog, while previews of
		// existing files still open.
		this.isDisable = isDisable;
	}

	/**
	 * Forwards an activity result with the stored activity to the MediaTaker, which stays null
	 * until setMeidaAdapter has run.
	 */
	public void getMeidaPath(int requestCode, int resultCode, Intent data) {
		this.mediaTaker.getMediaTakeResult(this.activity, requestCode, resultCode, data);
	}

	public void setIsJustView(boolean isJustView) {
		this.isJustView = isJustView;
	}

	public void setOnMediaTakeListener(MediaTaker.OnMediaTakeListener listener) {
		this.takeListener = listener;
	}

	public void setOnMediaRemoveListener(OnRemoveListener listener) {
		this.removeListener = listener;
	}
	
	public void setOnMediaStartListener(OnStartPickListener lisener) {
		this.startListener = lisener;
	}

	// 重写OnMeasure方法，高度不受限以展开全部内容
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MEASURED_SIZE_MASK under AT_MOST allows the largest height, so the grid measures every
		// row and reports its full height instead of scrolling inside itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private  boolean isDisable =false ;

	/**
	 * 绑定Item的单击事件
	 */
	private void setOnItemClick() {
		this.setDefaultTakeListener();
		this.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// True for the last cell. If the adapter shows one extra add cell, 4 files give
				// getCount 5, and tapping position 4 passes 5 <= 5. In view-only mode this branch
				// is skipped and only previews open.
				if (adp.getCount() <= position + 1 && !isJustView) {
					// A full grid's last cell is a real file, so it is previewed rather than
					// opening the dialog.
					if(adp.getFileNames().size() == maxSize){
						PhotoShowViewActivity.setPaperSource(adp.getFileNames().get(position));
						Intent intent = new Intent(activity, PhotoShowViewActivity.class);
						activity.startActivity(intent);
					}else if(!isDisable){
						// Runs before the mRemoveLevel check, so the start callback fires even
						// when level 2 then blocks adding.
						if(startListener != null){
							startListener.start();
						}

						// Audio recording is offered only while no existing name ends in .mp3.
						boolean isHasMp3 = false;
						if(isAudioRecord){
							for (String str : adp.getFileNames()) {
								if(str.endsWith(".mp3")){
									isHasMp3 = true;
									break;
								}
							}
						}
						if(mRemoveLevel==2){
							return;
						}
						// The last argument caps the batch at the free slots: maxSize 9 with 4
						// files allows 5.
						mediaTaker.showPickDialog(activity, isTakeImage, isPickImage, isAudioRecord&&!isHasMp3, isVideoRecord,isDraw, maxSize - adp.getFileNames().size(), takeListener);
					}
				}else if(position < adp.getFileNames().size()){
					PhotoShowViewActivity.setPaperSource(adp.getFileNames().get(position));
					Intent intent = new Intent(activity, PhotoShowViewActivity.class);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 绑定Item的长按事件
	 */
	private void setOnItemLongClick() {
		this.setDefaultRemoveListener();
		this.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Returns true in every case, consuming the press so no click follows it.
				if (!isJustView && adp.getCount() > position) {
					// Levels 1 and 2 protect names starting with http; the press is swallowed with
					// no dialog.
					if((mRemoveLevel==1||mRemoveLevel==2)&&adp.getFileName(position).startsWith("http")){
						return true;
					}
					new AlertDialog.Builder(activity).setTitle("提醒").setMessage("确认删除此附件").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position is the one captured at the press; removeListener is the
							// default unless replaced after setMeidaAdapter.
							removeListener.remove(position);
						}
					}).show();
				}
				return true;
			}
		});
	}

	/**
	 * 设置添加监听
	 */
	private void setDefaultTakeListener() {
		// Result callbacks only add names; the list is redrawn and the add cell re-evaluated once,
		// in onTakeFinish.
		this.takeListener = new MediaTaker.OnMediaTakeListener() {
			@Override
			public void pickImageResult(ArrayList<ImageEntry> result) {
				List<String> fileNames = new ArrayList<String>();
				for (ImageEntry imageEntry : result) {
					fileNames.add(imageEntry.path);
				}
				adp.addItems(fileNames);
			}

			@Override
			public void takeImageResult(String fileName) {
				adp.addOneItem(fileName);
			}

			@Override
			public void audioRecordResult(String fileName) {
				adp.addOneItem(fileName);
			}

			@Override
			public void videoRecordResult(String fileName) {
				adp.addOneItem(fileName);
			}

			@Override
			public void drawResult(String fileName) {
				adp.addOneItem(fileName);
			}

			@Override
			public void onTakeFinish() {
				adp.notifyDataSetChanged();
				setIsHide();
			}
		};
	}

	/**
	 * 设置移除监听
	 */
	private void setDefaultRemoveListener() {
		this.removeListener = new OnRemoveListener() {
			@Override
			public void remove(int position) {
				// The name is looked up from position first, and removal goes by that name.
				adp.RemoveOneItem(adp.getFileName(position));
				adp.notifyDataSetChanged();
				setIsHide();
			}
		};
	}

	private void setIsHide(){
		// When below maxSize the drawable is re-added only to an empty list, so it never appears
		// twice.
		if(this.adp.getFileNames().size() >= maxSize){
			this.adp.lstResourceID.clear();
		}else if(this.adp.lstResourceID.size() == 0){
			this.adp.lstResourceID.add(R.drawable.service_take_photo);
		}
	}

	public interface OnRemoveListener {
		public void remove(int position);
	}
	public interface OnStartPickListener {
		public void start();
	}

}
