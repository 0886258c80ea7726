/*
 * Checks the local photo table and the upload side of DataSyncTask against the server that
 * ServerTestBase provides. The first test saves photo lists for two client records and queries
 * which photos are not yet uploaded. The other two tests feed DataSyncTask a stub
 * UploadTaskImplements that names the records, answers the data submit and marks records sent.
 * They run it through upload(), which gathers progress strings and the final summary from an
 * OnUIThreadAction and pumps the main looper until a summary arrives. One run succeeds and checks
 * the server's file rows; the other fails the local mark-as-sent step and expects an error
 * summary.
 */
package com.brirador.wygljava.agent.DataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * Jobs 4 and 5: photos of a form are kept in the local photo table (B_Photo_Sql), and the offline
 * sync engine uploads a batch of saved records with their photos to the server, reporting progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class DataSyncTaskTest extends ServerTestBase {
    /**
     * The one file kind used when saving photos, in every photo query and in the server checks, so
     * the rows written and the rows read always match.
     */
    private static final int FILE_KIND = 60;

    /**
     * Replaces the base connection step with useServerSetting(), so the sync below sends to the
     * server whose store the second test reads back.
     */
    @Override
    protected void connect() {
        useServerSetting();
    }

    /**
     * Writes a three-byte file under the app cache folder and returns its path, so each photo row
     * points at a real file the upload can send.
     */
    private String photoFile(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    @Test
    public void photosOfAFormAreReplacedAndOnlyNotUploadedOnesAreListed() throws Exception {
        B_Photo_Sql sql = new B_Photo_Sql(app);
        PhotoE photo = new PhotoE();
        photo.ClientTableID = 7;
        photo.FileKind = FILE_KIND;
        // Saving twice for the same ClientTableID and FileKind replaces the earlier list: after
        // /a.jpg and /b.jpg and then /c.jpg, only /c.jpg is listed.
        sql.Save(photo, Arrays.asList("/a.jpg", "/b.jpg"));
        sql.Save(photo, Arrays.asList("/c.jpg"));
        assertEquals(Arrays.asList("/c.jpg"), sql.GetPhotoNameList(7, FILE_KIND));

        // The same entity is reused with IsUpLoad set to 1 and client ID 8, so /d.jpg is stored as
        // uploaded, and the IsUpload=0 filter below leaves only record 7's /c.jpg.
        photo.IsUpLoad = 1;
        photo.ClientTableID = 8;
        sql.Save(photo, Arrays.asList("/d.jpg"));
        ReturnCodeE rc = new ReturnCodeE();
        List<PhotoE> notUploaded = sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(7,8) and FileKind=" + FILE_KIND, rc);
        assertEquals(1, notUploaded.size());
        assertEquals("/c.jpg", notUploaded.get(0).FileName);
        // Record 7's row keeps IsUpLoad 0 even though the shared entity was changed before record
        // 8 was saved.
        assertEquals(0, notUploaded.get(0).IsUpLoad);
    }

    @Test
    public void batchOfSavedRecordsIsUploadedWithItsPhotosAndProgressIsReported() throws Exception {
        final B_Photo_Sql sql = new B_Photo_Sql(app);
        // Three records with client IDs 1 to 3 and server table IDs 101 to 103, each with one real
        // photo file p1.jpg to p3.jpg.
        for (long id = 1; id <= 3; id++) {
            PhotoE photo = new PhotoE();
            photo.ClientTableID = id;
            photo.ServerTableID = 100 + id;
            photo.FileKind = FILE_KIND;
            sql.Save(photo, Arrays.asList(photoFile("p" + id + ".jpg")));
        }
        final List<Object> calledBack = new ArrayList<>();
        final List<String> progress = new ArrayList<>();

        // The record side of the sync: it lists client IDs 1 to 3 and answers every data submit
        // with NWRespCode "0000", which this test pairs with a successful sync.
        DataSyncTask.UploadTaskImplements records = new DataSyncTask.UploadTaskImplements() {
            public List Upload_GetList(ReturnCodeE rc) {
                return new ArrayList<Object>(Arrays.asList(1L, 2L, 3L));
            }

            public BaseResponseData Upload_Do(List uploadList) {
                BaseResponseData data = new BaseResponseData();
                data.NWRespCode = "0000";
                return data;
            }

            // Collects every ID the sync marks as sent, so the test can check that all three were
            // reached.
            public ReturnCodeE Upload_CallBack(List uploadList) {
                calledBack.addAll(uploadList);
                return new ReturnCodeE();
            }

            // The overload with a business ID delegates, so either call path records the IDs.
            public ReturnCodeE Upload_CallBack(List uploadList, long businessID) {
                return Upload_CallBack(uploadList);
            }

            // Turns the batch's toString, for example "[1, 2, 3]", into "1, 2, 3" for the IN
            // clause, then returns the not-yet-uploaded photos of those records with the requested
            // kind.
            public List<PhotoE> Upload_GetFileList(List uploadList, int fileKind, ReturnCodeE rc) {
                String ids = uploadList.toString().replace("[", "").replace("]", "");
                return sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + fileKind, rc);
            }
        };
        assertEquals("上传成功", upload(records, progress));
        assertEquals(Arrays.<Object>asList(1L, 2L, 3L), calledBack);
        // Record progress is summary plus index over total, for example "正在上传0/3". The file totals
        // 2 and 1 match the three records sent as a batch of two and then a batch of one.
        // containsAll checks neither order nor extra entries.
        assertTrue(progress.toString(), progress.containsAll(Arrays.asList("正在上传0/3", "正在上传1/3", "file0/2", "file0/1")));
        // Each server table ID from 101 to 103 must own exactly one file row of this kind; TableID
        // is compared as a string.
        for (long id = 1; id <= 3; id++) {
            final String table = "" + (100 + id);
            assertEquals(1, server.store.find("files", f -> table.equals(Store.str(f, "TableID"))
                    && ("" + FILE_KIND).equals(Store.str(f, "FileKind"))).size());
        }
    }

    /**
     * Here the data submit succeeds but marking the record sent locally fails with code -100.
     */
    @Test
    public void recordsNotMarkedSentLocallyEndTheSyncWithAnError() throws Exception {
        DataSyncTask.UploadTaskImplements records = new DataSyncTask.UploadTaskImplements() {
            public List Upload_GetList(ReturnCodeE rc) {
                return new ArrayList<Object>(Arrays.asList(1L));
            }

            public BaseResponseData Upload_Do(List uploadList) {
                return new BaseResponseData();
            }

            public ReturnCodeE Upload_CallBack(List uploadList) {
                ReturnCodeE rc = new ReturnCodeE(-100);
                rc.Summary = "database is locked";
                return rc;
            }

            public ReturnCodeE Upload_CallBack(List uploadList, long businessID) {
                return Upload_CallBack(uploadList);
            }

            // No photos are listed, so the run never reaches the file upload step.
            public List<PhotoE> Upload_GetFileList(List uploadList, int fileKind, ReturnCodeE rc) {
                return new ArrayList<>();
            }
        };
        // the records stay marked unsent, so the sync must not report them uploaded
        assertEquals("err:database is locked", upload(records, new ArrayList<>()));
    }

    /** Runs one upload sync of the records and returns its result ("err:" before an error), noting its progress. */
    private String upload(DataSyncTask.UploadTaskImplements records, final List<String> progress) throws Exception {
        // A one-element array lets the anonymous callbacks store the summary, because a local
        // String could not be reassigned from inside them.
        final String[] result = new String[1];
        DataSyncTask.OnUIThreadAction ui = new DataSyncTask.OnUIThreadAction() {
            // Progress is flattened to strings such as "正在上传1/3" and "file0/2", which the second
            // test matches.
            public void onUpload_Progress(String summary, int index, int size, int total, int threadID) {
                progress.add(summary + index + "/" + total);
            }

            public void onUpload_Progress_File(String summary, int index, int size, int total, int fIndex, int fTotal, int threadID) {
                progress.add("file" + fIndex + "/" + fTotal);
            }

            public void onUpload_Succ(String summary, int threadID) {
                result[0] = summary;
            }

            // The "err:" prefix keeps an error summary apart from a success summary in the single
            // result slot.
            public void onUpload_Err(String summary, int threadID) {
                result[0] = "err:" + summary;
            }

            // Download callbacks are left empty because these runs only upload.
            public void onDown_Progress(String summary, int index, int size, int total, int threadID) {
            }

            public void onDown_Succ(String summary, int threadID) {
            }

            public void onDown_Err(String summary, int threadID) {
            }
        };

        // Starts the upload sync. The loop below idles the main looper so that callbacks posted to
        // it can run.
        new DataSyncTask(app, 1, FILE_KIND, "正在上传", "正在下载", 2, 10, ui, records, null).runnableSync().start();
        // Polls for at most 500 rounds of 20 ms, about ten seconds, and returns null if no summary
        // has arrived by then.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result[0];
    }
}
