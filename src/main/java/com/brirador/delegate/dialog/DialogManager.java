/*
 * Creates, shows and tracks the app's pop-up dialogs through one shared instance. Each show method
 * configures an AlertDialog through its Builder with a layout, texts, corner radius, width and
 * cancel rules, then shows it, and most of them append it to mDialogList. The dismiss listener
 * each one installs calls closeDialog, which takes the dialog back out of that list, so the list
 * holds the dialogs that are still open. closeDialog, closeLastDialog, clearDialog and
 * releaseDialogWithContext use the list to close one dialog, the newest one, all of them, or those
 * built on a given context. The door-time picker keeps its chosen day and slot in the mCurrDate
 * and mCurrTime fields, and both its dismiss listener and the parameter picker's dismiss listener
 * set those fields back to null.
 */
package com.brirador.delegate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.KeyBoardUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.type.WOStyleType;
import com.brirador.delegate.dialog.listener.OnDialogActionDoubleListener;
import com.brirador.delegate.dialog.listener.OnDialogActionListener;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.dialog.listener.OnDialogListListener;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.HeightLimitRecyclerView;
import com.brirador.delegate.widget.photo.DefaultTakePhotoListener;
import com.brirador.delegate.widget.photo.TakePhotoLayout;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reached only through getInstance. Every dialog it registers lives in one list ordered by
 * registration, so the last element is the most recently registered dialog that is still open.
 */
public class DialogManager {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static DialogManager mInstance;
    /**
     * Dialogs registered by the show methods. An entry leaves through closeDialog, which each
     * dialog's dismiss listener calls, so the list holds the registered dialogs that have not yet
     * been dismissed.
     */
    private List<AlertDialog> mDialogList;

    /**
     * Private, so getInstance is the only way to get a manager. It starts the list empty.
     */
    private DialogManager() {
        mDialogList = new ArrayList<>();
    }

    /**
     * The first call builds the instance while holding the class lock; every later call skips the
     * block and returns the stored instance.
     */
    public static DialogManager getInstance() {
        if (mInstance == null) {
            synchronized (DialogManager.class) {
                mInstance = new DialogManager();
            }
        }
        return mInstance;
    }

    /**
     * 加载dialog
     *
     * @param context 上下文
     * @return
     */
    public AlertDialog showLoading(Context context, String message) {
        // Cancelable with the back key but not by a touch outside, so the loading dialog stays up
        // until the back key, a caller's dismiss or closeDialog ends it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_loading)
                .setText(R.id.tv_dialog_message, message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Any dismissal path (back key, caller dismiss, closeDialog) ends here, which
                    // removes the dialog from mDialogList.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Fetched from the built content so the icon can be animated before the dialog is shown.
        ImageView imageView = dialog.getView(R.id.iv_dialog_icon);
        // Passing the loading drawable is what makes setImageAnim start its spin animation.
        setImageAnim(imageView, R.drawable.icon_dialog_loading);
        // Registered only after show. The caller gets the same instance back and can close it
        // directly or through closeDialog.
        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /***
     * 加载loading图标
     *
     * @param img     图标容器
     * @param iconRes 图标Icon
     */
    private void setImageAnim(ImageView img, int iconRes) {
        // The drawable is set for every icon. Only the branch below decides whether it moves.
        img.setImageResource(iconRes);
        // Only the loading drawable gets an animation. Any other icon stays still.
        if (iconRes == R.drawable.icon_dialog_loading) {
            // Loaded from the view's own context, so no outside context has to be passed in.
            Animation animation = AnimationUtils.loadAnimation(img.getContext(), R.anim.dialog_loading_anim);
            animation.start();
            // startAnimation attaches the animation to the view so it runs while the view is
            // drawn.
            img.startAnimation(animation);
        }
    }

    /**
     * 显示list列表
     *
     * @param context             上下文
     * @param list                集合
     * @param itemLayoutId        条目的布局
     * @param onDialogListListener 布局的关联赋值监听
     * @param <T>                 集合中的实体类型
     */
    public <T> AlertDialog showListDialog(Context context, List<T> list, int itemLayoutId, OnDialogListListener<T> onDialogListListener) {
        // The 3 dp corner is turned into pixels with DensityUtil before it reaches the builder. A
        // back press or an outside touch closes the list.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_list)
                .setCancelable(true)
                .setCorner(DensityUtil.dp2px(context, 3))
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(di -> closeDialog(di))
                .build();

        // The list view comes from the built dialog, so build must run before the adapter is
        // attached.
        ListView listView = dialog.findViewById(R.id.list_view);
        // Each row is bound by the caller's listener, which also receives the dialog so a row
        // click can close it.
        SimpleListAdapter<T> listAdapter = new SimpleListAdapter<T>(context, list, itemLayoutId) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder holder, T t, int i) {
                // With no listener the rows keep whatever the item layout shows by default.
                if (onDialogListListener != null)
                    onDialogListListener.convert(holder, t, i, dialog);
            }
        };
        listView.setAdapter(listAdapter);
        // Called after the adapter is set so the height rule can count the items before the dialog
        // appears.
        updateDialogHeight(dialog, listAdapter);
        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Caps a long list at a fixed share of the screen height. With more than 8 items on a 1920 px
     * tall display the window height becomes (int)(1920 * 0.55) = 1056 px. With 8 items or fewer
     * it wraps its content.
     */
    private void updateDialogHeight(Dialog dialog, BaseAdapter adapter) {
        // The display metrics come from the dialog window's own WindowManager, so heightPixels is
        // that display's full height.
        WindowManager m = dialog.getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Exactly 8 items still wraps. The cap starts at the ninth item.
        if (adapter.getCount() > 8) {
            params.height = (int) (metrics.heightPixels * 0.55f); // 高度设置为屏幕的 0.55
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Writing the params back is what makes the window apply the new height; changing the
        // object alone does not.
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 确认提示dialog
     *
     * @param context       上下文
     * @param message       内容
     * @param confirmText   确定按钮的文案
     * @param cancelText    取消按钮的文案
     * @param clickListener Confirm的点击监听
     * @return
     */
    public AlertDialog showConfirmNotCancel(Context context, String message, String confirmText,
                                            String cancelText, OnDialogClickListener clickListener) {
        // Neither the back key nor an outside touch closes this dialog, so only its buttons or
        // code can. The cancel button dismisses, while the confirm button only forwards to
        // clickListener; no dismiss is added here for confirm.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_confirm_no_title)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    // Built-in cancel behaviour: dismiss, which reaches the dismiss listener and
                    // so removes the dialog from the list.
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();
        // A null or empty cancelText hides both the cancel button and the divider named line,
        // leaving confirm as the only button.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }
        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Supplies the fixed texts 取消 for cancel and 确认 for confirm, with back and outside touch both
     * closing the dialog.
     */
    public AlertDialog showConfirmNoTitleDialog(Context context, String message, OnDialogClickListener clickListener) {
        return showConfirmNoTitleDialog(context, message, "取消", "确认", clickListener);
    }

    /**
     * 无标题，不可取消的dialog
     *
     * @param context       上下文
     * @param message       内容
     * @param clickListener 点击监听
     * @return
     */
    public AlertDialog showConfirmNoCancelAndTitleDialog(Context context, String message, OnDialogClickListener clickListener) {
        // Passing "" as cancelText hides the cancel button and divider, so only confirm shows. The
        // 5-argument overload still sets cancelable and canceled-on-outside-touch to true.
        return showConfirmNoTitleDialog(context, message, "", "确认", clickListener);
    }

    /**
     * Same layout as showConfirmNotCancel, except that the back key and an outside touch close it
     * too.
     */
    public AlertDialog showConfirmNoTitleDialog(Context context, String message, String cancelText,
                                                String confirmText, OnDialogClickListener clickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_confirm_no_title)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Null or empty cancelText drops the cancel button and its divider.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }

        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Unlike the neighbouring confirm dialogs, the cancel button runs the caller's
     * cancelClickListener instead of a built-in dismiss, so closing on cancel is left to that
     * listener. The 10 dp corner is converted to pixels, and the back key and outside touch do not
     * close it.
     */
    public AlertDialog showConfirmNoTitleDialogNoCancel(Context context, String message, String cancelText,
                                                        String confirmText, OnDialogClickListener clickListener,
                                                        OnDialogClickListener cancelClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_confirm_no_title)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(DensityUtil.dp2px(context, 10))
                .setWidthPercent(0.75f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, cancelClickListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Same rule as the other confirm dialogs: an empty cancel text removes the cancel button
        // and the divider.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }

        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Default chain: outCancel becomes true here, then the next overload sets cancel to true.
     */
    public AlertDialog showConfirmTitleDialog(Context context, String title, String message, String confirmText,
                                              String cancelText, OnDialogClickListener clickListener) {
        return showConfirmTitleDialog(context, title, message, confirmText, cancelText, true, clickListener);
    }

    /**
     * cancel defaults to true, so the back key closes the dialog.
     */
    public AlertDialog showConfirmTitleDialog(Context context, String title, String message, String confirmText,
                                              String cancelText, boolean outCancel, OnDialogClickListener clickListener) {
        return showConfirmTitleDialog(context, title, message, confirmText, cancelText, outCancel, true, clickListener);
    }

    /**
     * outCancel controls outside touches and cancel controls the back key, each on its own.
     */
    public AlertDialog showConfirmTitleDialog(Context context, String title, String message, String confirmText,
                                              String cancelText, boolean outCancel, boolean cancel, OnDialogClickListener clickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_confirm_title)
                .setText(R.id.tv_dialog_title, title)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(cancel)
                .setCanceledOnTouchOutside(outCancel)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Only the cancel button is hidden here; the title layout's divider is left as it is.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        }

        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Not closable by the back key or an outside touch. Both buttons always show because there is
     * no empty-text check, and cancel just dismisses.
     */
    public AlertDialog showUpdateVersionDialog(Context context, String versionName, String message, String cancelText,
                                               String confirmText, OnDialogClickListener clickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_update_version)
                .setText(R.id.tv_version_name, versionName)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(10)
                .setWidthPercent(0.75f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * 编辑dialog
     *
     * @param context 上下文
     * @param title   标题
     * @param content 默认内容
     * @param hint    提示
     * @return
     */
    public AlertDialog showEditDialog(Context context, String title, String content,
                                      String hint, OnDialogClickListener onDialogClickListener) {
        // Centered, 78.7% of the width, white background and 50% dim. Cancel dismisses and confirm
        // goes to the caller's listener, which reads the text through the dialog it receives.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_edit)
                .addDefaultAnimation()
                .setWidthPercent(0.787f)
                .setGravity(Gravity.CENTER)
                .setCorner(8)
                .addDefaultAnimation()
                .setText(R.id.tv_dialog_title, title)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(Color.WHITE)
                .setDimAmount(0.5f)
                .setOnDismissListener(di -> closeDialog(di))
                .setOnClickListener(R.id.tv_dialog_cancel, (alertDialog, v) -> alertDialog.dismiss())
                .setOnClickListener(R.id.tv_dialog_confirm, onDialogClickListener)
                .build();

        // Typed as EditText by the assignment, so getView must resolve to an EditText in
        // layout_dialog_edit.
        EditText editText = dialog.getView(R.id.et_dialog_content);
        // A null or empty hint keeps the layout's own hint.
        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);
        editText.setText(content);
        // Puts the cursor after the prefilled text so typing continues it. For content "abc" the
        // selection is 3.
        editText.setSelection(editText.getText().toString().length());
        // In this method the dialog is registered and the keyboard requested before show, the
        // reverse of the other edit dialog.
        mDialogList.add(dialog);
        KeyBoardUtil.showKeyBoard(editText);
        dialog.show();

        return dialog;
    }

    /**
     * Same shape as showEditDialog but with no prefilled text, 90% width, and outside touches
     * ignored while the back key still closes it.
     */
    public AlertDialog showCenterEditDialog(Context context, String title, String hint, OnDialogClickListener onDialogClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_input_edit)
                .setText(R.id.tv_dialog_title, title)
                .setCorner(10)
                .setWidthPercent(0.9f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_dialog_confirm, onDialogClickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .build();

        EditText editText = dialog.getView(R.id.et_dialog_content);
        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);
        // With no content set, this moves the cursor to the end of whatever text the layout starts
        // with.
        editText.setSelection(editText.getText().toString().length());
        dialog.show();
        mDialogList.add(dialog);
        // Requested after show, once the dialog window holds the edit field.
        KeyBoardUtil.showKeyBoard(editText);

        return dialog;
    }

    /**
     * 房模房检的通用dialog
     *
     * @param context
     * @param menu1            菜单1
     * @param menu2            菜单2
     * @param canceledOutSide  是否可以触摸外部取消
     * @param menu1Listener    菜单1的监听
     * @param menu2Listener    菜单2的监听
     * @return
     */
    public AlertDialog showCheckHouseModelCheckDialog(Context context, String menu1, String menu2, boolean canceledOutSide,
                                                      OnDialogClickListener menu1Listener, OnDialogClickListener menu2Listener) {
        // Two-item menu at half the screen width. Neither item dismisses on its own, so each
        // listener decides whether to close. Outside touches follow canceledOutSide and the back
        // key always closes it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_check_house_model_check)
                .setText(R.id.tv_dialog_menu1, menu1)
                .setText(R.id.tv_dialog_menu2, menu2)
                .setCorner(10)
                .setWidthPercent(0.5f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(canceledOutSide)
                .setOnClickListener(R.id.tv_dialog_menu1, menu1Listener)
                .setOnClickListener(R.id.tv_dialog_menu2, menu2Listener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        dialog.show();
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * 渲染工单类型的dialog
     *
     * @param context       上下文
     * @param list          集合
     * @param dismissListener dialog关闭的监听
     * @return
     */
    public AlertDialog showOrderTypeDialog(Context context, List<WOStyleBean> list,
                                           DialogInterface.OnDismissListener dismissListener,
                                           MultiRecyclerAdapter.OnItemClickListener itemClickListener) {
        // Bottom sheet sized to the full screen width and height that slides in from the bottom
        // with a light 0.2 dim. The close icon dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_wo_select_order_type)
                .setAnimation(R.style.dialog_from_bottom_anim)
                .setWidthAndHeight(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setDimAmount(0.2f)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dlg) {
                        // Bookkeeping runs first and then the caller's listener, so the caller
                        // sees the dialog already out of the list.
                        closeDialog(dlg);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dlg);
                        }
                    }
                }).build();

        // Set again after build: the width is the screen width and the height is MATCH_PARENT,
        // which replaces the builder's height in the window params.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        RecyclerView recyclerView = dialog.getView(R.id.rv_order_type);
        // Four types per row. Nine types, for example, fill rows of 4, 4 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        SimpleRecyclerAdapter<WOStyleBean> adapter = new SimpleRecyclerAdapter<WOStyleBean>(context, list, R.layout.adapter_wo_dialog_order_type) {
            @Override
            protected void convert(com.brirador.delegate.adapter.recycler.ViewHolder holder, WOStyleBean woStyleBean, int position) {
                // The icon comes from WOStyleType by styleId, and the label from styleName.
                holder.setImageRes(R.id.iv_order_type, WOStyleType.getStyleIconById(woStyleBean.styleId));
                holder.setText(R.id.tv_order_type, woStyleBean.styleName);
            }
        };
        recyclerView.setAdapter(adapter);
        // A tap closes the sheet first, then hands the tapped view, holder and position in list to
        // the caller.
        adapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, holder, position);
                }
            }
        });
        // Shown and returned without being appended to mDialogList, so closeLastDialog,
        // clearDialog and releaseDialogWithContext do not reach it.
        dialog.show();
        return dialog;
    }

    /**
     * 提示类的dialog
     *
     * @param context     上下文
     * @param message     内容
     * @param confirmText 确认文案
     * @param clickListener  点击监听
     * @return
     */
    public AlertDialog showWOConfirmDialog(Context context, String message, String confirmText, OnDialogClickListener clickListener) {
        // Passing "" as cancelText makes it a single-button prompt that the back key and an
        // outside touch can close.
        return showWOConfirmDialog(context, message, confirmText, "", clickListener);
    }


    /**
     * 可设置取消文案的dialog
     *
     * @param context     上下文
     * @param message     内容
     * @param confirmText 主要文案
     * @param cancelText  次要文案
     * @param clickListener  点击监听
     * @return
     */
    public AlertDialog showWOConfirmDialog(Context context, String message, String confirmText,
                                           String cancelText, OnDialogClickListener clickListener) {
        // canceledOnTouchOutside defaults to true here.
        return showWOConfirmDialog(context, message, confirmText, cancelText, true, clickListener);
    }

    /**
     * 可设置取消文案的dialog
     *
     * @param context     上下文
     * @param message     内容
     * @param confirmText 主要文案
     * @param cancelText  次要文案
     * @param clickListener  点击监听
     * @return
     */
    public AlertDialog showWOConfirmDialog(Context context, String message, String confirmText,
                                           String cancelText, boolean canceledOnTouchOutside, OnDialogClickListener clickListener) {
        // A null cancelListener means the cancel button just dismisses.
        return showWOConfirmDialog(context, message, confirmText, cancelText, canceledOnTouchOutside, clickListener, null);
    }

    /**
     * 可设置取消文案的dialog
     *
     * @param context     上下文
     * @param message     内容
     * @param confirmText 主要文案
     * @param cancelText  次要文案
     * @param clickListener  点击监听
     * @return
     */
    public AlertDialog showWOConfirmDialog(Context context, String message, String confirmText,
                                           String cancelText, boolean canceledOnTouchOutside, OnDialogClickListener clickListener,
                                           OnDialogClickListener cancelListener) {
        // The one canceledOnTouchOutside flag drives both setCancelable and
        // setCanceledOnTouchOutside, so false also blocks the back key. The 8 dp corner is
        // converted to pixels.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_wo_confirm)
                .setText(R.id.tv_dialog_message, message)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(DensityUtil.dp2px(context, 8))
                .setWidthPercent(0.9f)
                .setCancelable(canceledOnTouchOutside)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setOnClickListener(R.id.tv_dialog_confirm, clickListener)
                .setOnClickListener(R.id.tv_dialog_cancel, cancelListener == null ? new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                } : cancelListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Empty or null cancelText hides the cancel button and divider.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }

        dialog.show();

        // Registered after show, as in most of the other confirm dialogs.
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * Collects required text plus up to count photos. The back key and outside touches are
     * ignored, so it closes only through cancel, a valid confirm or code. count of 0 or below
     * hides the photo area.
     */
    public AlertDialog showWOConfirmEditDialog(Activity activity, String title, String hint, int count,
                                               String confirmText, String cancelText,
                                               OnDialogActionDoubleListener<String, List<String>> onDialogActionListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.layout_dialog_wo_confirm_edit)
                .setText(R.id.tv_dialog_title, title)
                .setText(R.id.tv_dialog_cancel, cancelText)
                .setText(R.id.tv_dialog_confirm, confirmText)
                .setCorner(DensityUtil.dp2px(activity, 8))
                .setWidthPercent(0.9f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_dialog_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        // Null or empty cancelText leaves confirm as the only way out besides code.
        if (cancelText == null || cancelText.isEmpty()) {
            dialog.getView(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.getView(R.id.line).setVisibility(View.GONE);
        }

        EditText etDialogContent = dialog.getView(R.id.et_dialog_content);
        // An empty hint keeps the layout's hint. The same hint string doubles as the warning shown
        // when confirm is pressed with no text.
        if (!TextUtils.isEmpty(hint))
            etDialogContent.setHint(hint);

        // How the picker is set up depends on whether the activity is a BaseActivity.
        TakePhotoLayout takePhoto = dialog.getView(R.id.take_photo);
        //拍照控件的初始化
        if(activity instanceof BaseActivity){
            //沿activity的继承链向上查找BaseActivity
            Class cls = activity.getClass();
            // Walks up from the runtime class until it reaches BaseActivity. The Object check
            // stops the walk and clears cls if the chain ends without it.
            while (!cls.equals(BaseActivity.class)) {
                cls = cls.getSuperclass();
                if (cls == Object.class) {//父类是Object类，父类型已经到头了，没有找到目标基类，因此设置为null退出循环
                    cls = null;
                    break;
                }
            }
            // cls is non-null only when BaseActivity was found, and that class is the one that
            // declares initTakePhoto.
            if (cls != null) {
                // getDeclaredMethod searches only the class it is called on, so the lookup has to
                // run on BaseActivity itself, which is why the walk above is needed.
                try {
                    //只有BaseActivity类才能拿到initTakePhoto方法
                    Method m = cls.getDeclaredMethod("initTakePhoto", TakePhotoLayout.class, String.class, String.class, String.class);
                    // Lets the call go through even when initTakePhoto is not public.
                    m.setAccessible(true);//打开私有访问权限
                    // Passes the photo layout, the fixed label 报事报修, and the precinct name and
                    // user name from LocalManager.
                    m.invoke(activity, takePhoto, "报事报修",
                            LocalManager.getInstance().getWOPrecinctName(), LocalManager.getInstance().getWoUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Activities outside the BaseActivity family get a DefaultTakePhotoListener bound to
            // the activity instead.
            takePhoto.addTakePhotoListener(new DefaultTakePhotoListener(activity));
        }
        // The limit is set even when count is 0 or below; in that case the picker is then hidden.
        takePhoto.setMaxCount(count);
        if (count <= 0) {
            takePhoto.setVisibility(View.GONE);
        }
        // Confirm is wired here instead of through the builder because it needs the edit field and
        // the photo layout fetched above.
        dialog.getView(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so input of only spaces counts as empty, shows
                // the hint as a toast and keeps the dialog open.
                if (TextUtils.isEmpty(etDialogContent.getText().toString().trim())) {
                    ToastUtil.show(hint);
                } else {
                    if (onDialogActionListener != null) {
                        // The listener gets the trimmed text and the picker's file list. For input
                        // " abc " it receives "abc".
                        onDialogActionListener.onAction(etDialogContent.getText().toString().trim(), takePhoto.getFileList());
                    }
                    // Dismisses only after a non-empty submission, whether or not a listener was
                    // given.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * 处理工单action的dialog
     *
     * @param context 上下文
     * @param list    数据集合
     * @param actionDialogListener    点击监听
     * @return
     */
    public AlertDialog showWODealActionDialog(Context context, List<WOActionBean> list,
                                              OnDialogActionListener<WOActionBean> actionDialogListener) {
        // Full-width bottom sheet of actions that the back key, an outside touch or the close icon
        // can close.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_wo_deal_action)
                .setWidthPercent(1f)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(R.style.dialog_from_bottom_anim)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        RecyclerView recyclerView = dialog.getView(R.id.recycler_view);
        // Four actions per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        SimpleRecyclerAdapter<WOActionBean> adapter = new SimpleRecyclerAdapter<WOActionBean>(
                context, list, R.layout.adapter_wo_dialog_deal_action
        ) {
            @Override
            protected void convert(com.brirador.delegate.adapter.recycler.ViewHolder holder, WOActionBean WOActionBean, int position) {
                // The label comes straight from actionName.
                holder.setText(R.id.tv_action_name, WOActionBean.actionName);
                //根据action的英文名获取对应的drawable
                String iconName = "wo_icon_deal_action_" + WOActionBean.getActionNameEnLower();
                // The drawable is found by name: the prefix wo_icon_deal_action_ plus
                // getActionNameEnLower. getIdentifier returns 0 when no drawable has that name.
                int res = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                holder.setImageRes(R.id.iv_action_icon, res);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Closes the sheet first, then passes the tapped WOActionBean from the same list
                // the adapter shows.
                dialog.dismiss();
                if (actionDialogListener != null) {
                    actionDialogListener.onAction(list.get(position));
                }
            }
        });
        dialog.show();
        // Registered so the bulk close methods can reach it.
        mDialogList.add(dialog);

        return dialog;
    }

    /**
     * 字典项选择dialog (领料的业务类型、用途)：点击的字典项经监听返回
     */
    public void showWOSelectParamDialog(Context context, DictionaryBean dictionaryBean, OnDialogActionListener<DictionaryItemBean> onDialogActionListener) {
        // Turns the dictionary into a parameter template so the generic parameter picker can show
        // it.
        WOFlowTemplateBean params = new WOFlowTemplateBean();
        // The dictionary name becomes the picker's title.
        params.fieldName = dictionaryBean.dictionaryDdname;
        // A LinkedHashMap keeps insertion order, so rows appear in the dictionary's item order.
        params.valueList = new LinkedHashMap<>();
        // Keys are the item indexes. Three items give keys 0, 1 and 2 mapped to their item names.
        for (int i = 0; i < dictionaryBean.dictionaryitemVos.size(); i++) {
            params.valueList.put(i, dictionaryBean.dictionaryitemVos.get(i).dictionaryitemItemname);
        }
        // The picked key equals the index, so the lambda maps it back to the matching
        // DictionaryItemBean. Picking key 1 returns dictionaryitemVos.get(1).
        showWOSelectParamDialog(context, params, position -> onDialogActionListener.onAction(dictionaryBean.dictionaryitemVos.get(position)));
    }

    /**
     * 工单录入的参数设置dialog
     *
     * @param context
     * @param flowTemplateBean
     */
    public void showWOSelectParamDialog(Context context, WOFlowTemplateBean flowTemplateBean, OnDialogActionListener<Integer> OnDialogActionListener) {
        // Rows follow the map's key iteration order, and each row carries its key, not its
        // position.
        List<Integer> list = new ArrayList<>();
        for (Integer key : flowTemplateBean.valueList.keySet()) {
            list.add(key);
        }

        // Bottom sheet titled with fieldName that the back key, an outside touch or the close icon
        // can close.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_wo_select_param)
                .setWidthPercent(1f)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(R.style.dialog_from_bottom_anim)
                .setCanceledOnTouchOutside(true)
                .setText(R.id.tv_title, flowTemplateBean.fieldName)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dia) {
                        // Besides the list bookkeeping, this clears mCurrDate and mCurrTime, the
                        // fields the door-time dialog uses.
                        closeDialog(dia);
                        //赋null值清空数据
                        mCurrDate = null;
                        mCurrTime = null;
                    }
                })
                .build();

        HeightLimitRecyclerView recyclerView = dialog.getView(R.id.recycler_view);
        // Caps the list at two thirds of the screen height and scrolls beyond that. A 1920 px
        // screen gives 1280 px.
        recyclerView.setMaxHeight(DensityUtil.getScreenHeight(context) * 2 / 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        SimpleRecyclerAdapter<Integer> adapter = new SimpleRecyclerAdapter<Integer>(context, list, R.layout.adapter_wo_select_order_param) {
            @Override
            protected void convert(com.brirador.delegate.adapter.recycler.ViewHolder holder, Integer integer, int position) {
                // The row text is the map value for the row's key, and a tap reports that key and
                // then closes the sheet.
                holder.setText(R.id.tv_item_name, flowTemplateBean.valueList.get(integer))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OnDialogActionListener != null) {
                                    OnDialogActionListener.onAction(list.get(position));
                                }
                                dialog.dismiss();
                            }
                        });
                // The check mark shows only on the row whose key equals uploadValue, compared
                // through intValue.
                holder.setVisible(R.id.iv_check, flowTemplateBean.uploadValue == integer.intValue() ? View.VISIBLE : View.GONE);
            }
        };
        recyclerView.setAdapter(adapter);
        // The method returns nothing and does not add the dialog to mDialogList.
        dialog.show();
    }


    //日期选择
    private Date mCurrDate;
    /**
     * Together with mCurrDate, holds the door-time picker's state: mCurrDate is the chosen day and
     * mCurrTime the chosen slot text, or null while no slot is picked. Dismiss listeners reset
     * both to null.
     */
    private String mCurrTime;


    /**
     * 选择上门的时间
     *
     * @param context
     * @return
     */
    public AlertDialog showWOSelectTheDoorOfTimeDialog(Context context, String chooseTime, OnDialogActionListener<String> dateAction) {
        // Lets the user pick one of the next seven days and a two-hour slot, then reports them as
        // one string. Submit, the close icon, the back key or an outside touch closes it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.layout_dialog_wo_select_the_door_of_time)
                .setWidthPercent(1f)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(R.style.dialog_from_bottom_anim)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing both fields on dismiss means the next dialog starts with no
                        // slot picked. The day is set again while the next dialog is built.
                        closeDialog(dialog);
                        //置空赋值
                        mCurrDate = null;
                        mCurrTime = null;
                    }
                })
                .setOnClickListener(R.id.tv_submit, new OnDialogClickListener() {
                    // Submit refuses to continue until a slot is picked.
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        // With no slot chosen, the caller's chooseTime text appears as a toast and
                        // the dialog stays open.
                        if (TextUtils.isEmpty(mCurrTime)) {
                            ToastUtil.show(chooseTime);
                            return;
                        }
                        if (dateAction != null) {
                            // The result is the chosen day as yyyy-MM-dd, a space, then the slot
                            // text, such as a day followed by " 09:00-11:00".
                            SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
                            StringBuffer time = new StringBuffer().append(sdfDay.format(mCurrDate))
                                    .append(" ").append(mCurrTime);
                            dateAction.onAction(time.toString());
                        }
                        // Dismisses after a valid submit whether or not a listener was given.
                        dialog.dismiss();
                    }
                })
                .build();

        RecyclerView dateRv = dialog.getView(R.id.recycler_view_date);
        RecyclerView timeRv = dialog.getView(R.id.recycler_view_time);
        // Days go in a vertical list.
        dateRv.setLayoutManager(new LinearLayoutManager(context));
        //组装数据
        List<Date> dates = new ArrayList<>();
        // Starts from the current moment. The time of day it carries is kept on every listed day
        // and is used for greying past slots.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Today's MM月dd日 string is the key for the today label and for the greying rule.
        String today = sdf.format(calendar.getTime());
        // Today is preselected, which is why the slot list can grey slots before any day is
        // tapped.
        mCurrDate = calendar.getTime();
        // Seven consecutive days from today, each one Calendar.DATE step after the previous.
        for (int i = 0; i < 7; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        //日期渲染
        SimpleRecyclerAdapter<Date> dateSimpleRecyclerAdapter = new SimpleRecyclerAdapter<Date>
                (context, dates, R.layout.adapter_wo_the_door_of_time_day) {
            @Override
            protected void convert(com.brirador.delegate.adapter.recycler.ViewHolder holder, Date date, int position) {
                // Days are compared as MM月dd日 strings, so the time of day inside each Date plays
                // no part in matching.
                String dateStr = sdf.format(date);
                TextView tvDate = (TextView) holder.getView(R.id.tv_date);
                // Every row is reset to grey first, because recycled rows may still show the white
                // of an earlier selection.
                tvDate.setBackgroundColor(UIUtil.getColor(R.color.color_gray_EF));
                if (mCurrDate != null && sdf.format(mCurrDate).equals(dateStr)) {
                    tvDate.setBackgroundColor(UIUtil.getColor(R.color.color_white));
                }
                // Today reads 今天 with its weekday in brackets; other days show their MM月dd日 date
                // and weekday.
                if (today.equals(dateStr)) {
                    String todayStr = "今天 [" + getWeek(date) + "]";
                    tvDate.setText(todayStr);
                } else {
                    tvDate.setText(dateStr + " [" + getWeek(date) + "]");
                }
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the day already selected does nothing, which keeps the chosen
                        // slot.
                        if (mCurrDate != null && sdf.format(mCurrDate).equals(dateStr)) {
                            //点击的和当前选中的一致，则忽略点击
                            return;
                        }
                        //否则，更新时间选择列表，并清除已选择的时间
                        mCurrDate = date;
                        notifyDataSetChanged();
                        RecyclerView.Adapter adapter = timeRv.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Changing the day drops the chosen slot, so submit needs a new slot pick.
                        mCurrTime = null;
                    }
                });
            }
        };
        dateRv.setAdapter(dateSimpleRecyclerAdapter);
        //上门时间段列表渲染
        final List<String> timeList = new ArrayList<String>() {
            {
                // Seven two-hour slots from 07:00 to 21:00. Each is split on '-' to get its end
                // time.
                add("07:00-09:00");
                add("09:00-11:00");
                add("11:00-13:00");
                add("13:00-15:00");
                add("15:00-17:00");
                add("17:00-19:00");
                add("19:00-21:00");
            }
        };
        timeRv.setLayoutManager(new LinearLayoutManager(context));
        // Gives the HH:mm of mCurrDate, which for any listed day is the time when the dialog was
        // built.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        SimpleRecyclerAdapter adapter = new SimpleRecyclerAdapter<String>(context, timeList, R.layout.adapter_wo_the_door_of_time) {
            @Override
            protected void convert(com.brirador.delegate.adapter.recycler.ViewHolder holder, String s, int position) {
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                tvTime.setText(s);
                // Dark text is the default, and recycled rows are reset to it before the greying
                // rule runs.
                tvTime.setTextColor(UIUtil.getColor(R.color.color_gray_3));
                // times[1] is the slot's end, such as 11:00 for 09:00-11:00.
                String[] times = s.split("-");
                //选择的是今天且当前时间已过该时间段的结束时间，则置灰
                if (today.equals(sdf.format(mCurrDate))
                        && sdfTime.format(mCurrDate).compareTo(times[1]) > 0) {
                    tvTime.setTextColor(UIUtil.getColor(R.color.color_gray_9));
                }
                // Hidden first so recycled rows lose an old check. It reappears only on the row
                // equal to mCurrTime.
                holder.setVisible(R.id.iv_check, View.GONE);
                if (mCurrTime != null && mCurrTime.equals(s)) {
                    holder.setVisible(R.id.iv_check, View.VISIBLE);
                }
            }
        };
        timeRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the same past-slot rule as the greying, so greyed slots cannot be picked.
                String[] times = timeList.get(position).split("-");
                //选择的是今天且当前时间已过该时间段的结束时间，则不可选
                if (today.equals(sdf.format(mCurrDate))
                        && sdfTime.format(mCurrDate).compareTo(times[1]) > 0) {
                    return;
                }
                // Stores the slot text and redraws the list to move the check mark.
                mCurrTime = timeList.get(position);
                RecyclerView.Adapter adapter = timeRv.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
        // Registered so the bulk close methods can reach it.
        mDialogList.add(dialog);
        return dialog;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to the 周 labels.
     * Any other value yields "".
     */
    private String getWeek(Date date) {
        String weekString = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == 1) {
            weekString = "周日";
        } else if (week == 2) {
            weekString = "周一";
        } else if (week == 3) {
            weekString = "周二";
        } else if (week == 4) {
            weekString = "周三";
        } else if (week == 5) {
            weekString = "周四";
        } else if (week == 6) {
            weekString = "周五";
        } else if (week == 7) {
            weekString = "周六";
        }
        return weekString;
    }

    /**
     * 释放指定context下面的dialog
     * @param context
     */
    public void  releaseDialogWithContext(Context context){
        // A null context closes nothing.
        if(context == null)
            return;

        // Walks backwards because closeDialog removes entries, so the indexes not yet visited stay
        // valid.
        for(int i = mDialogList.size() -1; i>=0;i--){
            // Unwraps the dialog's context one level and compares that base with the given
            // context, closing dialogs built on an activity when that activity is passed. The cast
            // requires each tracked dialog's context to be a ContextThemeWrapper.
            if(((ContextThemeWrapper)mDialogList.get(i).getContext()).getBaseContext().equals(context))
                closeDialog(mDialogList.get(i));
        }
    }

    /**
     * Dismisses a still-showing AlertDialog and removes it from the list. The return value says
     * whether it was in the list. When dismiss fires the dismiss listener, that inner call finds
     * the dialog no longer showing and already removed, so it returns false.
     */
    public boolean closeDialog(DialogInterface dialog) {
        // Null input and dialogs that are not AlertDialog return false without any change.
        if (dialog == null || !(dialog instanceof AlertDialog)) return false;

        AlertDialog alertDialog = (AlertDialog) dialog;
        // Skipping dismiss for dialogs not showing lets dismiss listeners call this method safely.
        if (alertDialog.isShowing()) alertDialog.dismiss();
        return mDialogList.remove(dialog);
    }

    /**
     * Closes the most recently registered dialog still in the list. Returns false when the list is
     * empty.
     */
    public boolean closeLastDialog() {
        boolean closed = false;
        if (!mDialogList.isEmpty()) {
            closed = closeDialog(mDialogList.get(mDialogList.size() - 1));
        }

        return closed;
    }

    /**
     * Closes every tracked dialog, newest first. Going backwards keeps indexes valid while
     * closeDialog shrinks the list.
     */
    public void clearDialog(){
        for(int i = mDialogList.size()-1; i>=0; i--){
            closeDialog(mDialogList.get(i));
        }
    }

}
