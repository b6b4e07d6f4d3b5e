/*
 * Queries the external MediaStore files table with filters taken from AppConfig, turns each kept
 * image row into a LocalMedia and groups the rows into LocalMediaFolder entries by bucket display
 * name. loadImageFolders drives the flow: buildSelection, buildSelectionArgs and buildSortOrder
 * shape the query, readMedia converts or rejects each row, and findOrCreateFolder files it.
 * sortFolders then orders the folders, and each image gets a position. The number of ?
 * placeholders in the selection must match the array from buildSelectionArgs, so the two change
 * together.
 */
package com.ixbevia.youth.camera.localmedia

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import com.ixbevia.youth.camera.photoalbum.api.AppConfig
import com.ixbevia.youth.camera.photoalbum.bean.LocalMedia
import com.ixbevia.youth.camera.photoalbum.bean.LocalMediaFolder
import com.ixbevia.youth.camera.log.Logger
import java.util.Collections
import java.util.Locale

class LocalMediaLoader {

    private val contentUri = MediaStore.Files.getContentUri("external")

    private val excludeGifClause = " AND (mime_type!='image/gif')"

    private val countAlias = "count"
    private val bucketIdColumn = "bucket_id"
    private val durationColumn = "duration"
    private val bucketNameColumn = "bucket_display_name"
    private val orientationColumn = "orientation"

    /**
     * readMedia reads columns by their index in this array, so reordering entries changes which
     * column each field comes from.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        durationColumn,
        MediaStore.MediaColumns.SIZE,
        bucketNameColumn,
        MediaStore.MediaColumns.DISPLAY_NAME,
        bucketIdColumn,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        orientationColumn
    )

    /**
     * 加载相册目录
     * @param context
     */
    fun loadImageFolders(context: Context): List<LocalMediaFolder> {
        // Rows arrive newest-modified first, so the first image filed in each folder, which
        // becomes its cover, is its most recent one.
        val imageFolders = mutableListOf<LocalMediaFolder>()
        // A null cursor from the resolver skips reading and gives an empty list.
        context.contentResolver.query(
            contentUri,
            projection,
            buildSelection(),
            buildSelectionArgs(),
            buildSortOrder()
        )?.use { data ->
            try {
                val allImageFolder = LocalMediaFolder()
                val latelyImages = ArrayList<LocalMedia>()
                val count = data.count
                if (count > 0) {
                    data.moveToFirst()
                    do {
                        // Rows that readMedia rejects come back as null and are not counted
                        // anywhere.
                        val media = readMedia(data)
                        if (media != null) {
                            val imagePath: String = media.path
                            val mimeType: String = media.mimeType
                            val folder: LocalMediaFolder = findOrCreateFolder(
                                imagePath,
                                mimeType,
                                media.parentFolderName,
                                imageFolders
                            )
                            folder.images.add(media)
                            folder.folderTotalNum += 1
                            latelyImages.add(media)
                            allImageFolder.folderTotalNum += 1
                        }
                    } while (data.moveToNext())

                    if (latelyImages.size > 0) {
                        sortFolders(imageFolders)
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                Logger.logInfo("LocalMediaLoader", "loadAllAlbum ex = ${ex.message}")
                Logger.logInfo("LocalMediaLoader", "loadAllAlbum ex = $ex")
            }
        }
        // Positions restart in each folder, and index grows before each setPosition. With
        // AppConfig.active set the images get 1, 2, 3; otherwise they get 0, 1, 2.
        for (folder in imageFolders) {
            var index = if (AppConfig.active) 0 else -1
            for (media in folder.images) {
                index++
                media.setPosition(index)
            }
        }
        return imageFolders
    }


    /**
     * Any level other than 0 to 3 yields null, so the query has no where clause and readMedia
     * alone filters the rows.
     */
    private fun buildSelection(): String? {
        val durationCondition = buildDurationCondition()
        val fileSizeCondition = buildSizeCondition()
        val queryMimeCondition = buildMimeCondition()
        // 0:全部 1:图片 2:视频 3:音频
        return when (AppConfig.level) {
            0 -> buildAllMediaSelection(durationCondition, fileSizeCondition, queryMimeCondition)
            1 -> buildImageSelection(fileSizeCondition, queryMimeCondition)
            2 -> buildVideoSelection(durationCondition, queryMimeCondition)
            3 -> buildAudioSelection(durationCondition, queryMimeCondition)
            else -> null
        }
    }

    /**
     * Level 0 gives image then video because that is the order of the two placeholders in
     * buildAllMediaSelection.
     */
    private fun buildSelectionArgs(): Array<String>? {
        val mediaType = when (AppConfig.level) {
            0 ->
                arrayOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
                )

            1 ->
                arrayOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()
                )

            2 -> arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )

            3 -> arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO.toString()
            )

            else -> null
        }
        return mediaType
    }


    private fun buildSortOrder(): String {
        return "${MediaStore.Images.Media.DATE_MODIFIED} desc"
    }


    /**
     * 媒体查询全部
     */
    private fun buildAllMediaSelection(
        timeCondition: String,
        sizeCondition: String,
        queryMimeCondition: String
    ): String {
        // SQL binds AND tighter than OR, so the duration range applies only to the second, video,
        // branch while the size range applies to both.
        return "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" +
                "$queryMimeCondition OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND $timeCondition)" +
                " AND $sizeCondition"
    }


    /**
     * 图片
     */
    private fun buildImageSelection(fileSizeCondition: String, queryMimeCondition: String): String {
        return "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" +
                "$queryMimeCondition AND $fileSizeCondition"
    }


    /**
     * 视频
     */
    private fun buildVideoSelection(durationCondition: String, queryMimeCondition: String): String {
        // The audio clause has the same shape; only the media_type value bound from
        // buildSelectionArgs tells them apart.
        return "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" +
                "$queryMimeCondition AND $durationCondition"
    }


    /**
     * 音频
     */
    private fun buildAudioSelection(durationCondition: String, queryMimeCondition: String): String {
        return "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" +
                "$queryMimeCondition AND $durationCondition"
    }


    /**
     * 读取一条媒体记录
     * @param data
     * @return
     */
    private fun readMedia(data: Cursor): LocalMedia? {
        val idColumn = data.getColumnIndexOrThrow(projection[0])
        val dataColumn = data.getColumnIndexOrThrow(projection[1])
        val mimeTypeColumn = data.getColumnIndexOrThrow(projection[2])
        val widthColumn = data.getColumnIndexOrThrow(projection[3])
        val heightColumn = data.getColumnIndexOrThrow(projection[4])
        val durationColumn = data.getColumnIndexOrThrow(projection[5])
        val sizeColumn = data.getColumnIndexOrThrow(projection[6])
        val folderNameColumn = data.getColumnIndexOrThrow(projection[7])
        val fileNameColumn = data.getColumnIndexOrThrow(projection[8])
        val dateAddedColumn = data.getColumnIndexOrThrow(projection[10])
        val orientationColumn = data.getColumnIndexOrThrow(projection[11])

        val id = data.getLong(idColumn)
        val dateAdded = data.getLong(dateAddedColumn)
        var mimeType = data.getString(mimeTypeColumn)
        val absolutePath = data.getString(dataColumn)

        // On Android Q or later the path is a content URI string from MediaSaver, built from the
        // row id and the mime type as read; earlier versions keep the file path.
        val url =
            if (AndroidVersion.isAndroidQOrLater()) MediaSaver.getContentUriString(
                id,
                mimeType
            )
            else
                absolutePath
        mimeType = if (TextUtils.isEmpty(mimeType))
            "image/jpeg"
        else
            mimeType

        // Only image types pass, whatever AppConfig.level asked the query for.
        if (!mimeType.startsWith("image/")) {
            return null
        }

        // With AppConfig.enabled and AppConfig.visible both set, only GIF rows are kept.
        if (AppConfig.enabled && AppConfig.visible) {
            if (!MimeTypeChecker.isGif(mimeType)) {
                return null
            }
        }
        // A wildcard type is resolved from the file path. A resolved GIF is dropped unless
        // AppConfig.enabled is set, and a type that stays wildcard is dropped below.
        if (mimeType.contains("image/*")) {
            mimeType = MediaSaver.getMimeType(absolutePath)
            if (!AppConfig.enabled) {
                if (MimeTypeChecker.isGif(mimeType)) {
                    return null
                }
            }
        }

        if (MimeTypeChecker.isVideo(mimeType) || MimeTypeChecker.isAudio(mimeType)) {
            return null
        }

        if (mimeType.contains("image/*")) {
            return null
        }

        var width = data.getInt(widthColumn)
        var height = data.getInt(heightColumn)
        val orientation = data.getInt(orientationColumn)
        // Rotation 90 or 270 swaps the stored dimensions, so a 4000x3000 row with orientation 90
        // is reported as 3000x4000.
        when (orientation) {
            90, 270 -> {
                width = data.getInt(heightColumn)
                height = data.getInt(widthColumn)
            }
        }
        val duration = data.getLong(durationColumn)
        val size = data.getLong(sizeColumn)
        val folderName = data.getString(folderNameColumn)
        var fileName = data.getString(fileNameColumn)
        if (TextUtils.isEmpty(fileName)) {
            fileName = MimeTypeChecker.getFileName(absolutePath)
        }
        return LocalMedia.create().apply {
            this.id = id
            this.path = url
            this.realPath = absolutePath
            setFileName(fileName)
            this.parentFolderName = folderName
            this.mimeType = mimeType
            setWidth(width)
            setHeight(height)
            setSize(size)
            setDateAddedTime(dateAdded)
        }
    }


    /**
     * 获取目录名，如果已有，返回旧的，否则创建新的
     */
    private fun findOrCreateFolder(
        firstPath: String, firstMimeType: String,
        folderName: String?, imageFolders: MutableList<LocalMediaFolder>
    ): LocalMediaFolder {
        // Folders with an empty name never match, so each row whose folder name is empty gets a
        // new folder of its own.
        for (folder in imageFolders) {
            val name = folder.folderName
            if (TextUtils.isEmpty(name)) {
                continue
            }
            if (TextUtils.equals(name, folderName)) {
                return folder
            }
        }

        // The first row filed supplies the folder's cover path and mime type.
        val newFolder = LocalMediaFolder()
        newFolder.folderName = folderName
        newFolder.setFirstImagePath(firstPath)
        newFolder.setFirstMimeType(firstMimeType)
        imageFolders.add(newFolder)

        return newFolder
    }


    /**
     * 排序目录，图片较多的排在前面
     */
    private fun sortFolders(imageFolders: MutableList<LocalMediaFolder>) {
        // Orders by folderTotalNum descending, e.g. counts 3, 12, 7 become 12, 7, 3. The sort is
        // stable, so equal counts keep their first-seen order.
        Collections.sort(imageFolders) { lhs, rhs ->
            if (lhs.images != null && rhs.images != null) {
                val lSize = lhs.folderTotalNum
                val rSize = rhs.folderTotalNum
                return@sort compareValues(rSize, lSize)
            }
            return@sort 0
        }
    }


    /**
     * 构建查询时长条件
     */
    private fun buildDurationCondition(): String {
        // The lower bound is AppConfig.delay clamped to 0 or more; the upper bound is
        // AppConfig.retryCount, where 0 means no upper bound.
        val condition1 = AppConfig.delay.coerceAtLeast(0)
        val condition2 = "="
        val maxS = if (AppConfig.retryCount == 0)
            Long.MAX_VALUE
        else
            AppConfig.retryCount.toLong()
        // With condition2 the pattern gives an inclusive range, e.g. delay 1000 and retryCount 0
        // yield 1000 <= duration and duration <= 9223372036854775807.
        return String.format(
            Locale.CHINA,
            "%d <%s $durationColumn and $durationColumn <= %d",
            condition1,
            condition2,
            maxS
        )
    }


    /**
     * 构建查询文件大小条件
     */
    private fun buildSizeCondition(): String {
        // Same inclusive form on _size in bytes, from AppConfig.endTime clamped to 0 or more up to
        // AppConfig.startTime, where 0 means no upper bound.
        val condition1 = AppConfig.endTime.coerceAtLeast(0);
        val condition2 = "="
        val maxS = if (AppConfig.startTime == 0L)
            Long.MAX_VALUE
        else
            AppConfig.startTime

        return String.format(
            Locale.CHINA,
            "%d <%s _size and _size <= %d",
            condition1,
            condition2,
            maxS
        )
    }

    /**
     * 构建选择条件
     */
    private fun buildMimeCondition(): String {

        // The HashSet drops duplicate types, so the OR terms follow hash order, not list order.
        val filters: MutableList<String> = AppConfig.items
        val filterSet = HashSet(filters)
        val iterator: Iterator<String> = filterSet.iterator()
        val stringBuilder = StringBuilder()
        var index = -1
        while (iterator.hasNext()) {
            val value: String = iterator.next()
            if (TextUtils.isEmpty(value)) {
                continue
            }
            // Level 1 skips audio and video types, level 2 skips audio and image, and level 3
            // skips image and video; level 0 and unknown levels keep all.
            val isSkip = when (AppConfig.level) {
                0 -> false
                1 -> value.startsWith("audio") || value.startsWith(
                    "video"
                )

                3 -> value.startsWith("image") || value.startsWith(
                    "video"
                )

                2 -> value.startsWith("audio") || value.startsWith(
                    "image"
                )

                else -> false
            }
            if (isSkip) {
                continue
            }
            // The first kept type opens the group, e.g. level 1 with image/png and video/mp4 gives
            // AND (mime_type='image/png').
            index++
            stringBuilder.append(if (index == 0) " AND (" else " OR ")
            stringBuilder.append(MediaStore.Files.FileColumns.MIME_TYPE)
                .append("='").append(value).append("'")
        }
        if (index >= 0) {
            stringBuilder.append(")")
        }
        // Except at level 2, GIFs are excluded in the query unless AppConfig.enabled is set or the
        // GIF type is in the items.
        if (AppConfig.level != 2) {
            if (!AppConfig.enabled && !filterSet.contains(MimeTypeChecker.gifMimeType)) {
                stringBuilder.append(excludeGifClause)
            }
        }

        return stringBuilder.toString()
    }

}
