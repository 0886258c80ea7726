/*
 * Plays a service order's voice record. It uses the local file when FileName points at an existing
 * file, and otherwise first downloads Url into the parent fragment's cache directory. The anim
 * view is shown while playing and hidden by the playback completion callback.
 */
package com.brirador.wygljava.fragment.Service;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.brirador.delegate.utils.MediaManager;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.FileTask;

import java.io.File;

/**
 * 详情页的无界面录音播放片段：本地没有录音文件时先按 Url 下载到缓存，再播放；播放期间显示动画视图
 */
public class ServiceFrameFragment extends Fragment {
    private Fragment mParentFragment;

    public void setParentFragment(Fragment parentFragment) {
        mParentFragment = parentFragment;
    }

    public void downloadRecord(final PhotoE record, final View anim) {
        // A null FileName becomes an empty path, which is not a file, so the download branch is
        // taken.
        final File local = new File(record.FileName == null ? "" : record.FileName);
        if (local.isFile()) {
            play(local.getPath(), anim);
            return;
        }
        if (TextUtils.isEmpty(record.Url) || mParentFragment == null || mParentFragment.getActivity() == null) {
            return;
        }
        final File dir = mParentFragment.getActivity().getCacheDir();
        // For example, record ID 12 is stored as record_12.amr.
        final String name = "record_" + record.ID + ".amr";
        new Thread(() -> {
            // Runs off the main thread. A Code above 0 counts as success, and playback is then
            // posted back to anim's thread.
            if (new FileTask(anim.getContext(), null).download(name, record.Url, dir.getPath()).Code > 0) {
                anim.post(() -> play(new File(dir, name).getPath(), anim));
            }
        }).start();
    }

    private void play(String path, final View anim) {
        anim.setVisibility(View.VISIBLE);
        MediaManager.playSound(path, mp -> anim.setVisibility(View.INVISIBLE));
    }
}
