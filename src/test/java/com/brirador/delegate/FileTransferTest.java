/*
 * Runs uploads and downloads against the work-order file server, and a dictionary screen against a
 * refused request. Results land in one-element arrays written by the observers, and waitFor polls
 * those arrays until a callback has run, after which the values are checked.
 */
package com.brirador.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.download.DownloadManager;
import com.brirador.delegate.http.download.DownloadObserver;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.ui.SelectDictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Files go up to the work-order file server in one group and come back down; a refused request
 * reaches the screen's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends LibsTestSupport {

    @Test
    public void uploadsGroupAndDownloadsFileBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.txt");
        // Non-ASCII content in one file checks that the bytes come back unchanged.
        Files.write(a.toPath(), "第一个附件".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "second".getBytes(StandardCharsets.UTF_8));

        // One-slot arrays because the anonymous observers can only write through effectively final
        // references.
        final List<FileResultBean>[] uploaded = new List[1];
        // Both paths go in a single upload call.
        UploadManager.getInstance().setFormMulti(true).upload(ApplicationHelper.getWOUploadUrl(),
                Arrays.asList(a.getPath(), b.getPath()), new UploadObserver<FileResultBean>() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, int currentFile, int totalFiles, boolean done) {
                    }

                    @Override
                    public void onSuccess(List<FileResultBean> result) {
                        uploaded[0] = result;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any failure throws instead of being recorded, so this test counts on the
                        // upload never failing.
                        throw new AssertionError(e);
                    }
                });
        waitFor(() -> uploaded[0] != null);
        assertEquals(2, uploaded[0].size());
        // Files sent in one call must come back with the same groupId.
        assertEquals(uploaded[0].get(0).groupId, uploaded[0].get(1).groupId);

        File target = new File(dir, "down/a.txt");
        final String[] path = new String[1];
        // The first uploaded file's id builds the download URL; target sits in a down subfolder of
        // the cache dir.
        DownloadManager.getInstance().download(ApplicationHelper.getWODownloadUrl(uploaded[0].get(0).fileId), target.getPath(), new DownloadObserver() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
            }

            @Override
            public void onSuccess(String filePath) {
                path[0] = filePath;
            }

            @Override
            public void onFailure(Throwable e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> path[0] != null);
        // Reads the path onSuccess reported, not target, and compares it byte for byte with the
        // original.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(path[0]).toPath()));
    }

    @Test
    public void missingFileDownloadFails() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down/missing.txt");
        // A single Object slot ends the wait on either outcome: a path on success, the Throwable
        // on failure.
        final Object[] outcome = new Object[1];
        // 987654 is expected to match no stored file.
        DownloadManager.getInstance().download(ApplicationHelper.getWODownloadUrl(987654L), target.getPath(), new DownloadObserver() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
            }

            @Override
            public void onSuccess(String filePath) {
                outcome[0] = filePath;
            }

            @Override
            public void onFailure(Throwable e) {
                outcome[0] = e;
            }
        });
        waitFor(() -> outcome[0] != null);
        // The message shows what arrived if a path came back instead.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof Throwable);
    }

    @Test
    public void refusedRequestShowsServerMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDictionaryActivity.class)
                .putExtra(SelectDictionaryActivity.EXTRA_PARAM, "noSuchDictionary");
        // The screen starts its request during setup with a dictionary name the server does not
        // know.
        Robolectric.buildActivity(SelectDictionaryActivity.class, intent).setup();

        // The server's refusal text has to reach the screen as a toast.
        waitFor(() -> "字典不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
