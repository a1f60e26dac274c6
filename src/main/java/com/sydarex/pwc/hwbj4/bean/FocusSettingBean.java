/*
 * Holds one focus setup (name, duration, category, note and a saved-group flag) as a Realm row
 * that can also travel between screens as a Parcelable. Every read and write in the Parcel code
 * and in the named getters and setters goes through the short accessor methods rather than the
 * fields. The one exception is focusing, which is read and written directly. The two Parcel
 * methods must keep the same field order, or values land in the wrong fields.
 */
package com.sydarex.pwc.hwbj4.bean;

import android.os.Parcel;
import android.os.Parcelable;

import g.b.r0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class FocusSettingBean extends RealmObject implements Parcelable, r0 {

    /**
     * 分组名称
     */
    public String treeName;
    /**
     * 专注时长
     */
    public long settingTime;
    /**
     * 分类
     */
    public String tagName;
    /**
     * 备注
     */
    public String music;

    /**
     * GroupFragment selects saved groups by querying this field name for true.
     */
    public boolean isMyGroup;
    /**
     * Not behind an accessor; it is parcelled straight from the field and starts false on every
     * new object.
     */
    public boolean focusing = false;


    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public FocusSettingBean() {
        // Realm 代理对象的初始化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public FocusSettingBean(Parcel in) {
        // Realm 代理对象的初始化
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads in the order writeToParcel writes: name, time, category, note, then the two flags
        // as single bytes, where any non-zero byte means true.
        a0(in.readString());
        i(in.readLong());
        c(in.readString());
        K(in.readString());
        v(in.readByte() != 0);
        focusing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(L());
        dest.writeLong(h());
        dest.writeString(a());
        dest.writeString(z());
        // Booleans go out as 1 or 0 bytes.
        dest.writeByte((byte) (X() ? 1 : 0));
        dest.writeByte((byte) (focusing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<FocusSettingBean> CREATOR = new Creator<FocusSettingBean>() {
        @Override
        public FocusSettingBean createFromParcel(Parcel in) {
            return new FocusSettingBean(in);
        }

        @Override
        public FocusSettingBean[] newArray(int size) {
            return new FocusSettingBean[size];
        }
    };


    @Override
    public String L() {
        return treeName;
    }

    @Override
    public void a0(String title) {
        this.treeName = title;
    }

    @Override
    public long h() {
        return settingTime;
    }

    @Override
    public void i(long duration) {
        this.settingTime = duration;
    }

    @Override
    public String a() {
        return tagName;
    }

    @Override
    public void c(String category) {
        this.tagName = category;
    }

    @Override
    public String z() {
        return music;
    }

    @Override
    public void K(String note) {
        this.music = note;
    }

    @Override
    public boolean X() {
        return isMyGroup;
    }

    @Override
    public void v(boolean myGroup) {
        this.isMyGroup = myGroup;
    }

    /**
     * Several wrappers are aliases. getTreeName and getSelectedTree, the three time getters, both
     * music getters and the paired setters all read or write the same field.
     */
    public String getTreeName() {
        return this.L();
    }

    public String getSelectedTree() {
        return this.L();
    }

    public void setTreeName(String treeName) {
        this.a0(treeName);
    }

    public void setSelectedTree(String treeName) {
        this.a0(treeName);
    }

    public long getSettingTime() {
        return this.h();
    }

    public long getFocusTime() {
        return this.h();
    }

    public long getTime() {
        return this.h();
    }

    public void setSettingTime(long settingTime) {
        this.i(settingTime);
    }

    public void setFocusTime(long settingTime) {
        this.i(settingTime);
    }

    public String getTagName() {
        return this.a();
    }

    public void setTagName(String tagName) {
        this.c(tagName);
    }

    public String getMusic() {
        return this.z();
    }

    public String getMusicName() {
        return this.z();
    }

    public void setMusic(String music) {
        this.K(music);
    }

    public void setMusicName(String music) {
        this.K(music);
    }

    public void setMyGroup(boolean myGroup) {
        this.v(myGroup);
    }
}
