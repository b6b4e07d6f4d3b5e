/*
 * Groups album media into a folder with a name, cover path, first item's mime type, total count
 * and item list. The folder is parceled together with each item, using LocalMedia's CREATOR. The
 * getters guard against missing data: the name falls back to "unknown" and the item list is never
 * returned as null.
 */
package com.ixbevia.youth.camera.photoalbum.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class LocalMediaFolder implements Parcelable {
    /**
     * 文件夹名称
     */
    private String folderName;
    /**
     * 文件夹下第一张图片封面
     */
    private String firstImagePath;
    /**
     * 文件夹第一个资源的类型
     */
    private String firstMimeType;
    /**
     * 文件夹下所有资源数量
     */
    private int folderTotalNum;
    /**
     * 是否被选中
     */
    private boolean isSelected;
    /**
     * 图片集合
     */
    private ArrayList<LocalMedia> images = new ArrayList<>();
    /**
     * A new folder starts with checkedCount 1, and the value is carried through parceling
     * unchanged.
     */
    private int checkedCount = 1;
    private boolean isDisplayed;

    public LocalMediaFolder() {

    }

    protected LocalMediaFolder(Parcel in) {
        folderName = in.readString();
        firstImagePath = in.readString();
        firstMimeType = in.readString();
        folderTotalNum = in.readInt();
        isSelected = in.readByte() != 0;
        // Paired with writeTypedList in writeToParcel; a null list written there reads back as
        // null here, a case getImages covers.
        images = in.createTypedArrayList(LocalMedia.CREATOR);
        checkedCount = in.readInt();
        isDisplayed = in.readByte() != 0;
    }

    public static final Creator<LocalMediaFolder> CREATOR = new Creator<LocalMediaFolder>() {
        @Override
        public LocalMediaFolder createFromParcel(Parcel in) {
            return new LocalMediaFolder(in);
        }

        @Override
        public LocalMediaFolder[] newArray(int size) {
            return new LocalMediaFolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads it.
        dest.writeString(folderName);
        dest.writeString(firstImagePath);
        dest.writeString(firstMimeType);
        dest.writeInt(folderTotalNum);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(images);
        dest.writeInt(checkedCount);
        dest.writeByte((byte) (isDisplayed ? 1 : 0));
    }

    public String getFolderName() {
        // A null or empty name displays as "unknown"; the stored field is not changed.
        return TextUtils.isEmpty(folderName) ? "unknown" : folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFolderTotalNum() {
        return folderTotalNum;
    }

    public void setFolderTotalNum(int folderTotalNum) {
        this.folderTotalNum = folderTotalNum;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public ArrayList<LocalMedia> getImages() {
        // When images is null, each call returns a new empty list, so items added to that list are
        // not kept in the folder.
        return images == null ? new ArrayList<>() : images;
    }

    public void setFirstMimeType(String firstMimeType) {
        this.firstMimeType = firstMimeType;
    }
}
