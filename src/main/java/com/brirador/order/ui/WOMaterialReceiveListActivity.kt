/*
 * Shows the material receipts of one work order in a pull-to-refresh list and lets the user add,
 * view or delete them. initView reads the order from the intent, and it must run before initData
 * because every load uses the order's id. Presenter results come back through
 * onGetMaterialReceiveSuccess and onDelSuccess, which refill the shared list or reload it. Adding
 * and viewing both open WOAddMaterialReceiveActivity, viewing in read-only mode, and any change is
 * reported to this screen's caller with RESULT_OK.
 */
package com.brirador.order.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.core.utils.DensityUtil
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.bean.work_order.WOActionBean
import com.brirador.delegate.bean.work_order.WorkOrderBean
import com.brirador.delegate.bean.work_order.material.WOMaterialReceiveBean
import com.brirador.delegate.bean.work_order.type.WOMaterialStatus
import com.brirador.delegate.dialog.AlertDialog
import com.brirador.delegate.dialog.DialogManager
import com.brirador.order.R

class WOMaterialReceiveListActivity : BaseActivity(), WOMaterialReceiveListContract.View {
    /**
     * Set from the intent in initView. Its id keys every list load, and it is passed on to the add
     * and detail screens.
     */
    lateinit var mOrderBean: WorkOrderBean

    private lateinit var mActionBean: WOActionBean

    /**
     * The adapter is given this same list object, so updates must change it in place rather than
     * replace it.
     */
    private lateinit var mMaterialList: ArrayList<WOMaterialReceiveBean>

    private lateinit var mAdapter: SimpleRecyclerAdapter<WOMaterialReceiveBean>

    @InjectPresenter
    lateinit var mPresenter: WOMaterialReceiveListPresenter

    private val recyclerView by lazy { findViewById<XRecyclerView>(R.id.recyclerView) }
    private val tvAdd by lazy { findViewById<TextView>(R.id.tvAdd) }

    companion object {
        /**
         * Request code for the add screen, checked again in onActivityResult.
         */
        private const val RESULT_ADD_MATERIAL_SUCCESS = 100
    }

    override fun initView() {
        // Both extras must be present and of these types, otherwise the cast throws and the screen
        // fails to open.
        mOrderBean = intent.getSerializableExtra("extra_work_order") as WorkOrderBean
        mActionBean = intent.getSerializableExtra("extra_action") as WOActionBean

        initXRecyclerView(recyclerView, 1, 1)
        initAdapter()
        initRefresh()

        tvAdd.setOnClickListener {
            val intent = Intent(mContext, WOAddMaterialReceiveActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("extra_work_order", mOrderBean)
            intent.putExtras(bundle)
            startActivityForResult(
                intent,
                RESULT_ADD_MATERIAL_SUCCESS
            )
        }
    }

    override fun initData() {
        loadMaterialReceiveList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wo_material_receive_list
    }

    private fun initAdapter() {
        mMaterialList = arrayListOf()
        recyclerView.addItemDecoration(
            DefaultItemDecoration(
                mContext,
                1,
                resources.getColor(R.color.color_gray_F1),
                DensityUtil.dp2px(mContext, 8f)
            )
        )

        mAdapter = object : SimpleRecyclerAdapter<WOMaterialReceiveBean>(
            mContext, mMaterialList, R.layout.adapter_wo_material_receive
        ) {
            override fun convert(holder: ViewHolder, data: WOMaterialReceiveBean, position: Int) {
                val tvStatus = holder.getView(R.id.tvStatus) as TextView
                val tvDelete = holder.getView(R.id.tv_delete) as TextView
                val tvDetail = holder.getView(R.id.tv_detail) as TextView

                holder.setText(R.id.tvMaterialNo, data.formNo)
                holder.setText(R.id.tvWareHouseName, data.storeHouseName)
                holder.setText(R.id.tvMaterialApplyClassify, data.materialApplyClassify)
                holder.setText(R.id.tvTotalPrice, data.money)

                // The status text, its colour and the icon come from the status matching
                // formStatus. When no status matches, those views are left as they were.
                val mWOMaterialReceiveBean = WOMaterialStatus.getMaterialStatusByNo(data.formStatus)
                if (mWOMaterialReceiveBean != null) {
                    SpanUtils.with(tvStatus).append(mWOMaterialReceiveBean.statusName)
                            .setForegroundColor(Color.parseColor(mWOMaterialReceiveBean.textColor)).create()
                    holder.setImageRes(R.id.iv_status_icon, ResourceUtils.getDrawableIdByName(mWOMaterialReceiveBean.resName))
                }
                // Deletion starts only after the user confirms in the dialog. The presenter then
                // deletes by the receipt's id and reports back through onDelSuccess.
                tvDelete.setOnClickListener { view ->
                    DialogManager.getInstance().showWOConfirmDialog(
                        mContext,
                        "是否删除申领单？",
                        "确定",
                        "取消"
                    ) { alertDialog: AlertDialog, view1: View? ->
                        alertDialog.dismiss()
                        showLoading()
                        mPresenter.onDelData(data.id)
                    }
                }
                // The detail view reuses the add screen with the receipt and the read-only flag.
                // It is started without a request code, so its result never triggers a reload.
                tvDetail.setOnClickListener { v: View? ->
                    val intent = Intent(mContext, WOAddMaterialReceiveActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("extra_material_receive", data)
                    bundle.putSerializable("extra_work_order", mOrderBean)
                    intent.putExtras(bundle)
                    intent.putExtra("extra_is_read_only", true)
                    startActivity(intent)
                }
            }
        }

        recyclerView.adapter = mAdapter
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty)
    }

    override fun onGetMaterialReceiveSuccess(list: List<WOMaterialReceiveBean>) {
        // Clearing and refilling keeps the adapter's list reference. resetRecycler then stops
        // whichever refresh indicator is running.
        mMaterialList.clear()
        mMaterialList.addAll(list)
        mAdapter.notifyDataSetChanged()
        resetRecycler()
    }

    override fun onDelSuccess() {
        // Reporting RESULT_OK lets the calling screen know the receipts changed; the list is
        // reloaded without the deleted receipt.
        setResult(Activity.RESULT_OK)
        loadMaterialReceiveList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the add screen reloads the list and passes RESULT_OK on to
        // this screen's caller.
        if (requestCode == RESULT_ADD_MATERIAL_SUCCESS && resultCode == Activity.RESULT_OK) {
            loadMaterialReceiveList()
            setResult(Activity.RESULT_OK)
        }
    }

    private fun loadMaterialReceiveList() {
        mPresenter.loadMaterialReceiveList(mOrderBean.id)
    }

    private fun initRefresh() {
        recyclerView.setRefreshProgressStyle(25)
        // Paging is disabled, and onLoadMore below would reload the whole list rather than fetch a
        // next page.
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadMaterialReceiveList()
            }

            override fun onLoadMore() {
                loadMaterialReceiveList()
            }
        })
    }

    private fun resetRecycler() {
        // Both completions are called because onGetMaterialReceiveSuccess does not track which
        // gesture started the load.
        recyclerView.refreshComplete()
        recyclerView.loadMoreComplete()
    }
}
