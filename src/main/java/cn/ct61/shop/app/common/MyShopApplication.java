/*
 * Starts the image loader and restores the member's key, name and id from private preferences at
 * launch. Setters change these in memory only, and UpDateUser writes them back. imgPath lives only
 * in memory and is lost when the process ends.
 */
package cn.ct61.shop.app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the signed-in member (key, name, id), kept across starts, and the path of
 * the last photo taken for an upload.
 */
public class MyShopApplication extends Application {

    private static final String USER = "user";

    private String loginKey;
    private String userName;
    private String memberID;
    private String imgPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done at launch, before any screen exists, because ImageLoader must be initialised before
        // its first display call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SharedPreferences user = getSharedPreferences(USER, Context.MODE_PRIVATE);
        // Each value defaults to an empty string when nothing has been saved yet.
        loginKey = user.getString("loginKey", "");
        userName = user.getString("userName", "");
        memberID = user.getString("memberID", "");
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    /** Takes the member that a login answered as the current one. */
    public void loadingUserInfo(String key, String memberID) {
        setLoginKey(key);
        setMemberID(memberID);
    }

    /** Keeps the current member for the next start. */
    public void UpDateUser() {
        // apply writes in the background; the in-memory fields are already current when it
        // returns.
        getSharedPreferences(USER, Context.MODE_PRIVATE).edit()
                .putString("loginKey", loginKey)
                .putString("userName", userName)
                .putString("memberID", memberID)
                .apply();
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
