// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served here): the scan frame drawn over the camera
// preview: a square in the middle of the width, topOffset pixels from the top, the area outside it dimmed.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint mask = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private int topOffset;

    public ScanBoxView(Context context) {
        super(context);
        mask.setColor(0x66000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        topOffset = (int) (90 * context.getResources().getDisplayMetrics().density);
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int size = width * 3 / 5;
        int left = (width - size) / 2;
        box.set(left, topOffset, left + size, topOffset + size);
        canvas.drawRect(0, 0, width, box.top, mask);
        canvas.drawRect(0, box.top, box.left, box.bottom, mask);
        canvas.drawRect(box.right, box.top, width, box.bottom, mask);
        canvas.drawRect(0, box.bottom, width, getHeight(), mask);
        canvas.drawRect(box, border);
    }
}
