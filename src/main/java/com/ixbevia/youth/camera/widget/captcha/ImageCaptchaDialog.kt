/*
 * Shows an image captcha decoded from a base64 payload in the register bean, collects the typed
 * code, and hands submit, refresh and cancel to a Callback. createContentView finds every view,
 * draws the first image, then binds listeners. The text watcher keeps `code` equal to the trimmed
 * input, and the submit button reads it. Refresh shows a placeholder and asks the callback for a
 * new image. The caller then passes the result to updateImageCode, which rewrites the bean and
 * redraws. updateImageCode touches lateinit views, so it must run only after createContentView.
 */
package com.ixbevia.youth.camera.widget.captcha

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.bean.GeeTestRegisterDataBean
import com.ixbevia.youth.camera.bean.ImageCodeDataBean
import com.hjq.toast.ToastUtils

class ImageCaptchaDialog(context: Context, registerBean: GeeTestRegisterDataBean) :
    BaseDialog(context) {

    /**
     * Shared with the callback; updateImageCode changes its fields in place, so onSubmit always
     * receives the latest requestId and image.
     */
    private val registerBean: GeeTestRegisterDataBean

    private var callback: ImageCaptchaDialog.Callback? = null

    private lateinit var mImageView: ImageView
    private lateinit var mEditTextCode: EditText
    private lateinit var mLineView: View
    private lateinit var mErrorText: TextView
    private lateinit var mSummit: TextView
    private lateinit var mRefresh: ImageView
    private lateinit var mCancel: TextView

    /**
     * Trimmed input, updated on every edit; empty until the user types, so submit is refused at
     * first.
     */
    private var code: String = ""

    fun setCallback(callback: ImageCaptchaDialog.Callback?) {
        this.callback = callback
    }

    init {
        this.registerBean = registerBean
    }

    override fun createContentView(container: ViewGroup): View {
        val contentView = View.inflate(context, R.layout.dialog_image_captcha, null)

        mImageView = contentView.findViewById(R.id.iv_image_code)
        // decodeCaptchaBitmap returns null on any failure, which leaves the image view blank
        // rather than crashing.
        mImageView.setImageBitmap(decodeCaptchaBitmap())

        mEditTextCode = contentView.findViewById(R.id.ed_input_image_code)
        mLineView = contentView.findViewById(R.id.line_image_code)
        mErrorText = contentView.findViewById(R.id.tv_err_image_code)
        mSummit = contentView.findViewById(R.id.tv_summit)
        mRefresh = contentView.findViewById(R.id.iv_image_code_refresh)
        mCancel = contentView.findViewById(R.id.tv_cancel)

        // Runs after every lateinit view is assigned, because the listeners read them.
        bindListeners()

        return contentView
    }

    override fun getPriority(): Int {
        return 1
    }

    private fun bindListeners() {
        mSummit.setOnClickListener {
            // Whitespace-only input was trimmed to empty, so it also gets the toast instead of
            // reaching the callback.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(AppUtils.getContext().getString(R.string.please_input_correct_code))
            } else {
                callback?.onSubmit(registerBean, code)
            }
        }

        mRefresh.setOnClickListener {
            // The placeholder is shown uncropped; updateImageCode switches back to CENTER_CROP for
            // the real captcha.
            mImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            mImageView.setImageResource(R.mipmap.ic_placeholder)
            // A null requestId is passed on as an empty string.
            callback?.onRefresh(registerBean.requestId ?: "")
        }

        mCancel.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            callback?.onCancel()
        }

        mEditTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit resets the text colour and hides the error text. The underline turns
                // the fe2515 colour while text is present and back to f5f5f5 when empty.
                code = s.toString().trim()
                mEditTextCode.setTextColor(
                    ScreenUtils.getColor(R.color.color_000000)
                )

                mLineView.setBackgroundColor(
                    ScreenUtils.getColor(
                        if (TextUtils.isEmpty(code))
                            R.color.color_f5f5f5 else R.color.color_fe2515
                    )
                )

                ScreenUtils.setVisibility(
                    View.INVISIBLE,
                    mErrorText
                )
            }
        })
    }

    private fun decodeCaptchaBitmap(): Bitmap? {
        var bitmap: Bitmap?
        try {
            // Expects "prefix,payload" and decodes only the part after the first comma. A null
            // field, a missing comma or bad base64 all throw, and the catch turns that into a null
            // bitmap.
            val imgCode = registerBean.imgCaptcha!!
            val code = imgCode.split(",")[1]
            val decodedString: ByteArray = Base64.decode(code, Base64.DEFAULT)
            // decodeByteArray itself returns null when the bytes are not a supported image.
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }

        return bitmap
    }

    fun updateImageCode(imageCode: ImageCodeDataBean) {
        registerBean.requestId = imageCode.requestId
        registerBean.imgCaptcha = imageCode.imgCaptcha
        // Undoes the CENTER_INSIDE set for the refresh placeholder.
        mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mImageView.setImageBitmap(decodeCaptchaBitmap())
    }

    interface Callback {
        fun onSubmit(registerBean: GeeTestRegisterDataBean, imageCode: String)
        fun onRefresh(requestId: String)
        fun onCancel()
    }
}
