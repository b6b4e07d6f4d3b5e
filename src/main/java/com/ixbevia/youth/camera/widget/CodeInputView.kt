/*
 * Shows a code as a row of codeLength bordered TextView boxes, with a full-width EditText laid
 * over them whose text and background are transparent. The EditText is what takes the typing.
 * CodeTextWatcher empties the EditText on each change and passes the text to setCode, so entered
 * characters live only in digits. refreshBoxes then copies digits into the boxes, marks the next
 * empty box with activeBackground and a "|", and calls the listener when digits is full. A delete
 * key-up drops the last digit, and a long press offers a paste popup fed from the clipboard.
 */
package com.ixbevia.youth.camera.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixbevia.lib.common.util.ClipboardUtils
import com.ixbevia.lib.common.util.ScreenUtils
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.R.styleable

/**
 * 该控件主要呈现 验证码的输入和展示功能
 *
 */
class CodeInputView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Index of the highlighted box. After each refreshBoxes it equals digits.size, so it reaches
     * codeLength when the code is full, and the bounds checks then skip it. It starts at 0 because
     * createCodeBox gives box 0 the active background.
     */
    private var cursorIndex = 0 //当前光标所在的位置
    private var popupWindow: PopupWindow? = null //长按弹出粘贴窗口

    /**
     * Assigned by buildViews during init, so it is set once construction finishes.
     */
    lateinit var editText: EditText
        private set

    /**
     * Does nothing unless showingError is true. Otherwise it clears the flag and puts textColor on
     * every box, including the highlighted one, which loses activeTextColor until the next
     * refresh.
     */
    fun clearError() {
        if (showingError) {
            showingError = !showingError
            boxViews.forEach {
                it.setTextColor(textColor)
            }
        }
    }

    /**
     * One single-character string per entered character, in order. setCode never grows it past
     * codeLength.
     */
    private val digits: MutableList<String> = mutableListOf()
    private val codeLength: Int        //配对码位数

    private val itemWidth: Int  //item 宽

    private val itemHeight: Int //item 高

    private var showingError: Boolean = false
    /**
     * A var because fitWidth may replace the attribute value with a computed spacing.
     */
    private var itemMargin: Int //item 间距

    private val textColor: Int//文字颜色

    private val activeTextColor: Int//输入框在编辑状态下文字颜色

    private val errorTextColor: Int

    private val textSize: Int//文字大小

    private val inputType: Int//输入框类型

    private val boxStyle: Int //样式类型

    private val normalBackground: Int//输入框普通状态时背景

    private val activeBackground: Int//输入框在编辑状态时背景 (focus时)

    /**
     * Holds codeLength boxes in display order. Box i shows digits[i].
     */
    private val boxViews: MutableList<TextView> //输入框集合

    var listener: CompleteListener? = null //当输入完毕时回调


    init {
        // Attributes are read by position in the CodeInputView styleable array, so each index must
        // match that array's order. The defaults give 6 boxes, each 45dp wide and 80dp high,
        // spaced 13dp apart.
        val ta = context.theme.obtainStyledAttributes(attrs, styleable.CodeInputView, defStyleAttr, 0)
        codeLength = ta.getInteger(5, 6)
        itemWidth = ta.getDimensionPixelSize(11, ScreenUtils.dpToPx(45f))
        itemHeight = ta.getDimensionPixelSize(4, ScreenUtils.dpToPx(80f))
        itemMargin = ta.getDimensionPixelSize(6, ScreenUtils.dpToPx(13f))
        textColor = ta.getColor(8, Color.parseColor("#000000"))
        // Defaults to textColor, and activeBackground likewise defaults to normalBackground.
        // Without those attributes, the "|" marker is the only sign of the active box.
        activeTextColor = ta.getColor(1, textColor)
        errorTextColor = ta.getColor(3, Color.parseColor("#E02020"))
        // Read as a plain number and later given to TextView.textSize, which treats it as sp.
        textSize = ta.getInt(9, 24)

        normalBackground = ta.getResourceId(2, R.drawable.bg_stroke_f5f5f5_radius_4dp)
        activeBackground = ta.getResourceId(0, normalBackground)
        inputType = ta.getInt(10, EditorInfo.TYPE_CLASS_NUMBER)
        boxStyle = ta.getInt(7, 0)
        ta.recycle()

        boxViews = ArrayList(codeLength)

        // Must run after every attribute field is set, because createCodeBox and createEditText
        // read them.
        buildViews()
    }


    /**
     * 动态创建输入框
     */
    private fun buildViews() {
        boxViews.clear()

        val llTextViewRoot = LinearLayout(context)

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        llTextViewRoot.layoutParams = layoutParams

        llTextViewRoot.orientation = LinearLayout.HORIZONTAL// 横向
        llTextViewRoot.gravity = Gravity.CENTER_HORIZONTAL // 居中
        // The row is added before the EditText, so the EditText sits on top in the FrameLayout and
        // gets the touches.
        addView(llTextViewRoot)

        for (i in 0 until codeLength) {
            val textView = createCodeBox(i)
            // The boxes take no clicks themselves, so all input goes through the overlaid
            // EditText.
            textView.isClickable = false
            textView.isLongClickable = false
            llTextViewRoot.addView(textView)
            boxViews.add(textView)
        }
        editText = createEditText()
        addView(editText)
    }

    /**
     * 创建验证码框
     */
    private fun createCodeBox(index: Int): TextView {
        val textView = TextView(context)
        val params = LinearLayout.LayoutParams(itemWidth, itemHeight) // 2个参数分别是宽度和高度
        // Every box except the last gets a right margin. With the defaults the row is 6×45 + 5×13
        // = 335dp wide.
        if (index != codeLength - 1) {
            params.rightMargin = itemMargin // 设置右边距
        }
        params.gravity = Gravity.CENTER //居中

        textView.layoutParams = params
        textView.setTextColor(textColor)
        textView.textSize = textSize.toFloat()
        textView.gravity = Gravity.CENTER

        textView.inputType = inputType
        textView.maxLines = 1
        textView.filters = arrayOf(InputFilter.LengthFilter(1)) //指定只能输入一个字符

        if (index == 0) {  //默认设置第一个为聚焦（编辑时）背景
            textView.setBackgroundResource(activeBackground)
        } else {
            textView.setBackgroundResource(normalBackground)
        }
        // Box ids are simply their positions, 0 to codeLength−1.
        textView.id = index
        return textView
    }

    /**
     * 插入当前透明的输入框，用于获取用户输入的内容，并显示到已创建好的带边框的输入框的特定位置
     */
    private fun createEditText(): EditText {
        val editText = EditText(context)

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER

        editText.layoutParams = params
        editText.inputType = inputType
        // Text inserted in a single edit is cut to codeLength characters before the watcher sees
        // it.
        editText.filters = arrayOf(InputFilter.LengthFilter(codeLength)) //指定能输入的最大长度
        editText.setBackgroundColor(Color.TRANSPARENT) //设置透明色
        // The text and background are transparent and the cursor is hidden, so only the boxes are
        // visible.
        editText.setTextColor(Color.TRANSPARENT) //文字颜色也设置为透明
        editText.isCursorVisible = false //隐藏光标
        //设置长按事件属性
        editText.isClickable = true
        editText.isLongClickable = true
        //文本监听
        editText.addTextChangedListener(CodeTextWatcher(editText, this))

        //设置keyUp 回退的是事件监听
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP && digits.size > 0) { //删除键 只处理keyUp
                digits.removeAt(digits.size - 1) //删除最后一个
                refreshBoxes()
                true
            } else {
                false
            }
        }
        //设置长按监听
        editText.setOnLongClickListener {
            // Returning false lets the EditText's own long-press handling carry on after the popup
            // shows.
            showPastePopup()
            false
        }
        editText.setOnClickListener {
            // Any tap on the input area restores the normal text colour.
            clearError()
        }
        return editText
    }

    /**
     * 长按弹出粘贴框 为点击事件弹出PopupWindow 做进一步的操作
     */
    private fun showPastePopup() {
        // The popup shows only when the clipboard has text. The clipboard is read again when the
        // paste label is tapped.
        val text = ClipboardUtils.paste()
        //检查剪切板数据否为空
        if (text.isNullOrEmpty()) {
            return
        }
        // 确保PopupWindow已初始化
        if (popupWindow == null) {
            // The popup is built once on first use and then reused.
            initPopupWindow()
        }
        // 根据boxViews[0]的尺寸和位置设置PopupWindow的位置
        popupWindow!!.showAsDropDown(boxViews[0], 0, 20) // 调整PopupWindow相对于boxViews[0]的位置
    }

    /**
     * 初始化Popup
     */
    private fun initPopupWindow() {
        // 创建PopupWindow实例
        popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 创建要显示在PopupWindow中的视图
        val tv = TextView(context)
        tv.text = "粘贴"
        tv.textSize = 14F
        tv.setTextColor(Color.WHITE)
        tv.setBackgroundResource(R.drawable.bg_shape_black_8dp)
        tv.setPadding(30, 10, 30, 10) // 设置内边距
        // 设置点击事件
        tv.setOnClickListener {
            // Pasting uses the same setCode path as typing, so it appends to what is already
            // entered and fills only the free boxes. With "98" entered and "123456" pasted at
            // length 6, the result is "981234".
            setCode(ClipboardUtils.paste().toString())
            // 点击后隐藏PopupWindow
            popupWindow?.dismiss()
        }

        // The transparent background, together with isOutsideTouchable, lets a touch outside the
        // popup dismiss it.
        val dw = ColorDrawable(Color.TRANSPARENT)

        popupWindow?.apply {
            // 设置PopupWindow的布局
            contentView = tv
            // 设置PopupWindow的焦点行为
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(dw)
        }
    }


    /**
     * Null or empty input returns without a refresh. Otherwise characters are appended until
     * codeLength is reached and the rest are dropped. Characters are not checked against
     * inputType.
     */
    private fun setCode(code: String?) {
        if (code.isNullOrEmpty()) {
            return
        }

        for (i in code.indices) {
            if (digits.size < codeLength) {
                digits.add(code[i].toString())
            }
        }
        refreshBoxes()
    }

    /**
     * 根据当前输入结果刷新显示
     */
    private fun refreshBoxes() {
        val boxCount = codeLength
        //清除聚焦项
        if (cursorIndex >= 0 && cursorIndex < boxCount) {
            // Resets the old highlighted box first; otherwise two boxes would stay highlighted
            // after the cursor moves.
            boxViews[cursorIndex].setBackgroundResource(normalBackground)
            boxViews[cursorIndex].setTextColor(textColor)
        }
        //刷新各输入框
        for (i in 0 until boxCount) {
            val textView = boxViews[i]
            if (digits.size > i) {
                textView.text = digits[i]
            } else {
                // Clearing empty boxes also removes a "|" left from the previous cursor position.
                textView.text = ""
            }
        }
        //聚焦到后一个 输入框
        cursorIndex = digits.size
        if (cursorIndex >= 0 && cursorIndex < codeLength) { //判断是否越界
            boxViews[cursorIndex].setBackgroundResource(activeBackground)
            boxViews[cursorIndex].setTextColor(activeTextColor)
            boxViews[cursorIndex].text = "|"
        }
        // Runs on every refresh, so once the code is full the listener fires again on each later
        // refresh, such as further typing or pasting that adds nothing.
        notifyIfComplete()
    }

    /**
     * 如果已经输入完毕 则回调
     */
    private fun notifyIfComplete() {
        if (digits.size == codeLength) {
            listener?.onComplete(this.editContent)
        }
    }


    /**
     * When true, the next measure with a positive width runs fitWidth once.
     */
    private var needsWidthFit = false

    //不适宜在构造函数中获取 view动态调整布局的width 宽度
    //onMeasure 当视图需要确定其大小或位置时，系统会调用此方法。
    // 它正在遍历视图树的过程中，但是自动遍历代码是黑盒的。
    // 尽量不要在此方法中执行过多耗时操作。
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super runs first so that measuredWidth holds this pass's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = measuredWidth // 获取自身测量后的宽度
        if (needsWidthFit && parentWidth > 0) {
            // Cleared before fitting, because fitWidth sets new layout params, which can lead to
            // another measure; this keeps the fit from repeating.
            needsWidthFit = false
            // 调整子视图的间距
            fitWidth(parentWidth)
        }
    }

    /**
     * 根据控件测量后的宽度 动态对 childView 间距进行调整
     * @param parentWidth 控件测量后的宽度
     */
    private fun fitWidth(parentWidth: Int) {
        if (parentWidth <= 0) return

        val boxCount = codeLength
        // Spreads the leftover width evenly between boxes. For example, width 1080 with six 135px
        // boxes leaves 270, giving a margin of 270/5 = 54. Integer division can leave a few pixels
        // unused.
        val remainingWidth = parentWidth - itemWidth * boxCount
        // Also stops a division by zero when there is a single box.
        if (remainingWidth <= 0 || boxCount <= 1) return // 如果没有剩余宽度或子视图太少，无需调整间距

        val newMargin = remainingWidth / (boxCount - 1) // 计算新的间距

        itemMargin = newMargin // 更新成员变量

        boxViews.forEachIndexed { index, textView ->
            // 设置新的边距
            val params = textView.layoutParams as LinearLayout.LayoutParams
            if (index != codeLength - 1) {
                params.rightMargin = itemMargin // 设置右边距
            }
            params.gravity = Gravity.CENTER //居中
            textView.layoutParams = params
            // Reapplies the configured item size so that only the margins change.
            textView.layoutParams.height = itemHeight // 设置高度
            textView.layoutParams.width = itemWidth // 设置宽度
        }
    }


    /**
     * The entered characters joined in order; empty when nothing has been entered.
     */
    val editContent: String
        get() {
            val stringBuilder = StringBuilder()
            for (code in digits) {
                stringBuilder.append(code)
            }
            return stringBuilder.toString()
        }

    fun setOnCompleteListener(listener: CompleteListener?) {
        this.listener = listener
    }

    interface CompleteListener {
        fun onComplete(code: String?)
    }

    class CodeTextWatcher(private val editText: EditText, private val codeInputView: CodeInputView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //啥都不做
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //啥都不做
        }

        /**
         * Empties the EditText first so each later change carries only new characters. The nested
         * callback caused by setText("") sees empty text and is skipped.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null && editable.isNotEmpty()) {
                //清空内容
                editText.setText("")
                codeInputView.setCode(editable.toString())
            }
        }
    }
}
