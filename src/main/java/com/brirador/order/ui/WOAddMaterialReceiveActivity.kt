/*
 * Builds a material-receive form for a work order, or shows an existing one when opened read-only.
 * In edit mode, listeners fill the shared mMaterialApplyBean from a date picker, from dictionary
 * dialogs whose data the presenter loads in initData, and from child screens whose results come
 * back through onActivityResult. Picked materials collect in mCheckList, which backs both the list
 * adapter and the total-price label. Submit runs checkParam, which validates fields in a fixed
 * order and then hands the bean and the converted items to the presenter. onApplyMaterialSuccess
 * reports RESULT_OK to the caller.
 */
package com.brirador.order.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.core.utils.LogUtil
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.bean.DepartmentBean
import com.brirador.delegate.bean.DictionaryBean
import com.brirador.delegate.bean.work_order.WorkOrderBean
import com.brirador.delegate.bean.work_order.material.WOMaterialApplyBean
import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean
import com.brirador.delegate.bean.work_order.material.WOMaterialReceiveBean
import com.brirador.delegate.bean.work_order.material.WOWarehouseBean
import com.brirador.delegate.bean.work_order.type.WOUsageType
import com.brirador.delegate.dialog.DialogManager
import com.brirador.delegate.globle.AppManager
import com.brirador.delegate.globle.LocalManager
import com.brirador.delegate.ui.SelectDepartmentActivity
import com.brirador.delegate.utils.TimePickerUtil
import com.brirador.delegate.utils.ToastUtil
import com.brirador.delegate.widget.CountEditText
import com.brirador.delegate.widget.XTextView
import com.brirador.order.R

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class WOAddMaterialReceiveActivity : BaseActivity(), WOAddMaterialReceiveContract.View {

    companion object {
        const val EXTRA_MATERIAL_RECEIVE = "extra_material_receive"
        const val EXTRA_IS_READ_ONLY = "extra_is_read_only"

        /**
         * These four values are the request codes for the child screens, and onActivityResult
         * dispatches on them, so each one must stay distinct.
         */
        private const val RESULT_SELECT_WAREHOUSE_SUCCESS = 100
        private const val RESULT_ADD_MATERIAL = 101
        private const val REQUEST_SELECT_COST_DEPARTMENT = 102
        private const val REQUEST_SELECT_USER_DEPARTMENT = 103
    }

    /**
     * Read from the intent in initView and also read by the adapter, which uses it to hide the
     * delete icon on each row.
     */
    var mReadOnly = false

    /**
     * Assigned only when the intent carries EXTRA_MATERIAL_RECEIVE, but the read-only branch reads
     * it without checking, so read-only mode needs that extra or this property access throws.
     */
    private lateinit var mMaterialReceiveBean: WOMaterialReceiveBean

    @InjectPresenter
    private lateinit var presenter: WOAddMaterialReceivePresenter

    /**
     * Supplies the service id and number that checkParam copies into the request.
     */
    private lateinit var mOrderBean: WorkOrderBean

    /**
     * Assigned inside initAdapter, which initView calls, so onActivityResult can rely on it being
     * set.
     */
    private lateinit var mAdapter: SimpleRecyclerAdapter<WOMaterialDetailBean>

    // -999 means no warehouse has been selected yet
    private var mWarehouseID = -999

    private var mUsageType = WOUsageType.UsageInner

    /**
     * Collects every user choice in edit mode, and checkParam validates against it.
     */
    private val mMaterialApplyBean = WOMaterialApplyBean()

    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned, or the rows stop following it.
     */
    val mCheckList = ArrayList<WOMaterialDetailBean>()

    /**
     * These codes must match the dictionaryDdcode strings that the business-type and usage
     * listeners search for.
     */
    private val mDictionaryList: List<String> = run {
        val list = ArrayList<String>()
        list.apply {
            add("storeBusinessType")
            add("storeUsage")
        }
    }

    /**
     * Stays empty until onLoadDictionarySuccess runs, so a dialog opened before then gets null
     * from find.
     */
    private val mDictionaryResultList = ArrayList<DictionaryBean>()

    override fun initView() {
        this.mReadOnly = intent.getBooleanExtra(EXTRA_IS_READ_ONLY, this.mReadOnly)
        // The non-null cast fails if "extra_work_order" is missing, so every caller must pass it.
        this.mOrderBean = intent.getSerializableExtra("extra_work_order") as WorkOrderBean
        if (intent.hasExtra(EXTRA_MATERIAL_RECEIVE))
            this.mMaterialReceiveBean = intent.getSerializableExtra(EXTRA_MATERIAL_RECEIVE) as WOMaterialReceiveBean

        if (mReadOnly) {
            findViewById<CountEditText>(R.id.etMaterialNo).setText(mMaterialReceiveBean.formNo)
            findViewById<XTextView>(R.id.tvOutStockTime).setText(mMaterialReceiveBean.inOutOpdate)
            findViewById<XTextView>(R.id.tvWareHouse).setText(mMaterialReceiveBean.storeHouseName)
            findViewById<XTextView>(R.id.tvDepartment).setText(mMaterialReceiveBean.drawDepartmentName)
            findViewById<XTextView>(R.id.tvCostDepartment).setText(mMaterialReceiveBean.costDepartmentName)
            findViewById<XTextView>(R.id.tvBusinessType).setText(mMaterialReceiveBean.businessTypeName)
            findViewById<XTextView>(R.id.tvUsage).setText(mMaterialReceiveBean.usageName)
            findViewById<CountEditText>(R.id.etRemark).setText(mMaterialReceiveBean.remark)
            // Each saved detail is converted to a WOMaterialDetailBean and added before
            // initAdapter runs, so the adapter shows them as soon as it is created.
            mMaterialReceiveBean.materialDetail.map { it.toWOMaterialDetail() }.apply {
                mCheckList.addAll(this)
            }
            updateTotalPrice()
        } else {
            // A new form has no form number yet, so that row is hidden and only the read-only
            // branch fills it.
            findViewById<RelativeLayout>(R.id.rlMaterialNo).visibility = View.GONE
            initListener()
            findViewById<LinearLayout>(R.id.llAction).visibility = View.VISIBLE
        }

        // Runs after both branches so that it wraps mCheckList in its final starting state.
        initAdapter()

        findViewById<CountEditText>(R.id.etUser).setText(LocalManager.getInstance().woUserName)
    }

    private fun initListener() {
        findViewById<XTextView>(R.id.tvOutStockTime).setOnClickListener {
            TimePickerUtil.picker(mContext, TimePickerUtil.TYPE_YYYY_MM_DD, 0, Date().time, 0) { date, view ->
                val inOutOpDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                mMaterialApplyBean.inOutOpdate = inOutOpDate
                findViewById<XTextView>(R.id.tvOutStockTime).text = mMaterialApplyBean.inOutOpdate
            }
        }

        findViewById<XTextView>(R.id.tvWareHouse).setOnClickListener {
            // The result arrives in onActivityResult and sets mWarehouseID, which unlocks adding
            // materials.
            startActivityForResult(Intent(this, WOSelectWareHouseActivity::class.java), RESULT_SELECT_WAREHOUSE_SUCCESS)
        }

        findViewById<XTextView>(R.id.tvDepartment).setOnClickListener {
            startActivityForResult(Intent(mContext, SelectDepartmentActivity::class.java), REQUEST_SELECT_USER_DEPARTMENT)
        }

        findViewById<XTextView>(R.id.tvCostDepartment).setOnClickListener {
            startActivityForResult(Intent(mContext, SelectDepartmentActivity::class.java), REQUEST_SELECT_COST_DEPARTMENT)
        }

        findViewById<XTextView>(R.id.tvBusinessType).setOnClickListener {
            // Selects the dictionary by code. The callback shows the item name but stores the item
            // code, which checkParam treats as unset while it is 0.
            DialogManager.getInstance().showWOSelectParamDialog(mContext, mDictionaryResultList.find { it.dictionaryDdcode == "storeBusinessType" }) {
                findViewById<XTextView>(R.id.tvBusinessType).text = it.dictionaryitemItemname
                mMaterialApplyBean.businessType = it.dictionaryitemItemcode
            }
        }

        findViewById<XTextView>(R.id.tvUsage).setOnClickListener {
            DialogManager.getInstance().showWOSelectParamDialog(mContext, mDictionaryResultList.find { it.dictionaryDdcode == "storeUsage" }) {
                findViewById<XTextView>(R.id.tvUsage).text = it.dictionaryitemItemname
                mMaterialApplyBean.usage = it.dictionaryitemItemcode
            }
        }

        findViewById<TextView>(R.id.tvMaterialAdd).setOnClickListener {
            // Materials can only be added once a warehouse has been picked, so the user is stopped
            // here until the sentinel has been replaced.
            if (mWarehouseID == -999) {
                ToastUtil.show("请先选择仓库")
                return@setOnClickListener
            }
            val intent = Intent(mContext, WOAddMaterialActivity::class.java)
            intent.putExtra("EXTRA_WAREHOUSE_ID", mWarehouseID)
            startActivityForResult(intent, RESULT_ADD_MATERIAL)
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            checkParam()
        }
    }

    /**
     * Each check stops at the first failure with its own toast, so the user sees one missing field
     * at a time, in the order of this method.
     */
    private fun checkParam() {
        if (TextUtils.isEmpty(mMaterialApplyBean.inOutOpdate)) {
            ToastUtil.show("请选择出库时间")
            return
        }

        // The name is checked rather than the id, and onActivityResult sets both together.
        if (TextUtils.isEmpty(mMaterialApplyBean.storeHouseName)) {
            ToastUtil.show("请选择领料仓库")
            return
        }

        if (TextUtils.isEmpty(mMaterialApplyBean.drawDepartmentName)) {
            ToastUtil.show("请选择领用部门")
            return
        }

        if (TextUtils.isEmpty(mMaterialApplyBean.costDepartmentName)) {
            ToastUtil.show("请选择费用承担部门")
            return
        }

        // 0 here means no dictionary item has been chosen.
        if (mMaterialApplyBean.businessType == 0) {
            ToastUtil.show("请选择业务类型")
            return
        }

        if (mMaterialApplyBean.usage == 0) {
            ToastUtil.show("请选择用途去向")
            return
        }

        // The text is trimmed first, so a remark made only of whitespace is rejected.
        if (TextUtils.isEmpty(findViewById<CountEditText>(R.id.etRemark).text.toString().trim())) {
            ToastUtil.show("请填写备注")
            return
        }

        if (mCheckList.isEmpty()) {
            ToastUtil.show("请新增物料")
            return
        }

        // Work-order fields and the remark are written only after every check passes, so a failed
        // submit leaves them untouched.
        mMaterialApplyBean.serviceId = mOrderBean.id
        mMaterialApplyBean.serviceNo = mOrderBean.servicesNo
        mMaterialApplyBean.serviceType = "4"
        mMaterialApplyBean.remark = findViewById<CountEditText>(R.id.etRemark).text.toString().trim()

        // Each listed material is converted to the item type the presenter expects.
        val materialMaterialDetail = mCheckList.map {
            it.toMaterialItemBean()
        }

        presenter.applyMaterial(mMaterialApplyBean, materialMaterialDetail)
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).also {
            // The adapter is given mCheckList itself, so later changes need only a notify call.
            it.adapter = object : SimpleRecyclerAdapter<WOMaterialDetailBean>(mContext, mCheckList, R.layout.adapter_wo_add_material_receive) {
                override fun convert(holder: ViewHolder, data: WOMaterialDetailBean, position: Int) {
                    val ivDelete = holder.getView(R.id.iv_delete) as ImageView

                    holder.setText(R.id.tv_material_name, data.materialName)
                    holder.setText(R.id.tv_material_code, data.materialCode)
                    holder.setText(R.id.tv_amount, data.checkCount)
                    holder.setText(R.id.tv_price, data.totalPrice)

                    if (mReadOnly) {
                        ivDelete.visibility = View.GONE
                    }

                    ivDelete.setOnClickListener {
                        // Removes the row's object from the shared list, then redraws all rows.
                        mCheckList.remove(data)
                        notifyDataSetChanged()
                    }

                }
            }.also {
                mAdapter = it
            }
        }
    }

    override fun initData() {
        // Both dictionaries are requested in one call, and the result comes back in
        // onLoadDictionarySuccess.
        presenter.loadDictionary(mDictionaryList)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wo_add_material_receive
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RESULT_SELECT_WAREHOUSE_SUCCESS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The child must return a WOWarehouseBean under "result", or this cast fails.
                    val warehouseBean = data?.getSerializableExtra("result") as WOWarehouseBean
                    findViewById<XTextView>(R.id.tvWareHouse).text = warehouseBean.storeHouseName
                    // The id goes both into mWarehouseID, which gates adding materials, and into
                    // the request bean.
                    mWarehouseID = warehouseBean.id
                    mMaterialApplyBean.storeHouseId = mWarehouseID
                    mMaterialApplyBean.storeHouseName = warehouseBean.storeHouseName
                }
            }

            RESULT_ADD_MATERIAL -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The material picker is expected to return a serialized list under "result".
                    val resultList = data?.getSerializableExtra("result") as List<WOMaterialDetailBean>
                    LogUtil.d(resultList.toString())

                    // A returned material whose id is already listed is merged into that entry by
                    // combining checkCount with +, so no id appears twice. A new id is appended.
                    for (material in resultList) {
                        var isAppend = false
                        for (index in 0 until mCheckList.size) {
                            if (material.id == mCheckList[index].id) {
                                mCheckList[index].checkCount = mCheckList[index].checkCount + material.checkCount
                                isAppend = true
                                break
                            }
                        }
                        if (!isAppend) {
                            mCheckList.add(material)
                        }
                    }
                    // The list is redrawn first and then the total is recomputed from the merged
                    // list.
                    mAdapter.notifyDataSetChanged()
                    updateTotalPrice()
                }
            }

            REQUEST_SELECT_COST_DEPARTMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Department screens return their choice under "extra_result", not "result".
                    val resultBean = data?.getSerializableExtra("extra_result") as DepartmentBean
                    findViewById<XTextView>(R.id.tvCostDepartment).text = resultBean.organizationName
                    // The id and the name are stored together, and checkParam only tests the name.
                    mMaterialApplyBean.costDepartmentId = resultBean.organizationId
                    mMaterialApplyBean.costDepartmentName = resultBean.organizationName
                }
            }

            REQUEST_SELECT_USER_DEPARTMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultBean = data?.getSerializableExtra("extra_result") as DepartmentBean
                    findViewById<XTextView>(R.id.tvDepartment).text = resultBean.organizationName
                    mMaterialApplyBean.drawDepartmentId = resultBean.organizationId
                    mMaterialApplyBean.drawDepartmentName = resultBean.organizationName
                }
            }
        }
    }

    /**
     * Sums every item's totalPrice as a BigDecimal. An empty list shows "￥ 0".
     */
    private fun updateTotalPrice() {
        var total = BigDecimal.valueOf(0)
        mCheckList.forEach {
            total = total.add(BigDecimal(it.totalPrice))
        }
        val totalPrice = total.toString()
        findViewById<XTextView>(R.id.tvTotalPrice).text = "￥ $totalPrice"
    }

    private fun initUsageType() {
        when (mUsageType) {
            WOUsageType.UsageInner -> findViewById<RadioGroup>(R.id.rgUsageType).check(R.id.rbUsageInner)
            WOUsageType.UsageCustomer -> findViewById<RadioGroup>(R.id.rgUsageType).check(R.id.rbUsageCustomer)
            else -> {}
        }
        findViewById<RadioGroup>(R.id.rgUsageType).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbUsageInner) {
                mUsageType = WOUsageType.UsageInner
            } else if (checkedId == R.id.rbUsageCustomer) {
                mUsageType = WOUsageType.UsageCustomer
            }
        }
    }

    /**
     * The list is cleared first, so reloading the dictionaries replaces the entries instead of
     * duplicating them.
     */
    override fun onLoadDictionarySuccess(resultList: List<DictionaryBean>) {
        mDictionaryResultList.clear()
        mDictionaryResultList.addAll(resultList)
    }

    override fun onApplyMaterialSuccess() {
        ToastUtil.show("新增申领单成功")
        // The caller sees RESULT_OK, and AppManager then detaches the last activity.
        setResult(Activity.RESULT_OK)
        AppManager.getInstance().detachLastActivity()
    }

}
