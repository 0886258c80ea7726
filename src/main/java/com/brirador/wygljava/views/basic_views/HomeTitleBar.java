/*
 * Builds a top action bar from one layout. On the left are back and cancel controls, in the centre
 * a title with an optional arrow, and on the right several action controls, most of which have
 * setters for their visibility, text or icon. Only the (Context, AttributeSet) constructor
 * inflates the layout and looks up the child views; the one-argument constructor leaves every
 * child field null, so any setter would then fail. Clicks on eight controls come back to onClick,
 * which routes each to the callback field set through that control's setter, and the two back
 * controls finish the host Activity when no callback is set. Three other controls take an
 * OnClickListener directly.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

public class HomeTitleBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "HomeTitleBar";
    /**
     * Used by onClick to finish the host, so for the default back behaviour it must be an
     * Activity.
     */
    private Context context;
    private View view;
    private RelativeLayout rllBack;
    private Button common_topbar_left_btn_qx;
    private TextView common_topbar_left_btn_fh;
    private LinearLayout common_topbar_center_lay;
    private TextView common_topbar_center_title;
    private ImageView common_topbar_center_arrow_btn;
    private TextView common_topbar_right_btn_bc;
    private TextView common_topbar_right_btn_ss;
    /**
     * Public, so callers can reach this image directly; setIvScanVisible is the only shown code
     * that changes it.
     */
    public ImageView ivScan;
    private TextView common_topbar_right_btn_xz;
    private ImageView img_SM;

    /**
     * Callbacks fired by onClick; each stays null until its setter runs, and a null callback makes
     * its click do nothing, except for the two back controls.
     */
    private CommonTopbarLeftBtnListenerQX mCommonTopbarLeftBtnListenerQX;
    private CommonTopbarLeftBtnListenerFH mCommonTopbarLeftBtnListenerFH;
    private CommonTopbarCenterLayListener mCommonTopbarCenterLayListener;
    private CommonTopbarRightBtnListenerBC mCommonTopbarRightBtnListenerBC;
    private CommonTopbarRightBtnListenerSS mCommonTopbarRightBtnListenerSS;
    private CommonTopbarRightBtnListenerXZ mCommonTopbarRightBtnListenerXZ;
    private CommonTopbarLeftWebViewClose mCommonTopbarLeftWebViewClose;
    private CommonTopbarRightBtnListenerSM mCommonTopbarRightBtnListenerSM;
    private TextView tvTitlePageHistory;
    private LinearLayout lnlTopLeftBack;
    private TextView tvWebViewClose;
    private LinearLayout lnlTopRightSearch;
    private LinearLayout lnlTopRightAdd;
    private LinearLayout lnlTopRightSM;
    private TextView tvLeftCancel;
    private LinearLayout llRightComplete;

    /**
     * Inflates nothing, so only context is set and every view field stays null.
     */
    public HomeTitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public HomeTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attached to this bar, so view is this container and the lookups below search its new
        // children.
        view = LayoutInflater.from(context).inflate(R.layout.basic_bar_action_common, this);

        rllBack = (RelativeLayout) view.findViewById(R.id.rllBack);
        common_topbar_left_btn_qx = (Button) view.findViewById(R.id.common_topbar_left_btn_qx);
        common_topbar_left_btn_fh = (TextView) view.findViewById(R.id.common_topbar_left_btn_fh);
        common_topbar_center_lay = (LinearLayout) view.findViewById(R.id.common_topbar_center_lay);
        common_topbar_center_title = (TextView) view.findViewById(R.id.common_topbar_center_title);
        common_topbar_center_arrow_btn = (ImageView) view.findViewById(R.id.common_topbar_center_arrow_btn);
        common_topbar_right_btn_bc = (TextView) view.findViewById(R.id.common_topbar_right_btn_bc);
        common_topbar_right_btn_ss = (TextView) view.findViewById(R.id.common_topbar_right_btn_ss);
        ivScan = (ImageView) view.findViewById(R.id.ivScan);
        common_topbar_right_btn_xz = (TextView) view.findViewById(R.id.common_topbar_right_btn_xz);
        img_SM = (ImageView) view.findViewById(R.id.img_SM);
        tvTitlePageHistory = (TextView) view.findViewById(R.id.tv_title_page_history);

        lnlTopLeftBack = (LinearLayout) view.findViewById(R.id.lnlTopLeftBack);
        tvWebViewClose = (TextView) view.findViewById(R.id.tv_web_view_close);
        lnlTopRightSearch = (LinearLayout) view.findViewById(R.id.lnlTopRightSearch);
        lnlTopRightAdd = (LinearLayout) view.findViewById(R.id.lnlTopRightAdd);
        lnlTopRightSM = (LinearLayout) view.findViewById(R.id.lnlTopRightSM);

        tvLeftCancel = (TextView) view.findViewById(R.id.tv_left_cancel);
        llRightComplete = (LinearLayout) view.findViewById(R.id.ll_right_complete);

        // These eight registrations are the clicks that onClick's switch serves;
        // tvTitlePageHistory, tvLeftCancel and llRightComplete get listeners through their own
        // setters instead.
        common_topbar_left_btn_qx.setOnClickListener(this);
        lnlTopLeftBack.setOnClickListener(this);
        common_topbar_center_lay.setOnClickListener(this);
        common_topbar_right_btn_bc.setOnClickListener(this);
        lnlTopRightSearch.setOnClickListener(this);
        lnlTopRightAdd.setOnClickListener(this);
        lnlTopRightSM.setOnClickListener(this);
        tvWebViewClose.setOnClickListener(this);
    }


    /**
     * Applies a colour scheme: bg goes on the outer bar, the back and SM containers lose their own
     * backgrounds, and the title text is #2a2a2a or white. basic_back_dark becomes the back text's
     * left icon for dark text, and equip_top_back otherwise.
     */
    public void setColor(Drawable bg, boolean isDarkFont) {
        rllBack.setBackgroundDrawable(bg);
        lnlTopLeftBack.setBackgroundDrawable(null);
        lnlTopRightSM.setBackgroundDrawable(null);
        common_topbar_center_title.setTextColor(isDarkFont ? Color.parseColor("#2a2a2a") : 0xffffffff);
        Drawable drawable = getResources().getDrawable(isDarkFont ? R.drawable.basic_back_dark : R.drawable.equip_top_back);
        common_topbar_left_btn_fh.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setLeftBtnVisibleQX(int visibility) {
        common_topbar_left_btn_qx.setVisibility(visibility);
    }

    /**
     * Acts on the lnlTopLeftBack container, which is the clickable back control, not on the back
     * TextView itself.
     */
    public void setLeftBtnVisibleFH(int visibility) {
        lnlTopLeftBack.setVisibility(visibility);
    }

    public void setWebViewCloseVisible(int visibility) {
        tvWebViewClose.setVisibility(visibility);
    }

    /**
     * A null title is stored as empty text, so getCenterTitle then returns an empty string.
     */
    public void setCenterTitle(String str) {
        if (str == null) {
            str = "";
        }
        common_topbar_center_title.setText(str);
    }

    public void setCenterTitleBold() {
        common_topbar_center_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public String getCenterTitle() {
        // Concatenating with an empty string turns the CharSequence into a String.
        return common_topbar_center_title.getText() + "";
    }

    public void setCenterArrowBtnVisible(int visibility) {
        common_topbar_center_arrow_btn.setVisibility(visibility);
    }

    /**
     * The value is used as the rotation in degrees, e.g. 180 turns the arrow upside down.
     */
    public void setCenterArrowBtnRotation(int gravity) {
        common_topbar_center_arrow_btn.setRotation(gravity);
    }

    public void setIvScanVisible(int visibility) {
        ivScan.setVisibility(visibility);
    }

    /**
     * Toggles the search text view itself, while setRightBtnVisibleSS toggles its clickable
     * container.
     */
    public void setRightBtnBackgroundSSVisible(int visibility) {
        common_topbar_right_btn_ss.setVisibility(visibility);
    }

    public void setRightBtnVisibleBC(int visibility) {
        common_topbar_right_btn_bc.setVisibility(visibility);
    }

    public void setRightBtnBCText(String content) {
        common_topbar_right_btn_bc.setText(content);
    }

    public void setRightBtnVisibleSS(int visibility) {
        lnlTopRightSearch.setVisibility(visibility);
    }

    /**
     * Zero removes the icon; any other value must be a drawable resource, which is placed to the
     * right of the search text.
     */
    public void setRightBtnBackgroundSS(int drawableID) {
        if (drawableID == 0) {
            common_topbar_right_btn_ss.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            common_topbar_right_btn_ss.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableID), null);
        }
    }

    public void setRightBtnTextSS(String content) {
        common_topbar_right_btn_ss.setText(content);
    }

    /**
     * Toggles lnlTopRightAdd, the container whose click fires the XZ callback.
     */
    public void setRightBtnVisibleXZ(int visibility) {
        lnlTopRightAdd.setVisibility(visibility);
    }


    public void setRightCompleteVisible(int visibility) {
        llRightComplete.setVisibility(visibility);
    }

    public void setLeftCancelVisible(int visibility) {
        tvLeftCancel.setVisibility(visibility);
    }

    /**
     * Zero removes the icon; otherwise the drawable goes on the left. The text is cleared either
     * way, leaving an icon-only control.
     */
    public void setRightBtnBackgroundXZ(int drawableID) {
        if (drawableID == 0) {
            common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
        common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableID), null, null, null);
        }
        common_topbar_right_btn_xz.setText("");
    }

    /**
     * Giving the page-history text a click handler also makes it visible; no other shown code sets
     * its visibility.
     */
    public void setTitlePageHistoryClick(OnClickListener listener) {
        tvTitlePageHistory.setVisibility(VISIBLE);
        tvTitlePageHistory.setOnClickListener(listener);
    }

    /**
     * This setter and setRightCompleteClick pass the listener straight to the view, bypassing
     * onClick.
     */
    public void setLeftCancelClick(OnClickListener listener) {
        tvLeftCancel.setOnClickListener(listener);
    }

    public void setRightCompleteClick(OnClickListener listener) {
        llRightComplete.setOnClickListener(listener);
    }

    public void setRightBtnTextXZ(String content, int drawableID) {
        // Here the icon goes to the right of the text, unlike in setRightBtnBackgroundXZ;
        // drawableID must name an existing drawable, because no zero check is made.
        common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableID), null);
        common_topbar_right_btn_xz.setText(content);
    }

    public void setRightBtnTextXZ(String content) {
        common_topbar_right_btn_xz.setText(content);
    }

    public String getRightBtnTextXZ() {
        return common_topbar_right_btn_xz.getText() + "";
    }

    public void setRighVisibleSM(int visiblity) {
        lnlTopRightSM.setVisibility(visiblity);
    }

    public void setRighBackgroundSM(int drawableId) {
        // Sets the image's background, not its source drawable.
        img_SM.setBackgroundResource(drawableId);
    }

    @Override
    public void onClick(View v) {
        // Routes a click by view id to the callback set for that control; with no callback, every
        // control other than the two back controls ignores the click.
        switch (v.getId()) {
            // With no callback, the QX button and the back container below finish the host;
            // context must then be an Activity, or the cast throws.
            case R.id.common_topbar_left_btn_qx:
                if (mCommonTopbarLeftBtnListenerQX != null) {
                    mCommonTopbarLeftBtnListenerQX.onAction();
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.lnlTopLeftBack:
                if (mCommonTopbarLeftBtnListenerFH != null) {
                    mCommonTopbarLeftBtnListenerFH.onAction();
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.common_topbar_center_lay:
                if (mCommonTopbarCenterLayListener != null) {
                    mCommonTopbarCenterLayListener.onAction();
                }
                break;
            case R.id.common_topbar_right_btn_bc:
                if (mCommonTopbarRightBtnListenerBC != null) {
                    mCommonTopbarRightBtnListenerBC.onAction();
                }
                break;
            case R.id.lnlTopRightSearch:
                if (mCommonTopbarRightBtnListenerSS != null) {
                    mCommonTopbarRightBtnListenerSS.onAction();
                }
                break;
            // XZ callbacks fire from the add container, not from common_topbar_right_btn_xz, which
            // gets no click listener in this code.
            case R.id.lnlTopRightAdd:
                if (mCommonTopbarRightBtnListenerXZ != null) {
                    mCommonTopbarRightBtnListenerXZ.onAction();
                }
                break;
            case R.id.tv_web_view_close:
                if (mCommonTopbarLeftWebViewClose != null) {
                    mCommonTopbarLeftWebViewClose.onAction();
                }
                break;
            case R.id.lnlTopRightSM:
                if (mCommonTopbarRightBtnListenerSM != null) {
                    mCommonTopbarRightBtnListenerSM.onAction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each listener setter also stores the callback as the tag of its control; onClick reads only
     * the fields, never the tags.
     */
    public void setmCommonTopbarLeftBtnListenerQX(CommonTopbarLeftBtnListenerQX mCommonTopbarLeftBtnListenerQX) {
        this.mCommonTopbarLeftBtnListenerQX = mCommonTopbarLeftBtnListenerQX;
        common_topbar_left_btn_qx.setTag(mCommonTopbarLeftBtnListenerQX);
    }

    /**
     * Despite Left in its name, this sets the callback for the lnlTopRightSM container.
     */
    public void setmCommonTopbarLeftBtnListenerSM(CommonTopbarRightBtnListenerSM mCommonTopbarRightBtnListenerSM) {
        this.mCommonTopbarRightBtnListenerSM = mCommonTopbarRightBtnListenerSM;
        lnlTopRightSM.setTag(mCommonTopbarRightBtnListenerSM);
    }

    public void setCommonTopbarLeftBtnListenerFH(CommonTopbarLeftBtnListenerFH mCommonTopbarLeftBtnListenerFH) {
        this.mCommonTopbarLeftBtnListenerFH = mCommonTopbarLeftBtnListenerFH;
        lnlTopLeftBack.setTag(mCommonTopbarLeftBtnListenerFH);
    }

    public void setCommonTopbarCenterLayListener(CommonTopbarCenterLayListener mCommonTopbarCenterLayListener) {
        this.mCommonTopbarCenterLayListener = mCommonTopbarCenterLayListener;
        common_topbar_center_lay.setTag(mCommonTopbarCenterLayListener);
    }

    public void setCommonTopbarRightBtnListenerBC(CommonTopbarRightBtnListenerBC mCommonTopbarRightBtnListenerBC) {
        this.mCommonTopbarRightBtnListenerBC = mCommonTopbarRightBtnListenerBC;
        common_topbar_right_btn_bc.setTag(mCommonTopbarRightBtnListenerBC);
    }

    public void setCommonTopbarRightBtnListenerSS(CommonTopbarRightBtnListenerSS mCommonTopbarRightBtnListenerSS) {
        this.mCommonTopbarRightBtnListenerSS = mCommonTopbarRightBtnListenerSS;
        lnlTopRightSearch.setTag(mCommonTopbarRightBtnListenerSS);
    }

    public void setCommonTopbarRightBtnListenerXZ(CommonTopbarRightBtnListenerXZ mCommonTopbarRightBtnListenerXZ) {
        this.mCommonTopbarRightBtnListenerXZ = mCommonTopbarRightBtnListenerXZ;
        // The tag goes on common_topbar_right_btn_xz, while the click that fires this callback
        // comes from lnlTopRightAdd.
        common_topbar_right_btn_xz.setTag(mCommonTopbarRightBtnListenerXZ);
    }

    public void setCommonTopbarLeftWebViewClose(CommonTopbarLeftWebViewClose mCommonTopbarLeftWebViewClose) {
        this.mCommonTopbarLeftWebViewClose = mCommonTopbarLeftWebViewClose;
        tvWebViewClose.setTag(mCommonTopbarLeftWebViewClose);
    }

    /**
     * All eight callback interfaces share one no-argument onAction; because the types differ, a
     * callback written for one control cannot be passed to another control's setter.
     */
    public interface CommonTopbarLeftBtnListenerQX {
        void onAction();
    }

    public interface CommonTopbarLeftBtnListenerFH {
        void onAction();
    }

    public interface CommonTopbarCenterLayListener {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerBC {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerSS {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerXZ {
        void onAction();
    }

    public interface CommonTopbarLeftWebViewClose {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerSM {
        void onAction();
    }
}
