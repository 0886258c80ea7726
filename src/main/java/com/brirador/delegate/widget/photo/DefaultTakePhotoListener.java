/*
 * Handles the taps of a TakePhotoLayout. Tapping the add tile first requests storage and camera
 * permissions, then shows a bottom sheet whose rows (camera, gallery picker, signature pad) are
 * switched on by a bit mask. Each source sends its resulting paths back through layout.addPhoto,
 * and tapping a photo opens a full-screen viewer over the layout's whole file list. The listener
 * holds either an activity or a fragment through a weak reference, set by exactly one constructor,
 * and every action takes its context from whichever reference is non-null. Chained setters set the
 * camera type, location, drawing flag and shown rows before any tap happens.
 */
package com.brirador.delegate.widget.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.camera.LocationBean;
import com.brirador.delegate.camera.PaletteActivity;
import com.brirador.delegate.camera.TakeCameraActivity;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.ui.BigImageActivity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import org.greenrobot.eventbus.EventBus;

public class DefaultTakePhotoListener implements OnTakePhotoListener {

    /**
     * Only one of these two references is set, depending on the constructor used; the other stays
     * null, and every method checks the activity reference first to decide where its context comes
     * from.
     */
    private WeakReference<Activity> mActivityRef;
    private WeakReference<Fragment> mFragmentRef;

    /**
     * 显示的选项：1 拍照，2 相册，4 签名
     */
    private int mModel = 0b11;

    /**
     * Camera mode values sent as the "Type" extra to TakeCameraActivity; the IntDef below lets
     * lint limit values annotated with Type to these two.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_WATERMARK = 1;

    @IntDef({TYPE_DEFAULT, TYPE_WATERMARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private int mType = TYPE_DEFAULT;

    /**
     * Optional location sent to the camera screen as a serializable extra; updateAddress changes
     * this same object in place, so the caller's LocationBean sees the new address too.
     */
    private LocationBean mLocation;
    /**
     * Sent as the "isCanDraw" extra to the camera screen.
     */
    private boolean mIsCanDraw;

    /**
     * Rejects null so the activity reference is usable after construction; mFragmentRef stays null
     * in this case.
     */
    public DefaultTakePhotoListener(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }

        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Rejects null; mActivityRef stays null, so every action falls through to the fragment branch
     * and uses the fragment's context.
     */
    public DefaultTakePhotoListener(Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment is null");
        }

        mFragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Keeps only the low three bits: 1 camera, 2 gallery, 4 signature; e.g. setModel(13), which is
     * 0b1101, stores 5 and shows camera and signature. The default 0b11 shows camera and gallery.
     */
    public DefaultTakePhotoListener setModel(int model) {
        mModel = model & 0b111;
        return this;
    }

    /**
     * All three permissions are requested in one call; the option dialog is shown only from the
     * granted callback, and the denied callback shows the helper's tips dialog instead. count and
     * maxCount are passed through so the gallery picker can limit its selection.
     */
    @Override
    public void onTakePhotoClick(TakePhotoLayout layout, int count, int maxCount) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        PermissionHelper.OnRequestPermissionListener listener =
                new PermissionHelper.OnRequestPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (mActivityRef != null) {
                            showDialog(mActivityRef.get(), layout, count, maxCount);
                        } else if (mFragmentRef != null) {
                            showDialog(mFragmentRef.get().getContext(), layout, count, maxCount);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        if (mActivityRef != null) {
                            PermissionHelper.showTipsDialog(mActivityRef.get());
                        } else if (mFragmentRef != null) {
                            PermissionHelper.showTipsDialog(mFragmentRef.get().getContext());
                        }
                    }
                };

        // The request goes to the activity or the fragment, matching whichever constructor was
        // used.
        if (mActivityRef != null) {
            PermissionHelper.requestPermission(mActivityRef.get(), permissions, listener);
        } else if (mFragmentRef != null) {
            PermissionHelper.requestPermission(mFragmentRef.get(), permissions, listener);
        }
    }

    /**
     * Opens BigImageActivity at the tapped position, with the layout's full path list so the
     * viewer can page through every photo.
     */
    @Override
    public void onItemClick(TakePhotoLayout layout, int position, String url) {
        Context context;
        if (mActivityRef != null) {
            context = mActivityRef.get();
        } else if (mFragmentRef != null) {
            context = mFragmentRef.get().getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("extra_curr_page", position);
        intent.putExtra("extra_hint_title", true);

        Bundle bundle = new Bundle();
        // getFileList returns the layout's own ArrayList, which is why this cast to Serializable
        // succeeds.
        bundle.putSerializable("extra_url_list", (Serializable) layout.getFileList());
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Returns false so the long press is not consumed; TakePhotoLayout returns this value from its
     * own onLongClick.
     */
    @Override
    public boolean onItemLongClick(TakePhotoLayout layout, int position, String url) {
        return false;
    }

    /**
     * Builds a full-width dialog anchored to the bottom; each option row dismisses the dialog
     * before starting its action, so the dialog is gone when the camera, picker or palette screen
     * opens.
     */
    private void showDialog(Context context, TakePhotoLayout layout, int count, int maxCount) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_take_photo)
                .setWidthPercent(1.f)
                .setCancelable(true)
                .setAnimation(R.style.dialog_from_bottom_anim)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(R.id.tv_take_photo, (dialog1, v) -> {
                    dialog1.dismiss();
                    takePhoto(layout, count, maxCount);
                })
                .setOnClickListener(R.id.tv_pick_photo, (dialog12, v) -> {
                    dialog12.dismiss();
                    pickPhoto(layout, count, maxCount);
                })
                .setOnClickListener(R.id.tv_signature, (alertDialog, view) -> {
                    alertDialog.dismiss();
                    signature(layout);
                })
                .setOnClickListener(R.id.tv_cancel, (dialog13, v) -> dialog13.dismiss())
                .build();

        // Rows are hidden by the mModel bits after build; e.g. mModel 0b10 leaves only the gallery
        // row and the cancel row visible.
        dialog.getView(R.id.tv_take_photo).setVisibility((mModel & 0b1) > 0 ? View.VISIBLE : View.GONE);
        dialog.getView(R.id.tv_pick_photo).setVisibility((mModel & 0b10) > 0 ? View.VISIBLE : View.GONE);
        dialog.getView(R.id.tv_signature).setVisibility((mModel & 0b100) > 0 ? View.VISIBLE : View.GONE);


        dialog.show();
    }

    /**
     * Opens the drawing palette; the drawn image's local path is added to the layout like any
     * photo, so the layout's max-count check still applies.
     */
    private void signature(TakePhotoLayout layout){

        Context context;

        if (mActivityRef != null) {
            context = mActivityRef.get();
        } else if (mFragmentRef != null) {
            context = mFragmentRef.get().getContext();
        } else {

            return;
        }

        PaletteActivity.draw(context, localUrl -> {
            LogUtil.d("=--->"+ localUrl);
            layout.addPhoto(localUrl);
        });

    }

    /**
     * The result callback is not passed in the intent; it reaches the camera screen as a sticky
     * EventBus event, and its onTakeSuccess adds the new path to the layout.
     */
    private void takePhoto(TakePhotoLayout layout, int count, int maxCount) {
        Context context;
        if (mActivityRef != null) {
            context = mActivityRef.get();
        } else if (mFragmentRef != null) {
            context = mFragmentRef.get().getContext();
        } else {

            return;
        }

        OnTakePhotoResult takePhotoResult = new OnTakePhotoResult() {
            @Override
            public void onTakeSuccess(String localUrl) {
                LogUtil.d("-------->"+localUrl);
                layout.addPhoto(localUrl);
            }
        };

        // Posted sticky and before startActivity, so the callback is already stored when the
        // camera screen subscribes.
        EventBus.getDefault().postSticky(takePhotoResult);

        Intent intent = new Intent(context, TakeCameraActivity.class);
        intent.putExtra("Type", mType);
        // The location extra is added only after setLocation was called with a non-null value.
        if (mLocation != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LocationE", mLocation);
            intent.putExtras(bundle);
        }
        intent.putExtra("isCanDraw", mIsCanDraw);
        context.startActivity(intent);
    }

    /**
     * Starts a multi-select gallery picker with camera capture disabled, limited to the free
     * slots; each picked path is added in the order returned.
     */
    private void pickPhoto(TakePhotoLayout layout, int count, int maxCount) {
        Context context;
        if (mActivityRef != null) {
            context = mActivityRef.get();
        } else if (mFragmentRef != null) {
            context = mFragmentRef.get().getContext();
        } else {

            return;
        }

        Picker.PickListener listener = new Picker.PickListener() {
            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                for (ImageEntry entry : images) {
                    layout.addPhoto(entry.path);
                }
            }

            // Cancelling leaves the layout unchanged.
            @Override
            public void onCancel() {

            }
        };

        Picker.Builder builder = new Picker.Builder(context, listener, R.style.ImagePicker_Activity_Theme);
        builder.disableCaptureImageFromCamera();
        builder.setFabBackgroundColor(layout.getContext().getResources().getColor(R.color.main_color));
        builder.setFabBackgroundColorWhenPressed(layout.getContext().getResources().getColor(R.color.main_color));
        builder.setDoneFabIconTintColor(Color.WHITE);
        builder.setImageBackgroundColorWhenChecked(layout.getContext().getResources().getColor(R.color.main_color));
        builder.setPickMode(Picker.PickMode.MULTIPLE_IMAGES);
        // The limit is the remaining capacity: with count 3 and maxCount 9 the user may pick 6.
        // addPhoto also stops at the maximum.
        builder.setLimit(maxCount - count);
        Picker picker = builder.build();
        picker.startActivity();
    }

    public DefaultTakePhotoListener setType(int type) {
        mType = type;
        return this;
    }

    public DefaultTakePhotoListener setLocation(LocationBean location) {
        mLocation = location;
        return this;
    }

    /**
     * Has an effect only after setLocation; with no location set the address is dropped.
     */
    public DefaultTakePhotoListener updateAddress(String address) {
        if (mLocation != null) {
            mLocation.Addr = address;
        }
        return this;
    }

    public DefaultTakePhotoListener setIsCanDraw(boolean isCanDraw) {
        mIsCanDraw = isCanDraw;
        return this;
    }
}
