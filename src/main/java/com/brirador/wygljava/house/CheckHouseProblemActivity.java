/*
 * An Android screen that lists house-inspection problems, with a right-side filter drawer whose
 * choices go to whichever list fragment is current. In the detail stage with "need deal" set, it
 * stacks three fragments (server list, download picker, offline cache) in one container and shows
 * one at a time through switchFragment, which tracks the visible one in mCurrFragment. Download
 * stores the chosen rooms' problems, progress steps and images in the local database under
 * MEND_BATCH_ID. Upload reads those cached steps, sends their photos, submits them in one batch
 * and clears the cache. Each of these runs as an RxJava chain on the io scheduler and delivers its
 * result on the main thread.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.SearchRoomBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.download.DownloadManager;
import com.brirador.delegate.http.download.DownloadModel;
import com.brirador.delegate.http.download.DownloadObserver;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListDownloadFragment;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListFragment;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads its mode from the launching intent in initView, so that method must run before any drawer
 * or download action is used.
 */
public class CheckHouseProblemActivity extends BaseActivity {

    public static final String EXTRA_PROBLEM_TYPE = "extra_problem_type";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_IS_MEND = "extra_is_mend";
    public static final String EXTRA_IS_NEED_DEAL = "extra_is_need_deal";//代检查是否需要处理

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.gv_source)
    GridView gvSource;
    @BindView(R.id.gv_status)
    GridView gvStatus;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.rl_download)
    RelativeLayout rlDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_download_count)
    XTextView tvDownloadCount;

    /**
     * Copied from the intent in initView and forwarded unchanged to the server-backed list
     * fragment's arguments.
     */
    private CheckProblemType mProblemType;
    private BatchBean mBatchBean;
    private CheckStage mCheckStage;
    private boolean isMend;

    /**
     * Used as a request code in onActivityResult; it marks the room picker's reply that carries
     * SearchRoomBean results.
     */
    private static final int RESULT_SELECT_RECTIFY_ROOM_SUCCESS = 10001;
    /**
     * Filled from the room picker result; download uses these rooms' houseIds to clear their old
     * cached rows, and a completed download empties it again.
     */
    private List<SearchRoomBean> mSelectRoomList = new ArrayList<>();
    private static final int RESULT_DOWNLOAD_SUCCESS = 10002;

    /**
     * Batch id given to every locally cached problem, progress and image row, so all database
     * reads and deletes for the offline cache filter on this one value.
     */
    public static final int MEND_BATCH_ID = -9999;

    /**
     * Indexed by INDEX_NORMAL, INDEX_DOWNLOAD and INDEX_OFFLINE; it is only filled in the
     * need-deal detail mode, so switchFragment and the download bar depend on that mode.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    public static final int INDEX_NORMAL = 0;
    public static final int INDEX_DOWNLOAD = 1;
    public static final int INDEX_OFFLINE = 2;
    public Fragment mCurrFragment;

    /**
     * Empty string means no source filter; it is recomputed from mSourcePosition each time the
     * drawer is confirmed.
     */
    private String mSource = "";//任务来源选择的问题来源
    /**
     * Index into mSourceList, or -1 for no selection; the adapter compares it with each row
     * position to highlight the chosen cell.
     */
    private int mSourcePosition = -1;
    private SimpleListAdapter<String> mSourceAdapter;
    /**
     * Refers to the list object held by CheckHouseProblemListFragment, so a drawer index maps
     * directly onto the entries that fragment filters by.
     */
    private List<String> mSourceList = CheckHouseProblemListFragment.mSourceList;//任务来源列表

    /**
     * Index into mStatusList, or -1 when no status filter is chosen.
     */
    private int mStatusPosition = -1;
    private SimpleListAdapter<StateType> mStatusAdapter;
    /**
     * Each entry holds a display name plus two codes: type goes to the server list fragment and
     * localType to the cached list fragment.
     */
    private List<StateType> mStatusList = new ArrayList<StateType>() {
        {
            this.add(new StateType("待修复", 2, 20));
            this.add(new StateType("待销项", 3, 4));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_problem;
    }

    @Override
    protected void initData() {
    }

    /**
     * Reads the launch extras, writes shared flags to LocalManager, then either builds the
     * three-fragment layout or adds only the plain list fragment.
     */
    @Override
    protected void initView() {
        mProblemType = (CheckProblemType) getIntent().getSerializableExtra(EXTRA_PROBLEM_TYPE);
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        // The field starts false, so a missing extra leaves isMend false.
        isMend = getIntent().getBooleanExtra(EXTRA_IS_MEND, isMend);
        // The random-check flag is cleared whenever the need-deal key is present at all, whatever
        // its value.
        if (getIntent().hasExtra(EXTRA_IS_NEED_DEAL)) {
            LocalManager.getInstance().storeRandomCheck(false);
        }
        LocalManager.getInstance().storeCheckHouseIsNeedDeal(
                getIntent().getBooleanExtra(EXTRA_IS_NEED_DEAL, false));

        titleView.setTitle("问题单列表");
        initDrawer();

        LocalManager.getInstance().storeCheckHouseModel(false);

        CheckHouseProblemListFragment problemListFragment = new CheckHouseProblemListFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PROBLEM_TYPE, mProblemType);
        args.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
        args.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        args.putBoolean(EXTRA_IS_MEND, isMend);
        problemListFragment.setArguments(args);

        // The need-deal flag read here is the value stored just above, so it matches the intent
        // extra.
        if (mCheckStage == CheckStage.CheckTheDetails && LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            mFragments.clear();
            mFragments.add(problemListFragment);
            mFragments.add(createFragment(INDEX_DOWNLOAD));
            mFragments.add(createFragment(INDEX_OFFLINE));
            // All three fragments are added and hidden so they keep their state; switchFragment
            // then shows exactly one, and since mCurrFragment is still null the first switch only
            // shows.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, mFragments.get(INDEX_OFFLINE))
                    .add(R.id.fl_content, mFragments.get(INDEX_DOWNLOAD))
                    .add(R.id.fl_content, mFragments.get(INDEX_NORMAL))
                    .hide(mFragments.get(0))
                    .hide(mFragments.get(1))
                    .hide(mFragments.get(2)).commit();

            initListener();

            showLoading();
            // Chooses the start tab on a background thread: if any problems are cached under
            // MEND_BATCH_ID for this stage the offline tab opens, otherwise the normal list.
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                List<CheckProblemBean> checkProblemList = CheckHouseDb.getInstance()
                        .getLocalMendUserProblemList(mCheckStage.getStage()
                                , MEND_BATCH_ID);
                if (checkProblemList.isEmpty()) {
                    e.onNext(INDEX_NORMAL);
                } else {
                    e.onNext(INDEX_OFFLINE);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Integer index) {
                            closeLoading();
                            switchFragment(index);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            closeLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // In this mode mFragments stays empty and mCurrFragment stays null, so the download
            // bar listener is never attached and drawer confirm reaches no fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, problemListFragment).commit();
        }
    }

    /**
     * Builds the filter drawer: two toggle grids for source and status plus reset and confirm
     * buttons that act on the current fragment.
     */
    private void initDrawer() {
        // Clears only the highlighted selections; mSource is recomputed from mSourcePosition on
        // the next confirm.
        tvReset.setOnClickListener(v -> {
            mSourcePosition = -1;
            mStatusPosition = -1;
            mSourceAdapter.notifyDataSetChanged();
            mStatusAdapter.notifyDataSetChanged();
        });
        // Applies the chosen filters to the visible fragment: the cached list gets the source text
        // and localType, while the server list gets the source index and type.
        tvConfirm.setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);

            if (mSourcePosition == -1) {
                mSource = "";
            } else {
                mSource = mSourceList.get(mSourcePosition);
            }
            // Filtering restarts paging from the first page.
            mPageNum = 1;

            try {
                // With no status chosen, -1 is passed as the status code; with the second status
                // chosen, the cached list gets 4 and the server list gets 3.
                if (mCurrFragment instanceof CheckHouseProblemListDownloadFragment) {
                    ((CheckHouseProblemListDownloadFragment) mCurrFragment).updateLocalProblem(mSource, mStatusPosition == -1 ? -1 : mStatusList.get(mStatusPosition).localType);
                } else if (mCurrFragment instanceof CheckHouseProblemListFragment) {
                    ((CheckHouseProblemListFragment) mCurrFragment).notifyList(
                            mSourcePosition, mStatusPosition == -1 ? -1 : mStatusList.get(mStatusPosition).type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Locked closed means a swipe cannot open the drawer; it opens only through openDrawer and
        // closes through confirm or back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mSourceAdapter = new SimpleListAdapter<String>(mContext, mSourceList, R.layout.adapter_filter_source) {
            @Override
            public void convert(ViewHolder helper, String source, int position) {
                TextView tvSource = (TextView) helper.getView(R.id.tv_filter_source);
                tvSource.setText(source);

                // The selected cell is drawn white on the theme color and the others gray on the
                // common background, so notifyDataSetChanged after each tap redraws the highlight.
                tvSource.setTextColor(UIUtil.getColor(mSourcePosition == position ? R.color.color_white : R.color.gray_3));
                tvSource.setBackgroundColor(UIUtil.getColor(mSourcePosition == position ? R.color.theme_color : R.color.bg_common_color));
            }

        };
        gvSource.setAdapter(mSourceAdapter);
        gvSource.setOnItemClickListener((parent, view1, position, id) -> {
            // Tapping the selected cell again clears the selection, so each grid allows at most
            // one choice.
            if (mSourcePosition == position) {
                mSourcePosition = -1;
            } else {
                mSourcePosition = position;
            }

            mSourceAdapter.notifyDataSetChanged();
        });


        mStatusAdapter = new SimpleListAdapter<StateType>(mContext, mStatusList, R.layout.adapter_filter_source) {
            @Override
            public void convert(ViewHolder helper, StateType status, int position) {
                TextView tvSource = (TextView) helper.getView(R.id.tv_filter_source);
                tvSource.setText(status.name);

                tvSource.setTextColor(UIUtil.getColor(mStatusPosition == position ? R.color.color_white : R.color.gray_3));
                tvSource.setBackgroundColor(UIUtil.getColor(mStatusPosition == position ? R.color.theme_color : R.color.bg_common_color));
            }

        };
        gvStatus.setAdapter(mStatusAdapter);
        gvStatus.setOnItemClickListener((parent, view1, position, id) -> {
            if (mStatusPosition == position) {
                mStatusPosition = -1;
            } else {
                mStatusPosition = position;
            }
            mStatusAdapter.notifyDataSetChanged();
        });

        // In need-deal mode the status filter is hidden for every stage except
        // CheckFocusOnDelivering.
        if (mCheckStage != CheckStage.CheckFocusOnDelivering && LocalManager.getInstance().getCheckHouseIsNeedDeal()) {
            gvStatus.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Unlike the reset button, this also clears mSource; it runs after a successful download or
     * upload.
     */
    private void resetFilter() {
        mSource = "";
        mSourcePosition = -1;
        mStatusPosition = -1;
        mSourceAdapter.notifyDataSetChanged();
        mStatusAdapter.notifyDataSetChanged();
    }

    /**
     * Attached only in the three-fragment mode; the bar's action depends on which fragment is
     * visible, found by reference comparison.
     */
    private void initListener() {

        rlDownload.setOnClickListener(v -> {
            if (mCurrFragment == mFragments.get(INDEX_DOWNLOAD)) {//下载
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "确定下载已选房间所有问题?", (dialog, v1) -> {
                    dialog.dismiss();
                    download();
                });
            } else if (mCurrFragment == mFragments.get(INDEX_OFFLINE)) {//上传
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "确定上传所有暂存的问题数据?", (dialog, v1) -> {
                    dialog.dismiss();
                    upload();
                });
            }
        });
    }

    /**
     * Caches the problems picked in the download fragment: delete old local rows, save problems,
     * save progress steps, save image records, then fetch the image files, with each step running
     * only if the one before reported true.
     */
    private void download() {
        List<CheckProblemBean> storeProblemList = ((CheckHouseProblemListDownloadFragment) mFragments.get(INDEX_DOWNLOAD)).getStoreProblemList();
        List<FileImageBean> storeFileList = ((CheckHouseProblemListDownloadFragment) mFragments.get(INDEX_DOWNLOAD)).getStoreFileList();
        List<CheckProblemProgressBean> storeProgressList = ((CheckHouseProblemListDownloadFragment) mFragments.get(INDEX_DOWNLOAD)).getStoreProgressList();
        // Nothing was picked, so no loading dialog is shown and no database change is made.
        if (storeProblemList.isEmpty()) {
            return;
        }

        showLoading("存储中...");
        //暂存问题列表，先删除所有选中房间的本地问题信息
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Restamping every problem with MEND_BATCH_ID before saving places it in the offline
            // cache that upload and the tab choice read.
            for (CheckProblemBean problemBean : storeProblemList) {
                problemBean.batchId = MEND_BATCH_ID;//修改批次号
            }
            List<Long> houseIds = new ArrayList<>();
            for (SearchRoomBean bean : mSelectRoomList) {
                houseIds.add(bean.houseId);
            }
            List<Long> problemIds = new ArrayList<>();
            for (CheckProblemBean bean : storeProblemList) {
                problemIds.add((long) bean.id);
            }
            // Clears earlier cached data for the chosen rooms and these problem ids first, so
            // saving again does not leave duplicates.
            e.onNext(CheckHouseDb.getInstance().deleteProblemDetailInfo(MEND_BATCH_ID, houseIds, problemIds));
        }).flatMap(aBoolean -> {
            if (aBoolean) {
                return Observable.just(CheckHouseDb.getInstance().saveProblemList(storeProblemList));
            }
            return Observable.error(new Throwable("更新问题信息失败"));
        }).flatMap(aBoolean -> {
            if (aBoolean) {
                // With no progress steps there is nothing to save, so the previous true is passed
                // on.
                if (storeProgressList.isEmpty()) {
                    return Observable.just(aBoolean);
                }
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                        e.onNext(CheckHouseDb.getInstance().saveProcessList(storeProgressList));
                    }
                });
            }
            return Observable.error(new Throwable("缓存问题信息失败"));
        }).flatMap(aBoolean -> {
            //流程更新成功，开始保存本地问题照片
            List<Long> fileIds = new ArrayList<>();
            for (FileImageBean bean : storeFileList) {
                fileIds.add((long) bean.fileId);
                bean.batchId = MEND_BATCH_ID;
                // Example: fileId 42 gives <external storage>/BriraDor/image/42.jpg. downloadImage
                // checks this path, so an image already stored there is not fetched again.
                bean.localPath = PathUtil.getExternalStoragePath()
                        + File.separator + "BriraDor" + File.separator + "image" + File.separator
                        + bean.fileId + ".jpg";
            }
            // The image records were already restamped above, but a false from the previous step
            // still ends the chain with an error.
            if (aBoolean) {
                return Observable.just(CheckHouseDb.getInstance().saveFileImage(storeFileList, MEND_BATCH_ID, fileIds));
            }
            return Observable.error(new Throwable("保存处理步骤失败"));
        }).flatMap(aBoolean -> {
            if (aBoolean) {
                // The emitter is handed to downloadImage, which emits once all files are present
                // or fails on the first download error.
                return Observable.create((ObservableOnSubscribe<Boolean>)
                        e -> downloadImage(storeFileList, e));
            }
            return Observable.error(new Throwable("保存附件信息失败"));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // Runs on the main thread; the picked rooms are cleared and the view moves to the
                // offline tab so the cached problems are shown.
                ToastUtil.show("缓存成功");
                closeLoading();
                resetFilter();
                mSelectRoomList.clear();
                switchFragment(INDEX_OFFLINE);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                closeLoading();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Downloads the images one at a time, removing each entry from the given list and recursing
     * from the success callback, so at most one download is in flight.
     */
    private void downloadImage(List<FileImageBean> actionFileList, ObservableEmitter<Boolean> emitter) {
        if (actionFileList.isEmpty()) {
            // An empty list emits true at once, so a batch with no images still finishes the
            // download chain.
            emitter.onNext(true);
            return;
        }
        FileImageBean bean = actionFileList.remove(0);
        bean.url = bean.fileUrl;

        File file = new File(bean.localPath);
        // A file already at its local path is skipped without network use, which lets a repeated
        // download reuse earlier images.
        if (file.exists()) {
            downloadImage(actionFileList, emitter);
            return;
        }

        DownloadManager.getInstance().download(bean.url, bean.localPath, DownloadModel.RE_DOWNLOAD,
                new DownloadObserver() {
                    @Override
                    public void onProgress(long count, long currentLength, boolean done) {
                        LogUtil.d("download--->" + count + "  " + currentLength);
                    }

                    @Override
                    public void onSuccess(String path) {
                        LogUtil.d("附件缓存成功: " + path);
                        // Emits only after the last removal; for three missing images the third
                        // success sees an empty list and emits true.
                        if (actionFileList.isEmpty()) {
                            emitter.onNext(true);
                        } else {
                            downloadImage(actionFileList, emitter);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        LogUtil.d("下载失败" + e.getMessage());
                        // One failed image stops the sequence, leaves the rest undownloaded and
                        // sends the error to the chain's onError toast.
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Uploads the offline cache: count cached progress records, load them, turn their file fields
     * into local paths, upload those files, submit the records in one batch, then delete the local
     * cache.
     */
    private void upload() {

        showLoading("上传中...");

        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // The count decides whether the full process list is read; with zero the map carries
            // an empty list and every later step passes it through.
            int totalCount = CheckHouseDb.getInstance().getLocalAlreadyMendProcessCount(MEND_BATCH_ID);
            e.onNext(totalCount);
        }).flatMap((Function<Integer, ObservableSource<Map<String, List>>>) totalCount ->
                Observable.create((ObservableOnSubscribe<Map<String, List>>) e -> {
                    Map<String, List> resultMap = new HashMap<>();
                    List keyProcessList = new ArrayList<>();
                    if (totalCount > 0) {
                        keyProcessList.addAll(CheckHouseDb.getInstance().getLocalProblemProcessList(MEND_BATCH_ID));
                    }
                    resultMap.put("keyProcess", keyProcessList);
                    e.onNext(resultMap);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ).flatMap(resultMap -> Observable.create((ObservableOnSubscribe<Map<String, List>>) e -> {
            // processFileid holds local paths joined by the section sign; for example
            // "a.jpg§§b.jpg" gives localUrls a.jpg and b.jpg because empty pieces are skipped.
            List<CheckProblemProgressBean> resultList = resultMap.get("keyProcess");
            if (resultList.isEmpty()) {
                e.onNext(resultMap);
            } else {
                for (CheckProblemProgressBean bean : resultList) {
                    List<String> localPaths = new ArrayList<>();
                    if (!TextUtils.isEmpty(bean.processFileid)) {
                        String[] paths = bean.processFileid.split("\u00a7");
                        for (String path : paths) {
                            if (!TextUtils.isEmpty(path)) {
                                localPaths.add(path);
                            }
                        }
                    }
                    LogUtil.d(localPaths.toString());
                    bean.localUrls = localPaths;
                }
                e.onNext(resultMap);
            }
        })).flatMap(resultMap -> Observable.create((ObservableOnSubscribe<Map<String, List>>) e -> {
            List<CheckProblemProgressBean> resultList = resultMap.get("keyProcess");
            LogUtil.d("-->" + resultList.toString());
            if (resultList.isEmpty()) {
                e.onNext(resultMap);
            } else {
                // A copy is passed to uploadFile because it removes entries as it goes, while
                // resultMap must keep the full list for the batch step; the beans are shared, so
                // their rewritten processFileid values still reach that step.
                String url = CheckHouseUploadPresenter.getFileUploadUrl();
                LogUtil.e(url);
                List<CheckProblemProgressBean> actionList = new ArrayList<>();
                actionList.addAll(resultList);
                uploadFile(e, url, actionList, resultMap);
            }
        })).flatMap(resultMap -> Observable.create((ObservableOnSubscribe<Map<String, List>>) e -> {
            List<CheckProblemProgressBean> resultList = resultMap.get("keyProcess");
            LogUtil.d("--->" + resultList.toString());
            if (resultList.isEmpty()) {
                e.onNext(resultMap);
            } else {
                List<CheckProblemBean> problemList = new ArrayList<>();
                // Each progress record is wrapped in a problem whose id is its checkresultId, so
                // the batch call receives one problem per cached step and the other lists empty.
                for (CheckProblemProgressBean bean : resultList) {
                    CheckProblemBean problemBean = new CheckProblemBean();
                    problemBean.id = bean.checkresultId;
                    problemBean.cehckresultProcess = bean;
                    problemList.add(problemBean);
                }
                HouseModel houseModel = new HouseModel();
                houseModel.batchCreateProblem(problemList, new ArrayList<>(),
                        new ArrayList<>(), new ArrayList<>(),
                        MEND_BATCH_ID, mCheckStage.getStage(), new ArrayList<>(), new BaseObservable() {
                            @Override
                            public void onResponse(String result, String content) {
                                // The chain goes on only when the server accepts the batch; a
                                // failure ends it before the local cache is deleted.
                                e.onNext(resultMap);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                e.onError(t);
                            }
                        });
            }
        })).flatMap(resultMap -> Observable.create((ObservableOnSubscribe<Map<String, List>>) e -> {
            //删除暂存用户信息
            CheckHouseDb.getInstance().deleteLocalMendUserInfo(MEND_BATCH_ID);
            // The cache is deleted only after the batch succeeded, so a failed upload keeps the
            // data for another try.
            e.onNext(resultMap);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    // Resets filters and the stored check-house model flag, then returns to the
                    // normal list because the cache is now empty.
                    closeLoading();
                    resetFilter();
                    ToastUtil.show("上传成功");
                    LocalManager.getInstance().storeCheckHouseModel(false);
                    switchFragment(INDEX_NORMAL);
                }, throwable -> {
                    closeLoading();
                    ToastUtil.show(throwable.getMessage());
                });
    }

    /**
     * Precondition: resultList is not empty, since the first entry is removed without a check;
     * upload ensures this before calling.
     */
    private void uploadFile(ObservableEmitter<Map<String, List>> observableEmitter, String url,
                            List<CheckProblemProgressBean> resultList, Map<String, List> resultMap) {
        CheckProblemProgressBean progressBean = resultList.remove(0);
        // Records with no local files are skipped, and the map is emitted when the last record has
        // been handled.
        if (progressBean.localUrls == null || progressBean.localUrls.isEmpty()) {
            if (!resultList.isEmpty()) {
                uploadFile(observableEmitter, url, resultList, resultMap);
            } else {
                observableEmitter.onNext(resultMap);
            }
            return;
        }
        UploadManager.getInstance().setFormName("file")
                .upload(url, progressBean.localUrls, new UploadObserver<FileResultBean>() {

                    @Override
                    public void onProgress(long totalProgress, long currentProgress, int totalCount, int currUploadPos, boolean isDone) {
                        LogUtil.d("---> totalProgress = " + totalProgress + ", progress = " + currentProgress + ", totalCount = " + totalCount + ", currUploadPos = " + currUploadPos + ", isDone = " + isDone);
                    }

                    @Override
                    public void onSuccess(List<FileResultBean> dataList) {
                        // Replaces the local paths in processFileid with the value parsed from the
                        // server reply, which the batch submission then sends.
                        String fileStr = CheckHouseUploadPresenter.parseFileResult(dataList);
                        progressBean.processFileid = fileStr;
                        if (!resultList.isEmpty()) {
                            uploadFile(observableEmitter, url, resultList, resultMap);
                        } else {
                            observableEmitter.onNext(resultMap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The first failed upload ends the chain and the records after it are not
                        // sent.
                        observableEmitter.onError(throwable);
                    }
                });
    }

    /**
     * Hides the current fragment, shows the one at index and adjusts the bottom bar; mFragments
     * must already be filled, or the lookup fails.
     */
    private void switchFragment(int index) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (mCurrFragment != null) {
            fm.hide(mCurrFragment);
        }
        mCurrFragment = mFragments.get(index);
        switch (index) {
            case INDEX_NORMAL:
                rlDownload.setVisibility(View.GONE);
                break;
            case INDEX_DOWNLOAD:
                rlDownload.setVisibility(View.VISIBLE);
                tvDownload.setText("下载");
                tvDownloadCount.setVisibility(View.VISIBLE);
                break;
            // The cached list reloads from the database each time it is shown, so it reflects a
            // download or upload that just finished.
            case INDEX_OFFLINE:
                rlDownload.setVisibility(View.VISIBLE);
                tvDownload.setText("上传");
                tvDownloadCount.setVisibility(View.GONE);
                ((CheckHouseProblemListDownloadFragment) mCurrFragment).loadProblem();
                break;
            default:

                break;
        }
        fm.show(mCurrFragment);
        fm.commit();
    }

    /**
     * Every index given here produces the same cached-list fragment class; only the type argument
     * tells the instance whether it acts as the download picker or the offline list.
     */
    private BaseFragment createFragment(int type) {
        CheckHouseProblemListDownloadFragment downloadFragment = new CheckHouseProblemListDownloadFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        args.putInt("extra_type", new Integer(type));
        downloadFragment.setArguments(args);
        return downloadFragment;
    }

    /**
     * The badge is hidden when the count is zero or negative.
     */
    public void updateAlreadyCount(int count) {
        tvDownloadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvDownloadCount.setText(count + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases act only on RESULT_OK; any other request code or result leaves the screen
        // unchanged.
        switch (requestCode) {
            case RESULT_SELECT_RECTIFY_ROOM_SUCCESS:
                if (resultCode == RESULT_OK) {
                    mSelectRoomList.clear();
                    // The room picker returns its rooms under "extra_result"; the loop adds up
                    // their result counts, for example rooms with 3 and 5 results give a badge of
                    // 8.
                    mSelectRoomList.addAll((Collection<SearchRoomBean>) data.getSerializableExtra("extra_result"));
                    int resultCount = 0;
                    for (SearchRoomBean bean : mSelectRoomList) {
                        resultCount = resultCount + bean.resultCount;
                    }
                    tvDownloadCount.setText(resultCount + "");
                    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    // With any results the download tab opens with the chosen rooms; with none,
                    // the same cache check as at startup picks the offline or normal tab.
                    if (resultCount > 0) {
                        switchFragment(INDEX_DOWNLOAD);
                        CheckHouseProblemListDownloadFragment downloadFragment =
                                (CheckHouseProblemListDownloadFragment) mFragments.get(INDEX_DOWNLOAD);
                        downloadFragment.notifyRoom(mSelectRoomList);
                    } else {
                        showLoading();
                        Observable.create((ObservableOnSubscribe<Integer>) e -> {
                            List<CheckProblemBean> checkProblemList = CheckHouseDb.getInstance()
                                    .getLocalMendUserProblemList(mCheckStage.getStage()
                                            , MEND_BATCH_ID);
                            if (checkProblemList.isEmpty()) {
                                e.onNext(INDEX_NORMAL);
                            } else {
                                e.onNext(INDEX_OFFLINE);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Integer>() {

                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NonNull Integer index) {
                                        closeLoading();
                                        switchFragment(index);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        closeLoading();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }
                    fm.commit();
                }
                break;
            // After another screen reports a finished download, the cache is checked again to
            // choose between the offline and normal tabs.
            case RESULT_DOWNLOAD_SUCCESS:
                if (resultCode == RESULT_OK) {
                    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    showLoading();
                    Observable.create((ObservableOnSubscribe<Integer>) e -> {
                        List<CheckProblemBean> checkProblemList = CheckHouseDb.getInstance()
                                .getLocalMendUserProblemList(mCheckStage.getStage()
                                        , MEND_BATCH_ID);
                        if (checkProblemList.isEmpty()) {
                            e.onNext(INDEX_NORMAL);
                        } else {
                            e.onNext(INDEX_OFFLINE);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {

                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull Integer index) {
                                    closeLoading();
                                    switchFragment(index);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    closeLoading();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    fm.commit();
                }
                break;
        }
    }

    /**
     * Status filter option; name is the grid label, type the code sent to the server list and
     * localType the code used for the cached list.
     */
    private static class StateType {
        public String name;
        public int type;
        public int localType;

        public StateType(String name, int type, int localType) {
            this.name = name;
            this.type = type;
            this.localType = localType;
        }
    }

    /**
     * Back first closes an open filter drawer and only leaves the screen when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        super.onBackPressed();
    }
}
