/*
 * Works as a pass-through screen. One of three getStartIntent overloads records a target activity
 * class, a Weex path, or a title and web address, plus an optional bundle. onCreate opens that
 * target and finishes at once. It checks the class name first, then the path, and falls back to
 * the web page, so only the first non-empty choice is used.
 */
package com.brirador.wygljava.activity.yazhushou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;

/**
 * 第三方系统（YaZhuShou）入口：进入目标界面（本应用界面、Weex 页面或网页），并带上参数
 */
public class YazhushouLoginActivity extends BaseActivity {
    /**
     * Extra keys shared by the getStartIntent builders and onCreate; both sides must use these
     * same constants.
     */
    private static final String EXTRA_TARGET_CLASS = "YzsTargetClass";
    private static final String EXTRA_PATH = "YzsPath";
    private static final String EXTRA_TITLE = "YzsTitle";
    private static final String EXTRA_URL = "YzsUrl";
    private static final String EXTRA_BUNDLE = "YzsBundle";

    public static Intent getStartIntent(Context context, Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent(context, YazhushouLoginActivity.class);
        // Only the class name is stored, and onCreate rebuilds the target intent from it with
        // setClassName.
        intent.putExtra(EXTRA_TARGET_CLASS, targetClass.getName());
        intent.putExtra(EXTRA_BUNDLE, bundle);
        return intent;
    }

    /**
     * @param path Weex 页面地址
     */
    public static Intent getStartIntent(Context context, String path, Bundle bundle) {
        Intent intent = new Intent(context, YazhushouLoginActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        return intent;
    }

    public static Intent getStartIntent(Context context, String title, String url, Bundle bundle) {
        Intent intent = new Intent(context, YazhushouLoginActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The bundle may be null; the class and web branches copy it only when present, while Weex
        // receives it as it is.
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        String targetClass = intent.getStringExtra(EXTRA_TARGET_CLASS);
        String path = intent.getStringExtra(EXTRA_PATH);
        // TextUtils.isEmpty treats null and "" alike, so intents from the path or URL builders,
        // which never set the class extra, fall through.
        if (!TextUtils.isEmpty(targetClass)) {
            Intent target = new Intent();
            target.setClassName(this, targetClass);
            if (bundle != null) target.putExtras(bundle);
            startActivity(target);
        } else if (!TextUtils.isEmpty(path)) {
            Weex.startActivity(this, path, true, bundle);
        } else {
            // Reached whenever neither a class nor a path was set, so the title and URL may be
            // null here.
            Intent target = WebViewActivity.getIntent(this, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_URL));
            if (bundle != null) target.putExtras(bundle);
            startActivity(target);
        }
        // Finishing right after starting the target keeps this screen off the back stack, so Back
        // returns past it.
        finish();
    }
}
