/*
 * Loads the house tree for the rectification screen and runs the offline download of problems for
 * the chosen houses. getHouseTreeByUserId parses the server reply into projects plus a selection
 * cap and reports through onLoadTreeSuccess. download is one RxJava chain that passes a single map
 * of three lists (problems, files, processes) through six steps: fetch from the server, delete old
 * local problem rows, save problems, save processes, save file records, then fetch each image. The
 * database and image steps subscribe on the io scheduler and hand back to the main thread. The
 * first onError from any step stops the chain and shows its message, and this code does not undo
 * the earlier steps.
 */
package com.brirador.wygljava.house;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckHouseRectifyBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProcessBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.http.download.DownloadManager;
import com.brirador.delegate.http.download.DownloadModel;
import com.brirador.delegate.http.download.DownloadObserver;
import com.brirador.wygljava.house.db.CheckHouseDb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家验房加载整改
 */
public class CheckHouseRectifyPresenter extends BasePresenter<CheckHouseRectifyContract.View
        , HouseModel>
        implements CheckHouseRectifyContract.Presenter {


    @Override
    public void getHouseTreeByUserId(int stage, String searchKey) {

        getModel().getHouseTreeByUserId(stage, searchKey, new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                getView().closeLoading();

                // Cap on the summed problem counts the view may select; 50 when the reply has no
                // totalCount.
                int totalCount = 50;
                if (result.containsKey("totalCount")) {
                    totalCount = result.getIntValue("totalCount");
                }

                List<CheckHouseRectifyBean> houseList = new ArrayList<>();
                // A reply without houseList yields an empty list, which the view treats as nothing
                // to show.
                if (result.containsKey("houseList")) {
                    houseList = JSONArray.parseArray(result.getJSONArray("houseList").toJSONString(), CheckHouseRectifyBean.class);
                }

                getView().onLoadTreeSuccess(houseList, totalCount);
            }

            @Override
            public void onFailure(String code, Throwable msg) {
                getView().closeLoading();
                getView().showErrorMsg(code, msg.getMessage());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Lets the view end its pull-to-refresh state once the request finishes.
                getView().onHttpFinish();

            }
        });
    }

    /**
     * Keys of the shared map; each step reads the lists stored under them and fills them in place.
     */
    private static final String PROBLEM_List = "problem_list";
    private static final String FILE_LIST = "file_list";
    private static final String PROCESS_LIST = "process_list";
    @Override
    public void download(int checkStage, List<Long> houseIds) {

        // Seeds the map with empty lists; every later step works on these same list objects.
        Observable.create((ObservableOnSubscribe<Map<String, List>>) emitter -> {

            Map<String, List> result = new HashMap<>();

            List<CheckProblemBean> problemList = new ArrayList<>();

            List<FileImageBean> fileList = new ArrayList<>();

            List<CheckProcessBean> processList = new ArrayList<>();

            result.put(PROBLEM_List, problemList);
            result.put(FILE_LIST, fileList);
            result.put(PROCESS_LIST, processList);

            emitter.onNext(result);
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> stringListMap) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {

                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                        //下载数据
                        getModel().getCheckHouseProblemListForDown(checkStage, houseIds, new HttpObserver<JSONObject>() {

                            @Override
                            public void onSuccess(JSONObject result) {

                                //问题列表
                                int totalCount = 0;
                                if (result.containsKey("totalCount")) {
                                    totalCount = result.getIntValue("totalCount");
                                }

                                if (result.containsKey("problemList")) {
                                    List<CheckProblemBean> problemList = JSONArray.parseArray(result.getJSONArray("problemList").toJSONString(), CheckProblemBean.class);
                                    stringListMap.get(PROBLEM_List).addAll(problemList);
                                }

                                // Reports the total count to the view before the file and process
                                // lists are parsed.
                                getView().onDownloadProblemList(totalCount);

                                if (result.containsKey("fileList")) {
                                    List<FileImageBean> fileList = JSONArray.parseArray(result.getJSONArray("fileList").toJSONString(), FileImageBean.class);
                                    stringListMap.get(FILE_LIST).addAll(fileList);
                                }

                                if (result.containsKey("processList")) {
                                    List<CheckProcessBean> processList = JSONArray.parseArray(result.getJSONArray("processList").toJSONString(), CheckProcessBean.class);
                                    stringListMap.get(PROCESS_LIST).addAll(processList);
                                }

                                emitter.onNext(stringListMap);
                            }

                            @Override
                            public void onFailure(String code, Throwable msg) {
                                // A request failure ends the whole chain through the error
                                // consumer.
                                emitter.onError(msg);
                            }

                        });
                    }
                });
            }
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> first) throws Exception {

                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                        //保存问题信息 设置问题所属批次id
                        List<CheckProblemBean> problems = first.get(PROBLEM_List);

                        // Every downloaded problem gets batchId -9999, the same value passed to
                        // the delete below and to saveFileImage.
                        for (CheckProblemBean checkProblemBean : problems) {
                            checkProblemBean.batchId = -9999;
                        }

                        //删除
                        List<Long> ids = new ArrayList<>();
                        for (CheckProblemBean bean : problems) {
                            ids.add((long) bean.id);}
                        // Deletes local problem data for these houses and problem ids before the
                        // next step saves the fresh rows; a false return stops the chain with an
                        // error.
                        boolean result = CheckHouseDb.getInstance().deleteProblemDetailInfo(-9999, houseIds, ids);
                        if (result) {
                            emitter.onNext(first);
                        } else {
                            emitter.onError(new Throwable("删除本地数据失败"));
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> stringListMap) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                        //保存问题信息
                        List<CheckProblemBean> problems = stringListMap.get(PROBLEM_List);

                        // A false return from saveProblemList stops the chain before processes and
                        // files are saved.
                        if (CheckHouseDb.getInstance().saveProblemList(problems)) {
                            emitter.onNext(stringListMap);
                        } else {
                            emitter.onError(new Throwable("更新问题信息失败"));
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> stringListMap) throws Exception {

                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                        //保存处理过程数据
                        if (CheckHouseDb.getInstance().saveProcessList(stringListMap.get(PROCESS_LIST))) {
                            emitter.onNext(stringListMap);
                        } else {
                            emitter.onError(new Throwable("更新处理过程信息失败"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> stringListMap) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {

                        //保存附件信息
                        List<FileImageBean> files = stringListMap.get(FILE_LIST);
                        // Collects the file ids and stamps batch id -9999 on each record;
                        // saveFileImage then receives the records, that batch id and the id list.
                        List<Long> fileIds = new ArrayList<>();
                        for (FileImageBean bean : files) {
                            fileIds.add((long) bean.fileId);
                            bean.batchId = -9999;
                            // A fileId of 123 maps to <external storage>/BriraDor/image/123.jpg. The
                            // image step skips any file already at this path.
                            bean.localPath = PathUtil.getExternalStoragePath() + File.separator
                                    + "BriraDor" + File.separator + "image" + File.separator + bean.fileId + ".jpg";
                        }
                        boolean result = CheckHouseDb.getInstance().saveFileImage(files, -9999, fileIds);

                        if (result) {
                            emitter.onNext(stringListMap);
                        } else {
                            emitter.onError(new Throwable("保存销项信息失败"));
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        }).flatMap(new Function<Map<String, List>, ObservableSource<Map<String, List>>>() {
            @Override
            public ObservableSource<Map<String, List>> apply(Map<String, List> stringListMap) throws Exception {

                // Runs on the main thread because the previous step observes there, so the loading
                // text changes before any image request starts.
                getView().showLoading("下载附件...");

                return Observable.create(new ObservableOnSubscribe<Map<String, List>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, List>> emitter) throws Exception {
                        List<FileImageBean> files = stringListMap.get(FILE_LIST);

                        //附件下载
                        downloadImage(files, emitter, stringListMap);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        }).subscribe(new Consumer<Map<String, List>>() {
            @Override
            public void accept(Map<String, List> stringListMap) throws Exception {
                // Reached only after every image is present locally.
                getView().closeLoading();
                getView().onDownloadSuccess();
            }
        }, e -> {
            // Any step's error lands here and shows its message.
            getView().closeLoading();
            getView().showErrorMsg(e.getMessage());
        });
    }


    /**
     * Fetches images one at a time by taking the head of files and recursing from the success
     * callback, so downloads never overlap. Files whose localPath already exists are skipped
     * without a request. The emitter gets onNext once the list is empty, and onError on the first
     * failed download, which leaves later files unfetched. Example: with three files where only
     * the second already exists, the first is downloaded, the second skipped, the third
     * downloaded, then onNext fires.
     */
    private void downloadImage(List<FileImageBean> files, ObservableEmitter<Map<String, List>> emitter, Map<String, List> stringListMap) {

        if (files.isEmpty()) {
            emitter.onNext(stringListMap);
        } else {

            //移除第一个
            FileImageBean fileBean = files.remove(0);
            // The download call uses url, so it is copied from fileUrl here.
            fileBean.url = fileBean.fileUrl;

            File file = new File(fileBean.localPath);

            if (file.exists()) {
                downloadImage(files, emitter, stringListMap);
            } else {
                DownloadManager.getInstance().download(fileBean.url, fileBean.localPath, DownloadModel.RE_DOWNLOAD, new DownloadObserver() {
                    @Override
                    public void onProgress(long soFarBytes, long totalBytes, boolean isDone) {
                        LogUtil.d("download--->" + soFarBytes + "  " + totalBytes);
                    }

                    @Override
                    public void onSuccess(String path) {
                        LogUtil.d("附件缓存成功: " + path);

                        // Tests for an empty list before recursing, although the recursive call
                        // would also emit onNext when the list is empty.
                        if (files.isEmpty()) {
                            emitter.onNext(stringListMap);
                        } else {
                            downloadImage(files, emitter, stringListMap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        LogUtil.d("下载失败" + e.getMessage());
                        emitter.onError(e);
                    }
                });
            }
        }

    }

}
