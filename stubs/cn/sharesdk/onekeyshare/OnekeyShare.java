// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK one-key share, not served): show() opens
// Android's share sheet with the title as subject and the text (plus the link when the text lacks it);
// images are left to the SDK's platforms (a file:// stream is refused by Android 7+). The platform list
// of the SDK is Android's list of apps that take a share; hiding a platform and SSO have no counterpart.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Only QQ zone and Renren show the title link in the SDK; the share sheet has no place for it. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Images are for the SDK's platforms; the share sheet here carries text. */
    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        String body = text == null ? "" : text;
        if (!TextUtils.isEmpty(url) && !body.contains(url)) body = body.isEmpty() ? url : body + "\n" + url;
        Intent send = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body)
                .setType("text/plain");
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
