/*
 * Shows a dialog with one image and one action button whose text also decides what the button
 * does. The constructor only stores the context, the button text and the image resource, and
 * onCreate builds the views from them. A text of "开通" opens OpenChargeActivity and a text of "充值"
 * opens TopUpActivity. In both cases the dialog is dismissed first and a "from" extra set to
 * "zhifu" is added. Any other text leaves the button with no click listener, and the close image
 * only dismisses.
 */
package com.quavalor.p2papp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.OpenChargeActivity;
import com.quavalor.p2papp.ui.TopUpActivity;

public class KaiTongDisanfangDialog extends Dialog {

    private Context context;
    private Button kaitong;
    private ImageView imageView;
    private String buttonText;
    private int imageResId;
    private ImageView quxiao;

    public KaiTongDisanfangDialog(Context context, String buttonText, int imageResId) {
        super(context);
        this.context = context;
        this.buttonText = buttonText;
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_zhifu_kaitong);
        kaitong = (Button) findViewById(R.id.xiayibu);
        kaitong.setText(buttonText);

        // equals is exact and case-sensitive, so a null or differently spelled text attaches no
        // handler here or below.
        if ("开通".equals(buttonText)) {
            kaitong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // 转到开通充值页面
                    Intent intent = new Intent(context, OpenChargeActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("from", "zhifu");
                    // 把bundle对象assign给Intent
                    intent.putExtras(bundle);

                    // The intent has no FLAG_ACTIVITY_NEW_TASK, so this only works when the
                    // context given to the constructor is an Activity.
                    context.startActivity(intent);
                }
            });
        }

        if ("充值".equals(buttonText)) {
            kaitong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                    Intent intent = new Intent(context, TopUpActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("from", "zhifu");
                    // 把bundle对象assign给Intent
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        imageView = (ImageView) findViewById(R.id.imageView);

        // imageResId must name a drawable resource, and it is applied each time onCreate builds
        // the views.
        imageView.setImageResource(imageResId);

        quxiao = (ImageView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
