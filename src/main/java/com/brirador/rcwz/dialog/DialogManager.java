/*
 * Creates, shows and tracks the app's popup dialogs from one shared instance returned by
 * getInstance. Each show method configures an AlertDialog builder with a layout and, depending on
 * the method, texts, click listeners and a corner or width setting, and always a dismiss listener.
 * It then shows the result and appends it to mDialogList, so the list holds the open dialogs in
 * the order they were opened. Close buttons, dismiss callbacks, releaseDialogWithContext,
 * closeLastDialog and clearDialog all funnel into closeDialog, which dismisses the dialog if it is
 * still showing and drops it from the list. Where a caller passes a listener, the confirm button
 * goes to it, and the dialog stays open unless that listener closes it.
 */
package com.brirador.rcwz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.list.SimpleListAdapter;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.dialog.listener.OnDialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

    /**
     * Created lazily by getInstance; once set, the same object is returned for every later call.
     */
    private static DialogManager mInstance = null;

    /**
     * Count shown by the quantity dialog of showMaterialNumDialog(int); each call to that method
     * resets it to body, and that dialog's add and reduce buttons change it.
     */
    private int num = 0;

    /**
     * 存储打开的对话框.
     */
    private List<AlertDialog> mDialogList = new ArrayList<>();

    private DialogManager() {

    }

    /**
     * Creates the manager on the first call and returns that instance afterwards; the constructor
     * is private, so this is the only way to obtain one.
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
     * Back press may cancel the loading dialog but touches outside do not; either way the dismiss
     * listener calls closeDialog, so no stale entry stays in mDialogList.
     */
    public AlertDialog showLoading(Context context, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_loading)
                .setText(R.id.tv_dialog_message, msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();

        alertDialog.show();
        // Tracked only after show, so closeLastDialog, clearDialog and releaseDialogWithContext
        // can reach it later.
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * Sets the image and, only when res is the loading icon, loads the loading animation and
     * starts it on the view; any other image is shown without animation.
     */
    private void setImageAnim(ImageView view, int res) {
        view.setImageResource(res);
        if (res == R.drawable.wz_icon_dialog_loading) {
            Animation operatingAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.wz_dialog_loading_anim);
            operatingAnim.start();
            view.startAnimation(operatingAnim);
        }
    }

    /**
     * Single-button message dialog whose confirm button only closes it; the caller gets no
     * callback for the click.
     */
    public AlertDialog showMessageDialog(Context context, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_message)
                .setText(R.id.tv_dialog_message, msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setWidthPercent(0.8f)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.btn_confirm, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * 通用对话框.
     * 固定样式
     */
    public AlertDialog showMessageDialog(Context context, String msg,
                                         OnDialogClickListener listener) {
        // Same layout as the two-argument version, but the confirm click goes to listener instead
        // of closing, so listener must close the dialog itself, for example through closeDialog,
        // if it should go away.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_message)
                .setText(R.id.tv_dialog_message, msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setWidthPercent(0.8f)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.btn_confirm, listener)
                .build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * 资产复核对话框.
     */
    public AlertDialog showAssetsCheckDialog(Context context, OnDialogClickListener listener) {
        // The close icon closes the dialog, and the three radio options toggle et_content: pass
        // hides it, while rollback and refuse show it, each with its own hint. Confirm goes to
        // listener, which can read the choice and the text through the dialog it receives.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_assets_check)
                .setCancelable(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_confirm, listener)
                .setOnClickListener(R.id.rb_pass, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        EditText et_content = (EditText) dialog.getView(R.id.et_content);
                        et_content.setVisibility(View.GONE);
                    }
                })
                .setOnClickListener(R.id.rb_rollback, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        EditText et_content = (EditText) dialog.getView(R.id.et_content);
                        et_content.setVisibility(View.VISIBLE);
                        et_content.setHint("请输入退回说明...");
                    }
                })
                .setOnClickListener(R.id.rb_refuse, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        EditText et_content = (EditText) dialog.getView(R.id.et_content);
                        et_content.setVisibility(View.VISIBLE);
                        et_content.setHint("请输入拒绝说明...");
                    }
                })
                .setCorner(20f)
                .setWidthPercent(0.80f)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                }).build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;

    }

    /**
     * The close icon closes the dialog, but confirm is left to listener, so the entered text can
     * still be read from the dialog before it is closed.
     */
    public AlertDialog showEditMessageDialog(Context context, String msg,
                                             OnDialogClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_edit_message)
                .setText(R.id.tv_dialog_message, msg)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setWidthPercent(0.8f)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.btn_confirm, listener)
                .setOnClickListener(R.id.iv_dialog_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    public AlertDialog showMaterialNumDialog(Context context, int body, String msg, OnDialogClickListener listener) {
        // Resetting the shared counter here makes the dialog start at body; for example, body 3
        // shows 3, and two taps on add show 5.
        num = body;
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_material_num)
                .setText(R.id.tv_title, msg)
                .setText(R.id.tv_num, num + "")
                .setCancelable(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_confirm, listener)
                .setCorner(20f)
                .setWidthPercent(0.80f)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.iv_add, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        // There is no upper bound on add.
                        num++;
                        dialog.setText(R.id.tv_num, num + "");
                    }
                })
                .setOnClickListener(R.id.iv_reduce, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        // Reduce stops at zero: from 1, one tap gives 0, and further taps leave
                        // both num and the text unchanged.
                        if (num > 0) {
                            num--;
                            dialog.setText(R.id.tv_num, num + "");
                        }
                    }
                }).build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * Shows one row per bean, with reduce and add buttons and a remarks field, and edits the beans
     * in list in place. The confirm listener reads the changed Amount and remarks from that same
     * list.
     */
    public AlertDialog showMaterialNumDialog(Context context, final List<MaterialInventoryTypeDetailBean> list, OnDialogClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_material_number)
                .setCancelable(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_confirm, listener)
                .setCorner(20f)
                .setWidthPercent(0.80f)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();
        // The adapter is attached after build, using the ListView that the built dialog exposes
        // through getView.
        ListView listView = (ListView) alertDialog.getView(R.id.recycler_view);
        listView.setAdapter(new SimpleListAdapter<MaterialInventoryTypeDetailBean>(context, list, R.layout.wz_adapter_dialog_material_num) {

            @Override
            protected void convert(final com.brirador.rcwz.adapter.list.ViewHolder holder, final MaterialInventoryTypeDetailBean bean, int position) {
                holder.setText(R.id.tv_title, bean.MaterialName);
                holder.setText(R.id.tv_num, Float.valueOf(bean.Amount));

                // Each button carries its row position as a tag, and the click reads it back, so
                // the change lands on the row this view currently shows.
                holder.getView(R.id.iv_reduce).setTag(position);
                holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        // Reduce is skipped once Amount is 0, and notifyDataSetChanged rebinds the
                        // rows so tv_num shows the new amount.
                        if (list.get(position).Amount != 0) {
                            list.get(position).Amount -= 1;
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.getView(R.id.iv_add).setTag(position);
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        // Add has no limit; the rebind that follows refreshes the displayed
                        // amount.
                        list.get(position).Amount += 1;
                        notifyDataSetChanged();
                    }
                });

                //输入内容时更新
                EditText editText = (EditText) holder.getView(R.id.et_content);
                // A null tag means this EditText has never been bound, so the watcher is added
                // only on the first bind, and a reused field keeps its single watcher instead of
                // gaining more.
                boolean isNewField = editText.getTag() == null;
                // The tag must be updated before setText. setText fires the existing watcher,
                // which writes into the row named by the tag, so with the old tag a reused field
                // would copy this row's remarks into the previous row.
                holder.getView(R.id.et_content).setTag(position);
                editText.setText(bean.remarks);
                if (isNewField) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads the position from the tag at edit time rather than capturing it,
                        // since the same field may have been rebound to another row by then; the
                        // stored remark is trimmed.
                        int position = (int) holder.getView(R.id.et_content).getTag();
                        list.get(position).remarks = s.toString().trim();
                    }
                });
                }

            }
        });
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * 通用对话框.
     * 固定样式
     * 自定义Msg
     */
    public AlertDialog showMessageDialog(Context context, String title, String content, OnDialogClickListener onDialogClickListener) {
        // Both the close icon and cancel close the dialog; only confirm goes to
        // onDialogClickListener.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.wz_layout_dialog_title_content)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_content, content)
                .setCancelable(true)
                .setOnClickListener(R.id.iv_close, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .setOnClickListener(R.id.tv_confirm, onDialogClickListener)
                .setOnClickListener(R.id.tv_cancel, new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        closeDialog(dialog);
                    }
                })
                .setCorner(20f)
                .setWidthPercent(0.80f)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeDialog(dialog);
                    }
                })
                .build();
        alertDialog.show();
        mDialogList.add(alertDialog);
        return alertDialog;
    }

    /**
     * Caps the window height at 55% of the screen once the adapter has more than 8 items; for
     * example, 9 items on a 1920-pixel-high screen give 1056 pixels, and 8 or fewer wrap content.
     * The attributes are written back with setAttributes so that the new height applies.
     */
    private void updateDialogHeight(Dialog dialog, BaseAdapter listAdapter) {
        WindowManager wm = dialog.getWindow().getWindowManager();
//创建一个DisplayMetrics来获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        if (listAdapter.getCount() > 8) {
            layoutParams.height = (int) (dm.heightPixels * 0.55f);
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 释放指定Context下的Dialog.
     * Context 销毁时调用
     */
    public void releaseDialogWithContext(Context context) {
        // A null context matches no dialog, so nothing is closed.
        if (context == null) {
            return;
        }
        // Walks backwards because closeDialog removes the entry, and in a forward loop that would
        // shift the later indices and skip dialogs.
        for (int i = mDialogList.size() - 1; i >= 0; i--) {
            // Each dialog's context is cast to ContextThemeWrapper, and its base context is
            // compared with context, so the dialogs opened from that context are closed when it
            // goes away.
            if (((ContextThemeWrapper) mDialogList.get(i).getContext()).getBaseContext().equals(context)) {
                closeDialog(mDialogList.get(i));
            }
        }
    }

    /**
     * 关闭对话框.
     */
    public boolean closeDialog(DialogInterface dialogInterface) {
        // Null and non-AlertDialog arguments return false. A repeated call is harmless: a dialog
        // that is no longer showing is not dismissed again, and remove returns false once the
        // entry is gone. The dismiss listeners depend on this, because dismiss leads back into
        // this method.
        if (dialogInterface == null) {
            return false;
        }
        if (!(dialogInterface instanceof AlertDialog)) {
            return false;
        }

        AlertDialog dialog = (AlertDialog) dialogInterface;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Returns true only if the dialog was still tracked.
        return mDialogList.remove(dialog);
    }

    /**
     * 关闭最后一条Dialog.
     */
    public boolean closeLastDialog() {
        // An empty list gives false; otherwise the most recently opened dialog that is still
        // tracked is closed.
        if (mDialogList.isEmpty()) {
            return false;
        } else {
            return closeDialog(mDialogList.get(mDialogList.size() - 1));
        }
    }

    /**
     * 清除所有对话框.
     */
    public void clearDialog() {
        // Runs backwards so that the removals inside closeDialog do not skip entries.
        for (int i = mDialogList.size() - 1; i >= 0; i--) {
            closeDialog(mDialogList.get(i));
        }
    }

}
