/*
 * Lets the user pick materials and quantities from one warehouse's list and returns the picks to
 * the caller. initData reads the warehouse id and calls loadMaterialDetailList. That method passes
 * the trimmed search key to the presenter, which replies through onGetMaterialListSuccess or
 * onHttpFinish. Picks live in mCheckList, keyed by bean id and kept apart from the displayed list,
 * so they survive searches and reloads. initView must run before any load result arrives, because
 * the list and adapter are lateinit fields set in initAdapter.
 */
package com.brirador.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.core.utils.DensityUtil
import com.brirador.core.utils.LogUtil
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean
import com.brirador.delegate.globle.AppManager
import com.brirador.delegate.utils.ToastUtil
import com.brirador.delegate.widget.AddAndSubtractView
import com.brirador.delegate.widget.XTextView
import com.brirador.order.R

/**
 * 选择物料Activity
 */
class WOAddMaterialActivity : BaseActivity(), WOAddMaterialContract.View {

    /**
     * Never assigned in this class; loadMaterialDetailList needs it set before the first load.
     */
    @InjectPresenter
    private lateinit var mPresenter: WOAddMaterialPresenter

    /**
     * Fallback for getIntExtra in initData, so warehouse 1 is used when the Intent has no
     * EXTRA_WAREHOUSE_ID.
     */
    private var mWarehouseId = 1

    private val recyclerView by lazy { findViewById<XRecyclerView>(R.id.recyclerView) }
    private val etSearch by lazy { findViewById<EditText>(R.id.etSearch) }
    private val tvSubmit by lazy { findViewById<TextView>(R.id.tvSubmit) }

    override fun initView() {
        initListener()
        initXRecyclerView(recyclerView, 1, 2)
        initAdapter()
        initSearch()
        initRefresh()
    }

    private fun initSearch() {

        // Searches on Enter release only, so one key press gives one load. Returning false leaves
        // the key event unconsumed.
        etSearch.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                loadMaterialDetailList()
            }
            return@OnKeyListener false
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Clearing the box reloads the unfiltered list; typing alone never searches.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    loadMaterialDetailList()
                }
            }
        })

    }

    private fun initListener() {
        tvSubmit.setOnClickListener {
            // An empty pick list is refused with a toast; otherwise the whole mCheckList is
            // returned with RESULT_OK.
            if(mCheckList.isEmpty()){
                ToastUtil.show("请选择物料")
            }else{
                val mIntent = Intent()
                val mBundle = Bundle()
                mBundle.putSerializable(EXTRA_RESULT, mCheckList)
                mIntent.putExtras(mBundle)
                this@WOAddMaterialActivity.setResult(Activity.RESULT_OK, mIntent)
                // setResult comes first, since Android only delivers a result set before the
                // activity finishes.
                AppManager.getInstance().detachLastActivity()
            }
        }
    }

    private lateinit var mAdapter: SimpleRecyclerAdapter<WOMaterialDetailBean>
    private lateinit var mMaterialDetailList: ArrayList<WOMaterialDetailBean>
    /**
     * Holds only beans whose checkCount is above zero, at most one per id; updateCheckCount keeps
     * this rule.
     */
    private val mCheckList = ArrayList<WOMaterialDetailBean>()

    companion object{
        const val EXTRA_WAREHOUSE_ID = "EXTRA_WAREHOUSE_ID"
        const val EXTRA_RESULT = "result"
    }
    private fun initAdapter() {
        mMaterialDetailList = ArrayList()
        recyclerView.addItemDecoration(
            DefaultItemDecoration(
                mContext, 1,
                resources.getColor(R.color.color_gray_F1), DensityUtil.dp2px(mContext, 8f)
            )
        )
        mAdapter = object : SimpleRecyclerAdapter<WOMaterialDetailBean>(
            mContext, mMaterialDetailList, R.layout.adapter_wo_add_material
        ) {
            override fun convert(holder: ViewHolder, data: WOMaterialDetailBean, position: Int) {
                val tvWarehouseName = holder.getView<XTextView>(R.id.tv_warehouse_name)
                val asNumber = holder.getView<AddAndSubtractView>(R.id.as_number)
                val cbCheck = holder.getView<CheckBox>(R.id.cb_check)

                // The fallback tag is set only for an empty ancestorName; setText below still runs
                // either way.
                if (TextUtils.isEmpty(data.ancestorName)) {
                    tvWarehouseName.setTagText("物品类别")
                }
                tvWarehouseName.setText(data.ancestorName)
                holder.setText(R.id.tv_material_name, data.materialName)
                holder.setText(R.id.tv_material_code, data.materialCode)
                holder.setText(R.id.tv_material_spec, data.spec)
                holder.setText(R.id.tvMaterialPrice, data.refPrice)
                holder.setText(R.id.tv_amount, data.amount.toString() + " " + data.unit)
                // State is read from mCheckList by id, not from data.checkCount, so reloaded or
                // recycled rows show the right count.
                cbCheck.isChecked = getCheckCount(data) > 0
                asNumber.setValue(getCheckCount(data))
                // The stock amount is cut to an int, so 5.9 allows at most 5.
                asNumber.setMaxNum(data.amount.toFloat().toInt())
                asNumber.setOnNumberUpdateListener { number ->
                    updateCheckCount(data, number)
                    // Keeps the box in step with the count: lowering it to 0 unchecks the row.
                    cbCheck.isChecked = getCheckCount(data) > 0
                }

                cbCheck.setOnClickListener {
                    // Checking sets the count to 1, and unchecking sets 0, which drops the record;
                    // the number view then shows the result.
                    updateCheckCount(data, if (cbCheck.isChecked) 1 else 0)
                    asNumber.setValue(getCheckCount(data))
                }
            }
        }
        recyclerView.adapter = mAdapter
    }

    /**
     * 更新选中的数量
     */
    @Synchronized
    fun updateCheckCount(data: WOMaterialDetailBean, number: Int) {
        // Scans from the end for the same id. A match gets the new count, or is removed when the
        // count is 0. With no match, a nonzero count adds the row. For example, id 7 with 3 is
        // added, and id 7 with 0 later removes it.
        var hasRecord = false
        var index = mCheckList.size - 1
        while (index >= 0) {
            val bean = mCheckList.get(index)
            if (bean.id.equals(data.id)) {
                hasRecord = true
                if (number === 0) {
                    bean.checkCount = number
                    mCheckList.removeAt(index)
                } else {
                    bean.checkCount = number
                }
                break
            }
            index--
        }

        if (hasRecord === false) {
            if (number === 0) {//数量为0的数据不缓存
                return
            }
            data.checkCount = (number)
            // Stores the bound row object itself; after a reload, rows are new objects, so lookups
            // match by id.
            mCheckList.add(data)
        }
        LogUtil.e(mCheckList.toString())
    }

    /**
     * 从缓存中获取选中的数量
     */
    private fun getCheckCount(data: WOMaterialDetailBean): Int {
        // Returns the first count with the same id, or 0 when the item is not picked.
        for (bean in mCheckList) {
            if (bean.id.equals(data.id)) {
                LogUtil.e("dataId = ${data.id}  beanId = ${bean.id}")
                return bean.checkCount
            }
        }
        return 0
    }

    private fun initRefresh() {
        recyclerView.setRefreshProgressStyle(25)//设置刷新样式
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Pull-to-refresh reloads with the current search key.
            override fun onRefresh() {
                loadMaterialDetailList()
            }

            override fun onLoadMore() {
                loadMaterialDetailList()
            }
        })
    }

    override fun initData() {
        mWarehouseId = intent.getIntExtra(EXTRA_WAREHOUSE_ID,mWarehouseId)
        loadMaterialDetailList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wo_add_material
    }

    /**
     * 加载物料数据列表
     */
    private fun loadMaterialDetailList() {
        showLoading()
        val mKey = etSearch.text.toString().trim()
        mPresenter.loadMaterialList(mWarehouseId, mKey, mPageNum, mPageSize)
    }

    /**
     * 加载物料数据列表成功
     */
    override fun onGetMaterialListSuccess(list: List<WOMaterialDetailBean>) {
        // Replaces rather than appends. Picks stay in mCheckList, so their checks reappear on
        // matching rows.
        mMaterialDetailList.clear()
        mMaterialDetailList.addAll(list)
        mAdapter.notifyDataSetChanged()
        resetRecycler()
    }

    /**
     * 加载物料数据列表失败：结束刷新，列表不变
     */
    override fun onHttpFinish() {
        // On failure only the refresh state ends; the shown list is left as it was.
        resetRecycler()
    }

    private fun resetRecycler() {
        // Both indicators are stopped, whichever one started the load.
        recyclerView.refreshComplete()
        recyclerView.loadMoreComplete()
    }
}
