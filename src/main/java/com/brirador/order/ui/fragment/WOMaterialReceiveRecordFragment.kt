/*
 * Shows a work order's material receive records as a read-only list of name, code, requested
 * amount, actual amount and money. Nothing is loaded here: initData does nothing, and records
 * arrive only through notifyData, which refills the list shared with the adapter.
 */
package com.brirador.order.ui.fragment

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.base.BaseFragment
import com.brirador.delegate.bean.work_order.material.WOMaterialReceiveRecordBean
import com.brirador.order.R

/**
 * @description 工单领料-领用记录
 */
class WOMaterialReceiveRecordFragment : BaseFragment<List<WOMaterialReceiveRecordBean>>() {
    private lateinit var mRecordList: ArrayList<WOMaterialReceiveRecordBean>
    private lateinit var mAdapter: SimpleRecyclerAdapter<WOMaterialReceiveRecordBean>

    override fun initView() {
        initXRecyclerView(view?.findViewById<XRecyclerView>(R.id.recyclerView), 1, 0)
        initAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wo_material_receive_record
    }

    override fun initData() {

    }

    /**
     * Requires initView to have run, since mRecordList and mAdapter are set up there; the list is
     * replaced in place so the adapter sees the new rows.
     */
    override fun notifyData(list: List<WOMaterialReceiveRecordBean>) {
        mRecordList.clear()
        mRecordList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    private fun initAdapter() {
        mRecordList = ArrayList()
        mAdapter = object : SimpleRecyclerAdapter<WOMaterialReceiveRecordBean>(mContext, mRecordList, R.layout.adapter_wo_material_receive_record) {
            override fun convert(holder: ViewHolder, data: WOMaterialReceiveRecordBean, position: Int) {
                holder.setText(R.id.tv_material_name, data.materialName)
                holder.setText(R.id.tv_material_code, data.materialCode)
                holder.setText(R.id.tv_apply_num, data.amount)
                holder.setText(R.id.tv_real_num, data.actualAmount)
                holder.setText(R.id.tv_money, data.money)
            }
        }
        // Throws if the fragment's view is not yet created, so this must run once the layout
        // exists.
        view?.findViewById<XRecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
    }
}
