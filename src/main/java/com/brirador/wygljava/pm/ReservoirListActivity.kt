/*
 * Shows a paged list of reservoir project records, with a right-side drawer of filters. While the
 * drawer is open, its widgets edit a draft map (mMap). Confirming copies the draft into
 * mFilterMap, and loadReservoir turns mFilterMap into a presenter request. Each success callback
 * replaces or extends mReservoirList, which the adapter shares, and refreshes the total shown in
 * the list header. Both maps must be filled by reset before anything reads them, because every
 * reader casts each value straight to String or BidResult.
 */
package com.brirador.wygljava.pm

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.brirador.core.http.result.Pager
import com.brirador.core.mvp.annotation.InjectPresenter
import com.brirador.core.utils.DensityUtil
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter
import com.brirador.delegate.adapter.recycler.ViewHolder
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration
import com.brirador.delegate.base.BaseActivity
import com.brirador.delegate.utils.TimePickerUtil
import com.brirador.delegate.widget.XTextView
import com.brirador.wygljava.R
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity
import com.brirador.wygljava.pm.bean.ReservoirBean

import java.text.SimpleDateFormat
import java.util.Date

// the views of activity_reservoir_list, looked up by id
private val ReservoirListActivity.clFilter get() = findViewById<View>(R.id.clFilter)
/**
 * Each of these getters runs findViewById again on every access. Nothing is cached between calls.
 */
private val ReservoirListActivity.drawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)
private val ReservoirListActivity.titleView get() = findViewById<com.brirador.delegate.widget.CommonTitleView>(R.id.titleView)
private val ReservoirListActivity.etProjectName get() = findViewById<android.widget.EditText>(R.id.etProjectName)
private val ReservoirListActivity.etProjectTracker get() = findViewById<android.widget.EditText>(R.id.etProjectTracker)
private val ReservoirListActivity.recyclerView get() = findViewById<XRecyclerView>(R.id.recyclerView)
private val ReservoirListActivity.recyclerViewBidResult get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerViewBidResult)
private val ReservoirListActivity.tvListedCompany get() = findViewById<TextView>(R.id.tvListedCompany)
private val ReservoirListActivity.tvBidStartTime get() = findViewById<TextView>(R.id.tvBidStartTime)
private val ReservoirListActivity.tvBidEndTime get() = findViewById<TextView>(R.id.tvBidEndTime)
private val ReservoirListActivity.tvReset get() = findViewById<TextView>(R.id.tvReset)
private val ReservoirListActivity.tvConfirm get() = findViewById<TextView>(R.id.tvConfirm)

/**
 * As ReservoirContact.View it receives the presenter's callbacks onLoadReservoirSuccess and
 * showErrorMsg, which end the load started by loadReservoir.
 */
class ReservoirListActivity : BaseActivity(), ReservoirContact.View {

    // Filled by whatever processes @InjectPresenter. Being lateinit, any read before that throws
    // instead of yielding null.
    @InjectPresenter
    private lateinit var mPresenter: ReservoirListPresenter
    // Built over mReservoirList itself, so edits to that list appear after notifyDataSetChanged.
    private lateinit var mAdapter: SimpleRecyclerAdapter<ReservoirBean>

    //头部的合计view
    private lateinit var mInflate: View

    //列表数据总量
    private var mTotalCount = 0

    //成功操作填报的requestCode
    val RESULT_OPERATE_SUCCESS = 1001

    //返回选择结果的requestCode
    private val RESULT_SELECT_DEPARTMENT_SUCCESS = 1002

    /**
     * 筛选集合，确认使用的时候这里重置
     */
    private var mFilterMap: HashMap<String, Any?> = HashMap()
    // Cleared when page 1 arrives and appended to for later pages. The adapter reads this same
    // instance.
    private val mReservoirList: MutableList<ReservoirBean> = ArrayList()

    companion object {
        const val SHOW_DEPARTMENT_A = "1"
        const val SHOW_DEPARTMENT_B = "100428"
        const val SHOW_DEPARTMENT_C = "100421"
        const val CITY_DEPARTMENT = "100428"
    }

    // 查询模式，确认筛选时修改：未筛选为1，筛选后为0
    private var mMobileMode: Int = 1

    /**
     * 筛选器的相关参数
     */
    var BID_RESULT = "bidResult"
    // These keys index both mMap and mFilterMap. reset writes every one of them, so isFiltered
    // compares across all seven entries.
    var START_DATE = "startDate"
    var END_DATE = "endDate"
    private var DEPARTMENT_ID = "departmenId"
    private var DEPARTMENT_NAME = "departmentName"
    private var PROJECT_NAME = "projectName"
    private var TRACK_USER_NAME = "trackUserName"

    // resultId is what loadReservoir sends as the bid result. total sends an empty id and is the
    // value isFiltered treats as unfiltered. Entries are compared with ===, which works because
    // enum constants are single instances.
    enum class BidResult(val resultName: String, val resultId: String) {
        total("全部", ""),
        theWinning("中标", "1"),
        misses( "未中", "2"),
        invalidBid( "废标", "3"),
        failureBid( "流标", "4"),
        veto( "未投", "5");
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reservoir_list
    }

    /**
     * 一切初始化操作在此处
     */
    override fun initView() {
        setFullScreen()
        setStatusBar(resources.getColor(R.color.main_color), true)

        initXRecyclerView(recyclerView, 1, 2)
        initAdapter()
        initFilter()
    }

    /**
     * 筛选器重置功能
     */
    private fun reset(map: HashMap<String, Any?>) {
        // Writes a neutral value under every key: BidResult.total for the bid result and "" for
        // the rest. setFilterView and loadReservoir cast these values, and a missing key would
        // give null, which fails a cast to String.
        map[BID_RESULT] = BidResult.total
        map[START_DATE] = ""
        map[END_DATE] = ""
        map[DEPARTMENT_ID] = ""     //当前用户所属一级单位
        map[DEPARTMENT_NAME] = ""
        map[PROJECT_NAME] = ""
        map[TRACK_USER_NAME] = ""
    }

    // Draft of the filters being edited in the drawer. Closing without confirming leaves
    // mFilterMap untouched, and the next open overwrites this draft from it.
    private var mMap: HashMap<String, Any?> = HashMap()

    /**
     * 初始化 筛选器
     */
    private fun initFilter() {

        // Both maps are reset here so the first loadReservoir and the first setFilterView find
        // every key filled.
        reset(mFilterMap)
        reset(mMap)

        //设置筛选控件的宽度
        val layoutParams = clFilter.layoutParams
        // The drawer panel is stretched to the full screen width.
        layoutParams.width = DensityUtil.getScreenWidth(mContext)
        clFilter.layoutParams = layoutParams
        // Locked closed so a swipe cannot open it; the openDrawer call below still opens it from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        titleView.setRightText("筛选条件").setRightTextClickListener { // 点击打开或关闭筛选
            if (isFilterOpen()) {
                closeDrawerLayout()
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT)
                titleView.setTitle("筛选条件")
                titleView.setRightText("关闭筛选")

                // Copies the applied filters into the draft, so edits left unconfirmed at the last
                // close are dropped.
                mMap.clear()
                mMap.putAll(mFilterMap)

                // 回显筛选条件
                setFilterView(mMap)
            }
        }.setBackClickListener { onBackPressed() }

        etProjectName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every whitespace character is removed, so " a b " is stored as "ab". Only the
                // draft changes; the query changes only on confirm.
                mMap[PROJECT_NAME] = s.toString().replace("\\s".toRegex(), "")
            }
        })

        etProjectTracker.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mMap[TRACK_USER_NAME] = s.toString().replace("\\s".toRegex(), "")
            }
        })


        /**
         * 筛选条件的点击
         */
        tvListedCompany.setOnClickListener {
            // The picked department comes back through onActivityResult under
            // RESULT_SELECT_DEPARTMENT_SUCCESS, which fills DEPARTMENT_ID and DEPARTMENT_NAME in
            // the draft.
            val intent = Intent(mContext, DepartmentSelectActivity::class.java)
            intent.putExtra("IsAllowNoChoice", true)
            intent.putExtra("isUserSelect", false)
            intent.putExtra("departmentLevel", 2)
            intent.putExtra("isShowDepartmentAssigned", true)
            intent.putExtra("isMultiChoice", true)
            intent.putExtra("cityDepartmentLevel", 4)
            startActivityForResult(intent, RESULT_SELECT_DEPARTMENT_SUCCESS)
        }

        tvBidStartTime.setOnClickListener {

            // The tag on each date view holds the millis of its last picked Date. These listeners
            // are the only place tags are set; while a tag is still null, 0 is passed instead.
            TimePickerUtil.picker(
                mContext,
                TimePickerUtil.TYPE_YYYY_MM,
                if (tvBidStartTime.tag == null) 0 else tvBidStartTime.tag as Long,
                if (tvBidEndTime.tag == null) 0L else tvBidEndTime.tag as Long,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {

                        tvBidStartTime.tag = date.time
                        // Stored as year and month only, in the yyyy-MM pattern. loadReservoir
                        // appends "-01" before sending it.
                        mMap[START_DATE] = SimpleDateFormat("yyyy-MM").format(date)
                        tvBidStartTime.text = mMap[START_DATE] as String

                    }
                }
            )

        }
        tvBidEndTime.setOnClickListener {

            TimePickerUtil.picker(
                mContext,
                TimePickerUtil.TYPE_YYYY_MM,
                if (tvBidEndTime.tag == null) 0 else tvBidEndTime.tag as Long,
                if (tvBidStartTime.tag == null) 0L else tvBidStartTime.tag as Long,
                0L,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        tvBidEndTime.tag = date.time
                        mMap[END_DATE] = SimpleDateFormat("yyyy-MM").format(date)
                        tvBidEndTime.text = mMap[END_DATE] as String
                    }
                }
            )
        }

        // Three columns over the six BidResult values give two rows.
        recyclerViewBidResult.layoutManager = GridLayoutManager(mContext, 3)
        recyclerViewBidResult.adapter = object :
            SimpleRecyclerAdapter<BidResult>(mContext, BidResult.values().asList(), R.layout.adapter_reservoir_bid_result) {
            override fun convert(holder: ViewHolder, data: BidResult, position: Int) {
                val tvItemName = holder.getView<XTextView>(R.id.tvItemName)
                tvItemName.text = data.resultName

                // The highlight follows the draft, so after reset or reopening the drawer,
                // rebinding marks the restored choice.
                if (mMap[BID_RESULT] === data) {
                    tvItemName.setBackgroundColor(resources.getColor(R.color.main_color))
                    tvItemName.setTextColor(resources.getColor(R.color.color_white))
                } else {
                    tvItemName.setBackgroundColor(resources.getColor(R.color.color_white))
                    tvItemName.setTextColor(resources.getColor(R.color.color_gray_03))
                }

                tvItemName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping the already-selected item does nothing. Any other tap stores it
                        // and rebinds every cell to move the highlight.
                        if (data === mMap[BID_RESULT]) {
                            return
                        }
                        mMap[BID_RESULT] = data
                        notifyDataSetChanged()
                    }

                })

            }
        }

        // 重置
        tvReset.setOnClickListener {
            // Clears only the draft and its widgets. The applied filters stay until confirm.
            reset(mMap)
            setFilterView(mMap)
        }

        // 确定
        tvConfirm.setOnClickListener {
            // The draft becomes the applied filter set. The page goes back to 1 so the success
            // callback clears the old list. isFiltered must run after this copy because it reads
            // mFilterMap.
            mFilterMap.clear()
            mFilterMap.putAll(mMap)
            closeDrawerLayout()

            mPageNum = 1
            // Mode 0 when any applied value differs from its reset default, otherwise 1.
            mMobileMode = if (isFiltered()) 0 else 1

            loadReservoir()
        }
    }

    // Every text key must hold a String here; reset and the listeners only ever store strings
    // under them.
    private fun setFilterView(map: HashMap<String, Any?>) {
        etProjectName.setText(map[PROJECT_NAME] as String)//项目名称

        tvListedCompany.text = map[DEPARTMENT_NAME] as String // 所属单位
        tvBidStartTime.text = map[START_DATE] as String // 开始时间
        tvBidEndTime.text = map[END_DATE] as String // 结束时间

        etProjectTracker.setText(map[TRACK_USER_NAME] as String)//项目跟踪人

        if (recyclerViewBidResult.adapter != null) {
            recyclerViewBidResult.adapter?.notifyDataSetChanged() // 中标结果刷新
        }

    }


    private fun isFilterOpen(): Boolean {
        return drawerLayout.isDrawerOpen(Gravity.RIGHT)
    }

    // Also restores the list title and the button text that opening the drawer changed.
    private fun closeDrawerLayout() {
        drawerLayout.closeDrawer(Gravity.RIGHT)
        titleView.setTitle("蓄水池")
        titleView.setRightText("筛选条件")

    }

    // Back first closes an open drawer and only leaves the screen when the drawer is already
    // closed.
    override fun onBackPressed() {
        if (isFilterOpen()) {
            closeDrawerLayout()
            return
        }
        super.onBackPressed()
    }

    /**
     * 筛选后的结果是否为空
     */
    private fun isFilterResultOfEmpty(): Boolean {
        // True only when filters are applied and the current list holds no rows.
        return isFiltered() && mReservoirList.isEmpty()
    }

    // Counts entries still at their default, either "" or BidResult.total, and reports filtered
    // when that count differs from the map size. Example: seven keys with only the project name
    // set to "ab" gives 6 ≠ 7, so the result is true.
    private fun isFiltered(): Boolean {
        var count = 0

        for ((_, value) in mFilterMap) {
            if (value == "" || value === BidResult.total) {
                count++
            }
        }
        return count != mFilterMap.size
    }

    private fun initAdapter() {
        // Pull-to-refresh restarts at page 1. Load-more uses mPageNum as it stands, which each
        // success has already advanced to the next page.
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                mPageNum = 1
                loadReservoir()
            }

            override fun onLoadMore() {
                loadReservoir()
            }

        })

        recyclerView.addItemDecoration(
            DefaultItemDecoration(
                mContext,
                1,
                resources.getColor(R.color.bg_common_color),
                DensityUtil.dp2px(mContext, 8f)
            )
        )
        mAdapter =
            object : SimpleRecyclerAdapter<ReservoirBean>(mContext, mReservoirList, R.layout.adapter_reservoir_list) {
                override fun convert(holder: ViewHolder, data: ReservoirBean, position: Int) {
                    holder.setText(R.id.tvItemTitle, data.projectName)
                    holder.setText(R.id.tvDepartment, data.cityDepName + "-" + data.busDepName)
                    holder.setText(R.id.tvFormats, data.formName)
                    holder.setText(R.id.tvProjectTracker, data.trackUserName)
                    holder.setText(R.id.tvContractAmount, data.preContractFee)
                    holder.setText(
                        R.id.tvStartDate,
                        data.bidDateTime
                    )
                    holder.setText(R.id.tvIndex, position - 1) // 标题也算一个Position,需要处理值

                    // Status codes "1" to "5" choose an icon. Any other value falls through to
                    // null and is then passed as 0.
                    val icon: Int? = when (data.projectStatus) {
                        "1" -> R.drawable.icon_reservoir_info_collection
                        "2" -> R.drawable.icon_reservoir_initial_stage
                        "3" -> R.drawable.icon_reservoir_public_rellation
                        "4" -> R.drawable.icon_reservoir_detail
                        "5" -> R.drawable.icon_reservoir_bidding
                        else -> null
                    }
                    holder.setImageRes(R.id.ivState, icon ?: 0)

                    holder.setOnClickListener(R.id.tvItemDetail, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The detail screen is opened with the row's ID and request code
                            // RESULT_OPERATE_SUCCESS.
                            var intent = Intent(mContext, ReservoirDetailActivity::class.java)
                            intent.putExtra("extra_id", data.ID)

                            startActivityForResult(intent, RESULT_OPERATE_SUCCESS)
                        }
                    })
                }
            }

        recyclerView.setAdapter(mAdapter)

        // 添加的合计布局
        mInflate = layoutInflater.inflate(R.layout.adapter_reservoir_header, drawerLayout,false)

        recyclerView.addHeaderView(mInflate)

        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty)
        mAdapter.setEmptyText("当前暂无蓄水池记录")
        mAdapter.setListenerText("查看全部蓄水池记录")
        // The empty-state button drops every filter from both maps and reloads page 1 in mode 1.
        // The drawer widgets show the cleared values the next time it opens, because opening
        // copies mFilterMap into the draft.
        mAdapter.setListener(View.OnClickListener {
            //重置加载蓄水池 重置筛选器内容
            reset(mMap)
            reset(mFilterMap)

            mPageNum = 1
            mMobileMode = 1
            loadReservoir()
        })

    }

    override fun initData() {
        // First load. It relies on initFilter having reset mFilterMap, or the casts in
        // loadReservoir fail.
        loadReservoir()

    }

    /**
     * 加载蓄水池数据
     */
    private fun loadReservoir() {
        showLoading()

        // A month such as "yyyy-MM" becomes "yyyy-MM-01". An empty value stays empty.
        var startDate = mFilterMap[START_DATE] as String
        if (startDate.isNotEmpty()) {
            startDate += "-01"
        }

        var endDate = mFilterMap[END_DATE] as String
        if (endDate.isNotEmpty()) {
            endDate += "-01"
        }

        // 加载蓄水池数据(ReservoirBean)
        mPresenter.loadReservoirList(
            mPageNum,
            mPageSize,
            mFilterMap[PROJECT_NAME] as String,//项目名称
            mFilterMap[DEPARTMENT_ID] as String,
            (mFilterMap[BID_RESULT] as BidResult).resultId,
            startDate,
            endDate,
            mFilterMap[TRACK_USER_NAME] as String,//项目跟踪人
            mMobileMode
        )
    }

    /**
     * 加载接口API的Success回调
     */
    override fun onLoadReservoirSuccess(pager: Pager<List<ReservoirBean>>) {
        // mTotalCount is the server's total, not the size of the loaded list, so the header can
        // show more rows than are on screen.
        val data = pager.data
        mTotalCount = pager.pageInfo.totalCount.toInt()

        // Page 1 replaces the list and later pages append, so a refresh or a confirm never mixes
        // old rows with new ones.
        if (mPageNum == 1) {
            mReservoirList.clear()
        }
        mReservoirList.addAll(data)
        recyclerView.refreshComplete()
        // A short page marks the end of the data. With a page size of 10, a page of 7 rows turns
        // off load-more.
        if (data.isNullOrEmpty() || data.size < mPageSize) {
            recyclerView.setNoMore(true)//没有数据了会自动隐藏LoadingMore
        }else {
            recyclerView.loadMoreComplete()//重新启用LoadMore
        }
        updateTotality(mInflate)
        // Advanced after every success, so the next load-more asks for the following page.
        mPageNum++
        mAdapter.notifyDataSetChanged()
    }

    // Both indicators are stopped so the list does not stay spinning. mPageNum is not advanced, so
    // a retry requests the same page.
    override fun showErrorMsg(msg: String?) {
        super.showErrorMsg(msg)
        // 刷新布局的Error回调也结束刷新操作
        recyclerView.refreshComplete()
        recyclerView.loadMoreComplete()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. The department choice goes into the draft and shows at once,
        // but it reaches the query only after confirm. A missing extra is stored as "".
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RESULT_OPERATE_SUCCESS -> {

                }
                RESULT_SELECT_DEPARTMENT_SUCCESS -> {
                    mMap.put(DEPARTMENT_ID, data?.getStringExtra("DepartmentID") ?: "")
                    mMap.put(DEPARTMENT_NAME, data?.getStringExtra("DepartmentName") ?: "")
                    tvListedCompany.text = mMap[DEPARTMENT_NAME] as String // 所属单位
                }
            }
        }
    }

    /**
     * 更新合计内容
     * 查询数据共计5条
     * 提醒：包含合计布局
     */
    private fun updateTotality(inflate: View) {
        // Builds "查询数据共计", then the total padded with spaces and coloured, then "条". A total of 5
        // shows " 5 " in colour.
        val ssbTotal = SpannableStringBuilder()
        ssbTotal.append("查询数据共计")
        ssbTotal.append(styleTextColor(" " + mTotalCount + " "))
        ssbTotal.append("条")

        val totalCountTextview:TextView = inflate.findViewById(R.id.total_count_textview)
        totalCountTextview.text = ssbTotal
    }

    private fun styleTextColor(text: String): SpannableString {
        val colorSpan = SpannableString(text)
        // The span covers the whole string, from 0 to its length. The exclusive flags keep text
        // later inserted at either edge uncoloured.
        colorSpan.setSpan(ForegroundColorSpan(Color.parseColor("#EC7259")), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return colorSpan
    }
}
