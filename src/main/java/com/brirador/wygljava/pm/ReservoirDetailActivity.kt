/*
 * Shows one reservoir record. initView stores the id passed in the intent, and initData shows
 * loading and asks the injected presenter for the record. The presenter's success callback then
 * fills the labels, the status icon and the contact fields. Tapping the contact phone opens a
 * confirm dialog that dials the shown number.
 */
package com.brirador.wygljava.pm

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.dialog.AlertDialog
import com.brirador.delegate.dialog.DialogManager
import com.brirador.delegate.dialog.listener.OnDialogClickListener
import com.brirador.delegate.widget.XTextView
import com.brirador.wygljava.R
import com.brirador.wygljava.agent.util.Utils
import com.brirador.wygljava.pm.bean.ReservoirBean

/**
 * 蓄水池档案 详情
 */
class ReservoirDetailActivity : BaseActivity(), ReservoirContact.DetailView {

    companion object {
        /**
         * Intent key under which the caller must put the record id; initView reads it.
         */
        const val EXTRA_ID = "extra_id"
    }

    @InjectPresenter
    private lateinit var mPresenter: ReservoirDetailPresenter

    override fun getLayoutId(): Int = R.layout.activity_reservoir_detail


    override fun initView() {
        setFullScreen()
        setStatusBar(resources.getColor(R.color.main_color), true)
        // initData reads mId, so this assignment has to happen first or accessing the lateinit
        // property throws.
        mId = intent.getStringExtra(EXTRA_ID)
    }

    override fun initData() {
        showLoading()
        mPresenter.loadReservoirById(mId)
    }

    override fun onLoadReservoirSuccess(bean: ReservoirBean) {
        setView(bean)
    }

    private fun setView(detailBean: ReservoirBean) {

        findViewById<XTextView>(R.id.tvItemTitle).text = detailBean.projectName
        findViewById<XTextView>(R.id.tvFormats).text = detailBean.formName
        findViewById<XTextView>(R.id.tvCityCompany).text = detailBean.cityDepName
        findViewById<XTextView>(R.id.tvDepartment).text = detailBean.busDepName
        findViewById<XTextView>(R.id.tvContractAmount).text = detailBean.preContractFee
        findViewById<XTextView>(R.id.tvStartDate).text = detailBean.bidDateTime
        findViewById<XTextView>(R.id.tvProjectTracker).text = detailBean.trackUserName
        findViewById<XTextView>(R.id.tvCooperationProject).text =
            if (detailBean.isCooperation.equals("0")) "是" else "否"
        findViewById<XTextView>(R.id.tvScore).text = detailBean.projectScore
        findViewById<XTextView>(R.id.tvUpdateDate).text = detailBean.updateDateTime

        // Maps projectStatus codes "1" to "5" onto stage icons; any other code, for example "6" or
        // null, falls back to the same icon as "1".
        val resId = when (detailBean.projectStatus) {
            "1" -> R.drawable.icon_reservoir_info_collection
            "2" -> R.drawable.icon_reservoir_initial_stage
            "3" -> R.drawable.icon_reservoir_public_rellation
            "4" -> R.drawable.icon_reservoir_detail
            "5" -> R.drawable.icon_reservoir_bidding
            else -> R.drawable.icon_reservoir_info_collection
        }
        findViewById<ImageView>(R.id.ivState).setImageResource(resId)

        //对接人联系方式，点击电话弹出拨打确认
        findViewById<XTextView>(R.id.tvCooperUserName).text = detailBean.cooperUserName
        findViewById<XTextView>(R.id.tvCooperUserPhone).text = detailBean.cooperUserPhone
        findViewById<XTextView>(R.id.tvCooperUserPost).text = detailBean.cooperUserPost


        findViewById<XTextView>(R.id.tvCooperUserPhone).setOnClickListener {
            showDialog()
        }
    }

    private lateinit var mId: String

    private fun call(phoneNumber: String) {
        Utils.callPhone(this, phoneNumber)
    }

    private fun showDialog() {

        val manager1 = DialogManager.getInstance()
        val tvContactPhone = findViewById<XTextView>(R.id.tvCooperUserPhone)
        // The dialog body uses the number as currently displayed in the label, not the bean field,
        // so it matches what the user tapped.
        val helper = manager1.showConfirmTitleDialog(mContext, "拨打电话", tvContactPhone.text.toString(), "确认", "取消",
            object : OnDialogClickListener {
                override fun onClick(dialog: AlertDialog, v: View?) {
                    dialog.dismiss()
                    // Dismisses first, then dials the label text, which is read again at click
                    // time.
                    call(findViewById<XTextView>(R.id.tvCooperUserPhone).text.toString())
                }
            })
        // Requires the confirm dialog layout to contain tv_dialog_cancel as a TextView, or this
        // cast throws.
        val negativeButton = helper.getView(R.id.tv_dialog_cancel) as TextView
        negativeButton.setTextColor(resources.getColor(R.color.color_blue_proceed))
    }

}
