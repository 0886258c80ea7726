/*
 * Runs the app's request classes against the test server through the app's own server setting.
 * Reply records what HttpTask reports, and await pumps the main looper until a request has
 * finished and, when needed, its reply has arrived. The cases cover a parsed reply, a login
 * failure message, and an unreachable server that ends in a toast. They also cover a saved reply
 * answered offline by LocalTask, a file group downloaded by FileTask, and a record's photo
 * uploaded by UploadTask.
 */
package com.brirador.wygljava.agent.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.Store;

/**
 * The app's request path (HttpTask, TaskFactory/LocalTask, FileTask, UploadTask) against the
 * stand-in back end on 127.0.0.1, reached through the app's own server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest extends ServerTestBase {
    /**
     * A new test instance is made for each test, so every test starts with an empty Reply.
     */
    private final Reply reply = new Reply();

    /** Records what HttpTask reports. */
    static class Reply implements HttpTask.HttpTaskImplements {
        BaseResponseData success, failure;
        /**
         * Both success and failure set this code, so a non-null code tells await that a reply has
         * arrived.
         */
        String code;
        boolean finished;

        @Override
        public void onHttpSuccess(BaseResponseData responseData, String appCode) {
            success = responseData;
            code = appCode;
        }

        @Override
        public void onHttpFailure(BaseResponseData responseData, String appCode) {
            failure = responseData;
            code = appCode;
        }

        @Override
        public void onHttpFinish() {
            finished = true;
        }
    }

    @Override
    protected void connect() {
        useServerSetting();
        // Marks the session online, so requests go to the server; the offline test clears this
        // flag itself.
        LocalStoreSingleton.IsOnline = true;
    }

    /** Runs the main looper until the request has finished and, when expected, its reply arrived (loopj parses the reply on a thread of its own, so onHttpFinish may come first). */
    private void await(boolean replyExpected) throws InterruptedException {
        // Stops after 500 rounds of 20 ms. With replyExpected false it stops as soon as the
        // request has finished.
        for (int i = 0; i < 500 && !(reply.finished && (!replyExpected || reply.code != null)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Only completion is asserted here; each test checks its own reply.
        assertTrue("request finished", reply.finished);
    }

    /**
     * A request whose bean is BWorkInfo, so the reply is parsed into that bean, with the request
     * data taken from the bean itself.
     */
    private static BaseRequestBean<BWorkInfo> menuRequest() {
        BaseRequestBean<BWorkInfo> request = new BaseRequestBean<>();
        request.t = new BWorkInfo();
        request.Data = request.t.getReqData();
        return request;
    }

    @Test
    public void menusComeBackDecryptedAndParsedAsTheRequestBean() throws Exception {
        new HttpTask(app, reply).doRequest(menuRequest());
        await(true);

        assertEquals("2513", reply.code);
        BWorkInfo work = (BWorkInfo) reply.success.record;
        assertEquals("7701", work.Menus.get(0).getString("MenuID"));
        assertEquals(1, work.IsNewServiceManagement);
    }

    @Test
    public void wrongPasswordReachesOnHttpFailureWithTheServersMessage() throws Exception {
        BaseRequestBean<BBase> request = new BaseRequestBean<>();
        request.t = new BBase();
        // API code "1" with an account and a wrong password in the request data gives the server's
        // login error.
        request.t.APICode = "1";
        HashMap<String, String> data = request.t.getReqData();
        data.put("Account", "admin");
        data.put("Password", "wrong");
        request.Data = data;

        new HttpTask(app, reply).doRequest(request);
        await(true);

        assertNull(reply.success);
        assertEquals("账号或密码错误", reply.failure.NWErrMsg);
    }

    @Test
    public void unreachableServerEndsWithAToastAndNoReply() throws Exception {
        // Once the server is stopped, the request has nothing to connect to.
        server.stop();
        server = null;
        HttpTask task = new HttpTask(app, reply);
        // No retries and no pause between retries, so the failure is reported without delay.
        task.getAsyncHttpClient().setMaxRetriesAndTimeout(0, 0);
        task.doRequest(menuRequest());
        // No reply is expected, so the wait ends as soon as the request has finished.
        await(false);

        assertNull(reply.success);
        assertEquals("连接超时,请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedReplyIsAnsweredOfflineByLocalTask() throws Exception {
        HttpTask task = new HttpTask(app, reply);
        // Makes one online request through the factory for app code "2513" first; this is the
        // reply the offline LocalTask answers with later.
        new TaskFactory(app, task, reply, "2513").mTask.doRequest(menuRequest());
        await(true);
        assertNotNull(reply.success);

        server.stop();
        server = null;
        LocalStoreSingleton.IsOnline = false;
        Reply offline = new Reply();
        TaskFactory factory = new TaskFactory(app, new HttpTask(app, offline), offline, "2513");
        // With IsOnline false the factory returns a LocalTask instead of the HttpTask it was
        // given.
        assertTrue(factory.mTask instanceof LocalTask);
        factory.mTask.doRequest(menuRequest());

        // Checked right after doRequest, without pumping the looper, so LocalTask reports before
        // it returns.
        assertTrue(offline.finished);
        assertFalse(offline.success.records.isEmpty());
        assertEquals("7701", ((BWorkInfo) offline.success.record).Menus.get(0).getString("MenuID"));
    }

    @Test
    public void fileGroupIsDownloadedByFileTask() throws Exception {
        final List<String> paths = new ArrayList<>();
        new FileTask(app, new HttpTask(app, reply), paths::addAll, null).downloadByFileID(5, 1, (short) 60);
        for (int i = 0; i < 500 && paths.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, paths.size());
        // The one downloaded file has the size of the file the server holds for that ID.
        assertEquals(74, new File(paths.get(0)).length());
    }

    /** A screen's side of an upload: one record with one photo; its data submit succeeds locally. */
    static class OneRecordUpload implements UploadTask.UploadTaskImplements {
        /**
         * The same photo is returned for any batch and any file kind.
         */
        final PhotoE photo = new PhotoE();
        List calledBack;
        String result;

        /**
         * A mutable copy of the single record ID, so the upload can work on the list.
         */
        public List Upload_GetList(ReturnCodeE rc) {
            return new ArrayList<>(Collections.singletonList("record-1"));
        }

        public BaseResponseData Upload_Do(List list) {
            return new BaseResponseData();
        }

        public ReturnCodeE Upload_CallBack(List list) {
            calledBack = list;
            return new ReturnCodeE();
        }

        public ReturnCodeE Upload_CallBack(List list, long noID) {
            return Upload_CallBack(list);
        }

        public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc) {
            return Collections.singletonList(photo);
        }

        public void onUpload_Progress(String msg, int page, int pageSize, int total) {
        }

        public void onUpload_Progress_File(String msg, int page, int pageSize, int total, int filePage, int fileTotal) {
        }

        public void onUpload_Succ(String msg) {
            result = msg;
        }

        public void onUpload_Err(String msg) {
            result = msg;
        }
    }

    @Test
    public void photoOfARecordIsUploadedToTheServer() throws Exception {
        File photoFile = File.createTempFile("photo", ".jpg");
        Files.write(photoFile.toPath(), new byte[]{1, 2, 3, 4});
        OneRecordUpload screen = new OneRecordUpload();
        screen.photo.FileName = photoFile.getPath();
        screen.photo.FileKind = 60;
        screen.photo.ServerTableID = 88;

        // Kind 60 matches the photo's FileKind. The loop then waits until the screen gets a
        // success or error message.
        new UploadTask(app, screen, null).runRunnableUpload("正在上传检查结果", 1, 60);
        for (int i = 0; i < 500 && screen.result == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("上传成功", screen.result);
        assertEquals(Collections.singletonList("record-1"), screen.calledBack);
        // The server must hold exactly one file row for table 88 and kind 60, stored under the
        // temp file's bare name.
        assertEquals(1, server.store.find("files", f -> "88".equals(Store.str(f, "TableID"))
                && "60".equals(Store.str(f, "FileKind")) && photoFile.getName().equals(Store.str(f, "FileName"))).size());
    }
}
