/*
 * Parcelable holder for one image URL, so a list of URLs can travel between Android components as
 * a PicUrls array. The parcel carries only thumbnail_pic. writeToParcel writes it, and the
 * protected constructor that CREATOR calls reads it back.
 */
package com.vellavex.jokeofthings.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PicUrls implements Parcelable {

    private static final long serialVersionUID = 2354439978931122615L;

    private String thumbnail_pic;

    public PicUrls() {
    }

    public String getThumbnail_pic() {
        return thumbnail_pic;
    }

    public void setThumbnail_pic(String thumbnail_pic) {
        this.thumbnail_pic = thumbnail_pic;
    }

    /**
     * Wraps each URL, in order, into a new PicUrls. An empty list gives a zero-length array, and a
     * null list throws NullPointerException.
     */
    public static PicUrls[] url2PicUrls(List<String> urls){
        PicUrls[] picUrlses=new PicUrls[urls.size()];
        for(int i=0;i<urls.size();i++){
            PicUrls p=new PicUrls();
            p.setThumbnail_pic(urls.get(i));
            picUrlses[i]=p;
        }
        return picUrlses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail_pic);
    }

    public static final Parcelable.Creator<PicUrls> CREATOR = new Parcelable.Creator<PicUrls>() {
        @Override
        public PicUrls createFromParcel(Parcel source) {
            return new PicUrls(source);
        }

        @Override
        public PicUrls[] newArray(int size) {
            return new PicUrls[size];
        }
    };

    protected PicUrls(Parcel in) {
        this.thumbnail_pic = in.readString();
    }
}
