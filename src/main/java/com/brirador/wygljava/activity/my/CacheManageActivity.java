/*
 * Shows the size of the app's cache directory and empties it on request. showSize sums file
 * lengths recursively through size. The clear button deletes everything under the cache directory
 * and then recomputes the size.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.File;

/**
 * 缓存管理：显示应用缓存大小，可一键清除
 */
public class CacheManageActivity extends BaseActivity {
    private TextView txvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cache_manage);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("缓存管理");
        txvCacheSize = (TextView) findViewById(R.id.txvCacheSize);
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(getCacheDir());
                toastShow("清除成功", Toast.LENGTH_SHORT);
                showSize();
            }
        });
        showSize();
    }

    private void showSize() {
        // Converts bytes to megabytes with two decimals; for example, 1572864 bytes gives 1.50MB.
        txvCacheSize.setText(String.format("缓存：%.2fMB", size(getCacheDir()) / 1024f / 1024f));
    }

    private static long size(File file) {
        // A plain file counts its own length, and listFiles returns null for it, so the recursion
        // stops there. A directory adds only its children.
        long total = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first, so each directory is empty by the time it is
                // deleted. The cache directory itself is kept.
                delete(child);
                child.delete();
            }
        }
    }
}
