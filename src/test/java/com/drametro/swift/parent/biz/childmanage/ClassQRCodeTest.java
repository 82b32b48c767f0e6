/*
 * Opens the class page from the first kid's class row, reads the bitmap the QR screen shows and
 * decodes it with ZXing. The decoded text must be the link built from the class id that the kid
 * list carried.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ClassQRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The class row opens the class QR code, which decodes back to the class's link. */
public class ClassQRCodeTest extends ChildJobCase {

    @Test
    public void classQRCodeEncodesClassId() throws Exception {
        ChildDetailsActivity details = openDetails();
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        // The class row sits on the first kid's page; openDetails gave both kids class c3001.
        page(pager, "小明").findViewById(R.id.layout_class).performClick();
        Activity qr = next(details);
        assertTrue(qr instanceof ClassQRCodeActivity);
        assertEquals("大一班", text(qr.getWindow().getDecorView(), R.id.class_qrcode_name));

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.class_qrcode_show)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // RGBLuminanceSource takes packed ARGB ints, so the pixels are copied row by row with a
        // stride equal to the width; for example, a 200x200 bitmap fills 40000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        // ver, class and product all travel in the query, and the class value must be the kid's
        // class id.
        assertEquals("http://www.app.example?ver=alpaca&class=c3001&product=app", decoded);
    }
}
