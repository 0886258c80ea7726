/*
 * Lets the user pick a warehouse for work-order material collection and returns the choice to the
 * calling screen. Typed search text, pull-to-refresh and the first data load all go through
 * loadStoreHouseList, which shows loading and asks the presenter for the list. The presenter
 * answers through onLoadStoreHouseListSuccess, which refills the list shared with the adapter and
 * stops the recycler's refresh indicators. Tapping a row packs that warehouse into the result
 * intent under EXTRA_RESULT with RESULT_OK.
 */
package com.brirador.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.core.utils.DensityUtil
import com.brirador.core.utils.LogUtil
import com.brirador.core.utils.UIUtil
import com.brirador.delegate.R
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.bean.work_order.material.WOWarehouseBean
import com.brirador.delegate.globle.AppManager
import com.brirador.delegate.utils.ToastUtil
import com.brirador.order.R as OrderR

/**
 * @description 工单领料-选择仓库
 */
class WOSelectWareHouseActivity : BaseActivity(), WOSelectWareHouseContract.View {

    @InjectPresenter
    private lateinit var mPresenter: WOSelectWareHousePresenter

    /**
     * Same list object the adapter reads from, so it is cleared and refilled in place rather than
     * replaced; it is created in initAdapter, which must run before any load result arrives.
     */
    private lateinit var mWarehouseList: ArrayList<WOWarehouseBean>
    private lateinit var mAdapter: SimpleRecyclerAdapter<WOWarehouseBean>

    override fun initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false)

        //搜索库房名称
        findViewById<EditText>(OrderR.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // All whitespace is removed before searching, so typing "A 1" searches for "A1";
                // each keystroke starts a new load.
                val wareHouseName = s.toString().replace(Regex("\\s"), "")
                LogUtil.d(wareHouseName)
                loadStoreHouseList(wareHouseName)
            }

        })

        initXRecyclerView(findViewById(OrderR.id.recyclerView), 1, 1)
        initAdapter()
    }

    private fun initAdapter() {
        mWarehouseList = ArrayList()
        //下拉刷新
        findViewById<XRecyclerView>(OrderR.id.recyclerView).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {

            }

            // Pull-to-refresh always reloads the full list with an empty name, ignoring whatever
            // is in the search box.
            override fun onRefresh() {
                loadStoreHouseList("")
            }
        })

        findViewById<XRecyclerView>(OrderR.id.recyclerView).addItemDecoration(DefaultItemDecoration(mContext, 1, resources.getColor(OrderR.color.color_gray_F1), DensityUtil.dp2px(mContext, 8f)))

        mAdapter = object : SimpleRecyclerAdapter<WOWarehouseBean>(mContext, mWarehouseList, OrderR.layout.adapter_wo_select_ware_house) {
            override fun convert(holder: ViewHolder, data: WOWarehouseBean, position: Int) {
                holder.setText(OrderR.id.tvWareHouseName, data.storeHouseName)
                holder.setText(OrderR.id.tvWareHouseCode, data.storeHouseCode)
                holder.setText(OrderR.id.tvDepartmentName, data.departmentname)
                holder.setText(OrderR.id.tvManagerUsername, data.managerusername)
            }

        }
        findViewById<XRecyclerView>(OrderR.id.recyclerView).setAdapter(mAdapter)
        //设置条目点击监听，位置减去刷新头
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            val bundle = Bundle()
            // Tapping the first row gives position 1 and returns mWarehouseList[0]; the bean must
            // be Serializable to travel in the bundle.
            bundle.putSerializable(EXTRA_RESULT, mWarehouseList[position - 1])
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            ToastUtil.show("选择成功")
            AppManager.getInstance().detachLastActivity()
        }
    }

    override fun initData() {
        loadStoreHouseList("")
    }

    override fun getLayoutId(): Int {
        return OrderR.layout.activity_wo_select_ware_house
    }

    private fun loadStoreHouseList(wareHouseName: String) {
        showLoading()
        mPresenter.loadWareHouseList(wareHouseName)
    }

    override fun onLoadStoreHouseListSuccess(warehouseBeans: List<WOWarehouseBean>) {
        // Replaces rather than appends, since load-more does nothing and there is no paging; an
        // empty result empties the list.
        mWarehouseList.clear()
        mWarehouseList.addAll(warehouseBeans)
        mAdapter.notifyDataSetChanged()
        resetRecycler()
    }

    private fun resetRecycler() {
        // Ends both the pull-to-refresh and load-more indicators so the list can be pulled again.
        findViewById<XRecyclerView>(OrderR.id.recyclerView).refreshComplete()
        findViewById<XRecyclerView>(OrderR.id.recyclerView).loadMoreComplete()
    }

    companion object {
        const val EXTRA_RESULT = "result"
    }
}
