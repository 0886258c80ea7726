/*
 * Fills an avatar ImageView and a name TextView for a user. When a user ID and a URL are given, it
 * loads the remote image through ImageLoader; otherwise it uses one of ten colored background
 * drawables with the last two characters of the name written over it. Each instance maps user IDs
 * to icon slots in userImg and hands new IDs the next slot from iconIndex, so a user keeps the
 * same color for the life of that instance. The two overloads that take sex and online status pass
 * a null URL, so they always use the name-based path.
 */
package com.brirador.wygljava.agent.util;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.delegate.image.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配色头像设置工具类
 */
public class ColorHeadPhotoUtils implements Serializable {
    /**
     * 随机头像
     */
    public static int[] userIcon = new int[]{
            R.drawable.wz_user_icon_0,
            R.drawable.wz_user_icon_1,
            R.drawable.wz_user_icon_2,
            R.drawable.wz_user_icon_3,
            R.drawable.wz_user_icon_4,
            R.drawable.wz_user_icon_5,
            R.drawable.wz_user_icon_6,
            R.drawable.wz_user_icon_7,
            R.drawable.wz_user_icon_8,
            R.drawable.wz_user_icon_9
    };

    /**
     * The next slot to hand out. It only grows, and the modulo by userIcon.length keeps the array
     * index in range.
     */
    private int iconIndex = 0;
    private HashMap<Long, Integer> userImg = new HashMap<Long, Integer>();

    /**
     * 直接显示词汇人员名称的头像设置
     * @param userID 用户ID
     * @param userName 用户名称
     * @param txvUserName 用户名称显示TextView
     * @param imvPhoto 默认头像
     */
    public void setPhoto(long userID, String userName, long userSex, boolean isOnline,
                         TextView txvUserName, ImageView imvPhoto) {
        // -1 leaves iconIndex unchanged.
        setPhoto(userID, userName, userSex, isOnline, txvUserName, imvPhoto, -1);
    }


    /**
     * 直接显示词汇人员名称的头像设置
     * @param userID 用户ID
     * @param userName 用户名称
     * @param txvUserName 用户名称显示TextView
     * @param imvPhoto 默认头像
     * @param colorIndex 配色下标，小于0时不修改
     */
    public void setPhoto(long userID, String userName, long userSex, boolean isOnline,
                         TextView txvUserName, ImageView imvPhoto, int colorIndex) {

        int sex = userSex < 0 ? -1 : (userSex == 0 ? 0 : 1);

        // A null headUrl always sends the call to the colored-initials branch.
        setPhoto(userID, userName, null, txvUserName, imvPhoto, colorIndex);
    }

    /**
     * 根据自定义控件进行动态加载头像
     */
    public void setPhoto(long userID, String userName, String headUrl,
                         TextView txvUserName, ImageView imvPhoto, int colorIndex) {

        // Moves the starting point for users not yet mapped. Users already in userImg keep their
        // stored slot.
        if (colorIndex >= 0) {
            iconIndex = colorIndex;
        }
        //默认进行个人头像的设置
        imvPhoto.setBackgroundResource(R.drawable.wz_service_user_photo);

        // The remote path needs both a positive ID and a URL; otherwise the name is used.
        if (userID > 0 && headUrl != null) {
            if (headUrl.startsWith("http://")) {
                headUrl = headUrl + "&W=100&H=100";
            }
            ImageLoader.with(imvPhoto)
                    .into(imvPhoto)
                    .url(headUrl)
                    .diskCache()
                    .request();
            // Cleared so no initials are drawn over the loaded photo.
            txvUserName.setText("");
        } else {
            if (TextUtils.isEmpty(userName)) {
                txvUserName.setText("");
            } else {
                //获取头像
                imvPhoto.setBackgroundResource(getCustomPhotoSrc(userID));
                //获取名称
                txvUserName.setText(getCustomPhotoName(userName));
            }
        }
    }

    /**
     * 获取用户对应的配色头像
     * @param userID 用户id
     * @return 头像资源id
     */
    private int getCustomPhotoSrc(long userID) {
        int id;
        // Example: user 7 first seen while iconIndex is 12 gets icon 12 % 10 = 2. Slot 12 is
        // stored for the user and iconIndex becomes 13, and later calls for user 7 return icon 2
        // again.
        if (userImg.containsKey(userID)) {
            Integer integer = userImg.get(userID);
            id = userIcon[integer % userIcon.length];
        } else {
            id = userIcon[iconIndex % userIcon.length];
            userImg.put(userID, iconIndex);
            iconIndex++;
        }
        return id;
    }

    private int getCustomPhotoSrc(long userID, int colorIndex) {
        int id;
        if (userImg.containsKey(userID)) {
            Integer integer = userImg.get(userID);
            id = userIcon[integer % userIcon.length];
        } else {
            if (colorIndex < 0) {
                colorIndex = new Random().nextInt(10);
            }

            id = userIcon[colorIndex % userIcon.length];
            userImg.put(userID, colorIndex);
        }
        return id;
    }

    /**
     * 获得自定义头像内容
     * @param name 用户名称
     * @return 显示名称
     */
    private String getCustomPhotoName(String name) {
        // Both branches keep the last two characters, e.g. "张小明" gives "小明". A one-character name
        // makes substring throw, and the name is returned unchanged.
        try {
            if (hasChineseChar(name)) {
                name = name.substring(name.length() - 2, name.length());
            } else {
                name = name.substring(name.length() - 2, name.length());
            }
        } catch (StringIndexOutOfBoundsException e) {
            //do nothing
        }

        return name;
    }

    /**
     * 判断是否存在中文
     */
    public static boolean hasChineseChar(String name) {
        if (name == null) {
            return false;
        }
        // Matches one character in U+4E00–U+9FA5, the CJK Unified Ideographs range; find returns
        // true on the first such character anywhere in the name.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(name);
        return m.find();
    }
}
