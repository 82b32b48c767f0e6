/*
 * Shows a QR code for one class along with its name, kindergarten name and class number. A caller
 * starts it through showQRCode, which puts an AccClass under INTENT_KEY. onCreate reads it back,
 * sizes a square image from the screen width, and builds the text to encode from the class id.
 * createQRImage then draws that text with ZXing into a black-and-white bitmap in the ImageView.
 * The back button closes the screen.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccClass;

import java.util.Hashtable;

public class ClassQRCodeActivity extends HBaseActivity implements View.OnClickListener {
    // region intent key final
    public static final String INTENT_KEY = "classInfo";
    // endregion
    private ImageView mClassQRCode;
    private AccClass mClassInfo = null;
    private TextView mTextClassName, mTextNurseryName, mTextShowClassNumId;
    /**
     * Template with a %s slot for the class id; it is passed with the class id to
     * AppUrlMaker.replacePathSchemaTag to get the text that goes into the code.
     */
    private String urlStr = "http://www.app.example?ver=alpaca&class=%s&product=app";
    private String classId = "";

    /**
     * Side length in pixels of the square QR bitmap. onCreate sets it before calling
     * createQRImage, which uses it both as the encoder size and as the pixel buffer size.
     */
    public int QR_WIDTH;// 二维码图片宽度
    public int QR_HEIGHT;// 二维码图片高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCtx.getInstance().registActivity(this);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_class_qrcode);
        // Obtain the dimension of the Screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The code is the screen width minus 100dp of margin. For example, if dip2px returns 300
        // on a 1080-pixel-wide screen, the code is 780 by 780 pixels.
        this.QR_WIDTH = screenW - DensityUtils.dip2px(this, 100.0F);
        this.QR_HEIGHT = QR_WIDTH;
        mClassQRCode = (ImageView) findViewById(R.id.class_qrcode_show);
        mTextClassName = (TextView) findViewById(R.id.class_qrcode_name);
        mTextNurseryName = (TextView) findViewById(R.id.class_qrcode_nursery);
        mTextShowClassNumId = (TextView) findViewById(R.id.class_num_id);
        TextView textTitle = (TextView) findViewById(R.id.title);
        textTitle.setText("班级二维码");
        classId = getIntent().getStringExtra(INTENT_KEY);
        this.mClassInfo = (AccClass) getIntent().getSerializableExtra(INTENT_KEY);
        // If there is no class info or no class id, nothing is encoded and the labels keep their
        // layout values; only the back button gets wired below.
        if (this.mClassInfo != null && !StringUtils.isEmpty(mClassInfo.getClass_id())) {
            createQRImage(AppUrlMaker.replacePathSchemaTag(urlStr, mClassInfo.getClass_id()));
            mTextClassName.setText(StringUtils.isEmpty(mClassInfo.getClass_name()) ? "" : mClassInfo.getClass_name());
            if (StringUtils.isEmpty(mClassInfo.getKindergarten_name())) {
                mTextNurseryName.setVisibility(View.GONE);
            } else {
                mTextNurseryName.setVisibility(View.VISIBLE);
                mTextNurseryName.setText(StringUtils.isEmpty(mClassInfo.getKindergarten_name()) ? "" : mClassInfo.getKindergarten_name());
            }
            if (StringUtils.isEmpty(mClassInfo.getClass_num_id())) {
                mTextShowClassNumId.setText("");
            } else {
                // A class number such as 12345 is shown as "(12345)"; an empty one clears the
                // label.
                mTextShowClassNumId.setText("(" + mClassInfo.getClass_num_id() + ")");
            }
        }
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    /**
     * Launcher that passes the class as a Serializable extra under INTENT_KEY, the same key
     * onCreate reads with getSerializableExtra.
     */
    public static void showQRCode(Activity act, AccClass clsInfo) {
        Intent intent = new Intent(act, ClassQRCodeActivity.class);
        intent.putExtra(ClassQRCodeActivity.INTENT_KEY, clsInfo);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void createQRImage(String url) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // One int per pixel in row-major order, so pixel (x, y) sits at y * QR_WIDTH + x. With
            // a width of 780, pixel (2, 1) lands at index 782.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, so the
                        // ARGB_8888 bitmap has no transparent areas.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH because the buffer holds full rows with no padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            // 显示到一个ImageView上面
            mClassQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Only encoding failures are caught here; when one happens, the ImageView keeps
            // whatever image it had.
            e.printStackTrace();
        }
    }
}
