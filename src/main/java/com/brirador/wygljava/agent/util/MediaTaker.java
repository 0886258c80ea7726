/*
 * Presents a menu of media sources (camera, gallery, audio recorder, video recorder, signature
 * pad) and hands what each one produces to a listener. Camera, audio and video are started with
 * startActivityForResult under request codes 910, 920 and 930. The host must therefore forward its
 * activity results to getMediaTakeResult, which turns the returned Intent into a path and calls
 * the matching listener method. Gallery picking and drawing report through their own callbacks and
 * never pass through getMediaTakeResult. The listener lives in a static field, so every instance
 * shares it and the most recently set listener receives all results.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.brirador.delegate.camera.PaletteActivity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.control.CameraTakePhoto;

import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

public class MediaTaker {
    /**
     * Static, so setting a listener on any instance replaces it for all instances, including
     * callbacks still pending from another instance.
     */
    private static OnMediaTakeListener mOnMediaTakeListener;
    /**
     * These three values are only forwarded as extras to the camera activity; the no-arg
     * constructor leaves them at 0, an empty LocationE and false.
     */
    private Integer Type = 0;
    private LocationE locationE = new LocationE();
    private Boolean isCanDraw = false;

    public MediaTaker() {
    }

    public MediaTaker(Integer type, LocationE locationE, Boolean isCanDraw) {
        this.Type = type;
        this.isCanDraw = isCanDraw;
        this.locationE = locationE;
    }

    /**
     * Each enabled flag adds one menu item, in a fixed order. The listener is stored before the
     * dialog opens so that whichever item is chosen, its result reaches it.
     */
    public void showPickDialog(final Activity activity, boolean canTakeImage, boolean canPickImage, boolean canRecordAudio, boolean canRecordVideo, boolean canDraw, final int maxPickAmount, OnMediaTakeListener onMediaTakeListener) {
        mOnMediaTakeListener = onMediaTakeListener;

        ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(activity);
        if (canTakeImage) {
            builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    takeImage(activity);
                }
            });
        }
        if (canPickImage) {
            builder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    // A maxPickAmount of zero or less keeps the picker's default mode (see the
                    // later pickImage overload).
                    pickImage(activity, maxPickAmount);
                }
            });
        }
        if (canRecordAudio) {
            builder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    audioRecord(activity);
                }
            });

        }
        if (canRecordVideo) {
            builder.addItem("视频", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    videoRecord(activity);
                }
            });
        }
        if (canDraw) {
            builder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String item) {
                    draw(activity);
                }
            });
        }
        builder.show();
    }

    /**
     * Only RESULT_OK is acted on, and only for the three codes below. Any other code, or a
     * cancelled result, leaves result as "" and calls no listener method.
     */
    public void getMediaTakeResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String result = "";
        if (requestCode == 910) {
            if (resultCode == Activity.RESULT_OK) {
                result = getFromTakePhoto(data);
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.takeImageResult(result);
                }
            }
        } else if (requestCode == 920) {
            if (resultCode == Activity.RESULT_OK) {
                result = getFromAudio(activity, data);
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.audioRecordResult(result);
                }
            }
        } else if (requestCode == 930) {
            if (resultCode == Activity.RESULT_OK) {
                result = getFromVedio(activity, data);
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.videoRecordResult(result);
                }
            }
        }

        // onTakeFinish follows only a non-empty path. For example, a video whose query finds no
        // row gives videoRecordResult("") but no onTakeFinish.
        if ((requestCode == 910 || requestCode == 900 || requestCode == 920 || requestCode == 930) && resultCode == Activity.RESULT_OK) {
            //返回的结果不为空，且设置了mOnMediaTakeListener
            if (!result.isEmpty() && mOnMediaTakeListener != null) {
                mOnMediaTakeListener.onTakeFinish();
            }
        }
    }

    public void setOnMediaTakeListener(OnMediaTakeListener onMediaTakeListener) {
        mOnMediaTakeListener = onMediaTakeListener;
    }

    /**
     * The single-argument overloads use the fixed codes that getMediaTakeResult recognises.
     * Launching with any other code means the result is never routed to the listener.
     */
    public void takeImage(Activity activity) {
        takeImage(activity, 910);
    }

    public void audioRecord(Activity activity) {
        audioRecord(activity, 920);
    }

    public void pickImage(Activity activity, int maxPickAmount) {
        // Passing null means only the shared static listener is told about the picked images.
        pickImage(activity, maxPickAmount, null);
    }

    public void videoRecord(Activity activity) {
        videoRecord(activity, 930);
    }

    public void draw(Activity activity) {
        // Passing null means only the shared static listener receives the drawing's url.
        draw(activity, null);
    }


    /**
     * The path comes from a string extra matched by its exact key spelling; no content query is
     * made.
     */
    public String getFromTakePhoto(Intent data) {
        return data.getStringExtra("ImagaName");
    }

    /**
     * Reads the file path from the DATA column of the first row the content resolver returns. When
     * there is no cursor or no row, it falls back to the Uri's own path. The finally block closes
     * the cursor on every path.
     */
    public String getFromAudio(Activity activity, Intent data) {
        //查询不到时返回Uri的路径
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            } else {
                return uri.getPath();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike getFromAudio, this returns "" rather than the Uri path when there is no cursor or no
     * row. As a result, getMediaTakeResult then skips onTakeFinish.
     */
    public String getFromVedio(Activity activity, Intent data) {
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * The result comes back to this activity's onActivityResult under photoRequestCode.
     */
    public void takeImage(Activity activity, int photoRequestCode) {
        Intent intent = new Intent(activity,
                CameraTakePhoto.class);
        intent.putExtra("Type", this.Type);
        intent.putExtra("LocationE", this.locationE);
        intent.putExtra("isCanDraw", this.isCanDraw);
        activity.startActivityForResult(intent, photoRequestCode);
    }

    /**
     * Launching through the fragment sends the result to the fragment's onActivityResult, not the
     * activity's. The host has to forward it from there.
     */
    public void takeImage(Fragment fragment, int photoRequestCode) {
        Intent intent = new Intent(fragment.getContext(),
                CameraTakePhoto.class);
        intent.putExtra("Type", this.Type);
        intent.putExtra("LocationE", this.locationE);
        intent.putExtra("isCanDraw", this.isCanDraw);
        fragment.startActivityForResult(intent, photoRequestCode);
    }

    /**
     * Tries the system's sound-recording action first. If no activity handles it, it starts the
     * named recorder component with a GET_CONTENT intent for audio/amr and a maximum byte size,
     * using the same request code.
     */
    public void audioRecord(Activity activity, int requestCode) {
        try {
            Intent recordIntent = new Intent(
                    MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            activity.startActivityForResult(recordIntent, requestCode);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
            localIntent.setType("audio/amr");
            localIntent
                    .setClassName("com.android.soundrecorder",
                            "com.android.soundrecorder.MzRecorderActivity");

            localIntent.putExtra(MediaStore.Audio.Media.EXTRA_MAX_BYTES, 3 * 354 * 1000L);
            activity.startActivityForResult(localIntent, requestCode);
        }
    }

    /**
     * The picker does not use onActivityResult. Its callback notifies the shared listener first,
     * with the images and then onTakeFinish, and then the per-call listener. A cancel notifies
     * neither.
     */
    public void pickImage(Activity activity, final int maxPickAmount, final OnImagePickListener onImagePickListener) {
        Picker.Builder builder = new Picker.Builder(activity, new Picker.PickListener() {

            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.pickImageResult(images);
                    mOnMediaTakeListener.onTakeFinish();
                }
                if (onImagePickListener != null) {
                    onImagePickListener.pickImageResult(images);
                }
            }

            @Override
            public void onCancel() {
            }
        }, R.style.ImagePicker_Activity_Theme);


        // Capturing from the camera inside the picker is turned off, so only stored images can be
        // chosen here.
        builder.disableCaptureImageFromCamera();
        builder.setFabBackgroundColor(activity.getResources().getColor(R.color.MainColor));
        builder.setFabBackgroundColorWhenPressed(activity.getResources().getColor(R.color.MainColor_focused));
        builder.setDoneFabIconTintColor(0xffffffff);
        builder.setImageBackgroundColorWhenChecked(activity.getResources().getColor(R.color.MainColor));
        // For example, a maxPickAmount of 3 switches to multi-select with a limit of three, while
        // 0 or less leaves the picker's default mode unchanged.
        if (maxPickAmount > 0) {
            builder.setPickMode(Picker.PickMode.MULTIPLE_IMAGES);
            builder.setLimit(maxPickAmount);
        }

        builder.build().startActivity();
    }

    /**
     * The drawing screen reports a url through its callback. The shared listener gets drawResult
     * and then onTakeFinish, and the optional per-call listener gets drawResult afterwards.
     */
    public void draw(Activity activity, final OnDrawListener onDrawListener) {
        PaletteActivity.draw(activity, new PaletteActivity.Callback() {
            @Override
            public void onSuccess(String url) {
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.drawResult(url);
                    mOnMediaTakeListener.onTakeFinish();
                }
                if (onDrawListener != null) {
                    onDrawListener.drawResult(url);
                }
            }
        });
    }

    public void videoRecord(Activity activity, int requestCode) {
        // No output location extra is set, so getFromVedio resolves the path from whatever Uri the
        // capturing app returns.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Callbacks for every media type in one interface; implementers receive onTakeFinish after a
     * successful pick or draw, and after a camera, audio or video result whose path is non-empty.
     */
    public interface OnMediaTakeListener {
        void audioRecordResult(String path);

        void pickImageResult(ArrayList<ImageEntry> images);

        void drawResult(String url);

        void takeImageResult(String path);

        void videoRecordResult(String path);

        void onTakeFinish();
    }

    public interface OnImagePickListener {
        void pickImageResult(ArrayList<ImageEntry> images);
    }

    public interface OnDrawListener {
        void drawResult(String url);
    }
}
