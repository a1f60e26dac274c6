package com.sydarex.pwc.hwbj4.bean;

import android.os.Parcel;
import android.os.Parcelable;

import g.b.a1.n;
import g.b.e0;
import g.b.r0;

/**
 * Focus group record that is also passed between screens through a Parcel, so the constructor's
 * reads and writeToParcel must stay in step.
 */
public class FocusSettingBean extends e0 implements Parcelable, r0 {

    /**
     * 分组名称
     */
    public String title;
    /**
     * 专注时长
     */
    public long duration;
    /**
     * 分类
     */
    public String category;
    /**
     * 备注
     */
    public String note;

    public boolean isMyGroup;
    /**
     * focusing is read and written directly, not through an accessor pair like the other fields,
     * but it still goes through the Parcel.
     */
    public boolean focusing = false;


    public FocusSettingBean() {
        // Realm 代理对象的初始化
        if (this instanceof n) {
            ((n) this).G();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, duration, category, note, isMyGroup,
     * then focusing. Changing one side without the other shifts every later value.
     */
    public FocusSettingBean(Parcel in) {
        // Realm 代理对象的初始化
        if (this instanceof n) {
            ((n) this).G();
        }
        a0(in.readString());
        i(in.readLong());
        c(in.readString());
        K(in.readString());
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        v(in.readByte() != 0);
        focusing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(L());
        dest.writeLong(h());
        dest.writeString(a());
        dest.writeString(z());
        dest.writeByte((byte) (X() ? 1 : 0));
        dest.writeByte((byte) (focusing ? 1 : 0));
    }

    @Override
    public int describeContents() {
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
        return title;
    }

    @Override
    public void a0(String title) {
        this.title = title;
    }

    @Override
    public long h() {
        return duration;
    }

    @Override
    public void i(long duration) {
        this.duration = duration;
    }

    @Override
    public String a() {
        return category;
    }

    @Override
    public void c(String category) {
        this.category = category;
    }

    @Override
    public String z() {
        return note;
    }

    @Override
    public void K(String note) {
        this.note = note;
    }

    @Override
    public boolean X() {
        return isMyGroup;
    }

    @Override
    public void v(boolean myGroup) {
        this.isMyGroup = myGroup;
    }

}
