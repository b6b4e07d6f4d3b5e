/*
 * Holds one album media item: its id and paths, mime type, size, dimensions, crop rectangle and
 * selection, edit and watermark flags. It is Parcelable so it can pass between Android components,
 * and the Parcel constructor must read fields in the order writeToParcel writes them. equals
 * matches items by path, real path or id, and it records the item it matched.
 */
package com.ixbevia.youth.camera.photoalbum.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalMedia implements Parcelable {
    private long id;
    private String path;
    /**
     * 媒体文件真实路径
     */
    private String realPath;
    /**
     * 裁剪后地址
     */
    private String cutPath;
    /**
     * 压缩后地址
     */
    private String compressPath;
    /**
     * 沙盒路径
     */
    private String sandboxPath;
    /**
     * 源文件地址
     */
    private String originalPath;

    /**
     * 是否压缩过
     */
    private boolean isCompressed;
    /**
     * 是否裁剪过
     */
    private boolean isCut;

    /**
     * 媒体列表下标
     */
    public int position;
    /**
     * 选择序号
     */
    public int chooseNumber;
    /**
     * 资源类型
     */
    private String mimeType;
    /**
     * 是否选中
     */
    private boolean isSelected;
    /**
     * 图片的原宽
     */
    private int width;
    /**
     * 图片的原高
     */
    private int height;
    /**
     * 裁剪的x坐标
     */
    private int cropX;
    /**
     * 裁剪的y坐标
     */
    private int cropY;
    /**
     * 裁剪宽度
     */
    private int cropWidth;
    /**
     * 裁剪高度
     */
    private int cropHeight;
    /**
     * 裁剪图片的比例
     */
    private float zoomRatio;
    /**
     * 媒体文件大小
     */
    private long size;
    /**
     * 是否使用原图
     */
    private boolean isOriginal;
    /**
     * 是否使用了编辑功能
     */
    private boolean isEdited;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件所在父目录名
     */
    private String parentFolderName;

    /**
     * Carried across parceling like the other flags; this class has no accessor for it.
     */
    private boolean isLocked;

    /**
     * 媒体文件加入时间
     */
    private long dateAddedTime;
    /**
     * 缩略图路径
     */
    private String thumbnailPath;
    /**
     * 是否需要添加视频水印
     */
    private boolean hasWatermark;
    /**
     * Parceled with the other flags, while matchedMedia is not, so an unparceled item always has
     * matchedMedia null.
     */
    private boolean isMatched;
    /**
     * equals 比较时匹配到的对象
     */
    private LocalMedia matchedMedia;

    public LocalMedia() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * on only one side shifts every later read. Booleans travel as a byte, where any nonzero value
     * means true.
     */
    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        cutPath = in.readString();
        compressPath = in.readString();
        sandboxPath = in.readString();
        originalPath = in.readString();
        isCompressed = in.readByte() != 0;
        isCut = in.readByte() != 0;
        position = in.readInt();
        chooseNumber = in.readInt();
        mimeType = in.readString();
        isSelected = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        cropX = in.readInt();
        cropY = in.readInt();
        cropWidth = in.readInt();
        cropHeight = in.readInt();
        zoomRatio = in.readFloat();
        size = in.readLong();
        isOriginal = in.readByte() != 0;
        fileName = in.readString();
        parentFolderName = in.readString();
        dateAddedTime = in.readLong();
        thumbnailPath = in.readString();
        hasWatermark = in.readByte() != 0;
        isEdited = in.readByte() != 0;
        isLocked = in.readByte() != 0;
        isMatched = in.readByte() != 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /**
     * Same as the no-argument constructor: every field keeps its Java default, so id is 0 and all
     * paths are null.
     */
    public static LocalMedia create() {
        return new LocalMedia();
    }

    /**
     * Two items are equal if their paths match, or their real paths match, or their ids match.
     * TextUtils.equals treats two nulls as equal, so items with both paths null compare equal.
     * Real paths are compared only when set, and ids only when not left at the default 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalMedia)) return false;

        LocalMedia media = (LocalMedia) o;
        boolean isCompare = TextUtils.equals(this.getPath(), media.getPath())
                || (!TextUtils.isEmpty(this.getRealPath()) && TextUtils.equals(this.getRealPath(), media.getRealPath()))
                || (this.getId() != 0 && this.getId() == media.getId());
        // Each call overwrites matchedMedia with the latest result. Example: A has path "p1",
        // realPath "/sd/a.jpg" and id 0, and B has path "p2", the same realPath and id 7. The
        // paths differ but the real paths match, so A.equals(B) returns true and A.matchedMedia
        // becomes B.
        this.matchedMedia = isCompare ? media : null;
        return isCompare;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field by field. isEdited follows hasWatermark here
        // rather than its declaration order, and the constructor reads it the same way.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeString(sandboxPath);
        dest.writeString(originalPath);
        dest.writeByte((byte) (isCompressed ? 1 : 0));
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(chooseNumber);
        dest.writeString(mimeType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(cropX);
        dest.writeInt(cropY);
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
        dest.writeFloat(zoomRatio);
        dest.writeLong(size);
        dest.writeByte((byte) (isOriginal ? 1 : 0));
        dest.writeString(fileName);
        dest.writeString(parentFolderName);
        dest.writeLong(dateAddedTime);
        dest.writeString(thumbnailPath);
        dest.writeByte((byte) (hasWatermark ? 1 : 0));
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isMatched ? 1 : 0));
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public void setDateAddedTime(long dateAddedTime) {
        this.dateAddedTime = dateAddedTime;
    }
}
