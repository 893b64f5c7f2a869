/*
 * Holds one recent-search record, a search word with its time and owning user, mapped to and from
 * XML by Simple XML and passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle word, time and userId in the same order. Equality and hashing use
 * only word and userId, so two searches of the same word by the same user match whatever their
 * times.
 */
package com.huawei.videocloud.ui.content.secondary.search.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 最近搜索信息实体类
 * 
 */
@Root(name = "RecentSearches", strict = false)
public class RecentSearches implements Parcelable {
    /**
     * 查询的词
     */
    @Element(name = "word", required = false)
    String word = null;

    /**
     * 时间戳
     */
    @Element(name = "time", required = false)
    Long time = null;

    /**
     * 用户ID
     */
    @Element(name = "userId", required = false)
    String userId = null;

    /**
     * 无参数构造器
     *
     */
    public RecentSearches() {
        super();
    }

    /**
     * 从Parcel还原RecentSearches
     * @param in 外部包
     */
    public RecentSearches(Parcel in) {
        // Reads fields in the order writeToParcel writes them; changing one order without the
        // other would shift every field.
        word = in.readString();
        time = in.readLong();
        userId = in.readString();
    }


    /**
     * Android's Parcelable machinery looks up this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<RecentSearches> CREATOR = new Parcelable.Creator<RecentSearches>() {
        @Override
        public RecentSearches createFromParcel(Parcel source) {
            return new RecentSearches(source);
        }

        @Override
        public RecentSearches[] newArray(int size) {
            return new RecentSearches[size];
        }
    };

    /**
     * 当前对象转成Parcel
     * @param dest 目的地
     * @param flags 参数
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeLong(time);
        dest.writeString(userId);
    }

    /**
     * Parcel 的内容描述. 如果含有文件描述符，返回1；否则返回0.
     * @return int 表示当前对象
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * hashCode
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // time is left out of the hash so that it agrees with equals, which also ignores time.
        result = prime * result + ((word == null) ? 0 : word.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    /**
     * Equals
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                final RecentSearches other = (RecentSearches) obj;
                // An empty or null word or userId makes the record unequal to any other instance,
                // even one with the same values; only the same reference still matches.
                if (TextUtils.isEmpty(word) || !word.equals(other.word) || TextUtils.isEmpty(userId) || !userId.equals(other.userId)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        return "RecentSearches [word=" + word + ", time=" + time + ", userId=" + userId + "]";
    }
}
