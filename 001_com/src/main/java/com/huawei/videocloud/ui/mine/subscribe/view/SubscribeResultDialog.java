/*
 * Shows a purchase result dialog with an icon and a message chosen from isSuccess and resultCode,
 * plus a close button that dismisses it. Callers set both values before show(). show lets Dialog
 * build the views through onCreate first, then fills them in setResult.
 */
package com.huawei.videocloud.ui.mine.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;

/**
 * 购买结果
 */
public class SubscribeResultDialog extends Dialog {

    private ImageView resultImgView;
    private TextView resultMsgView;
    private Button btnClose;

    // 是否购买成功
    private boolean isSuccess;
    //购买响应码
    private String resultCode = "";

    public SubscribeResultDialog(Context context) {
        super(context);
    }

    public SubscribeResultDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setSuccess(boolean isSuccess){
        this.isSuccess = isSuccess;
    }

    /**
     * The code starts as an empty string, so an unset code gets the generic message; each
     * comparison calls equals on a literal, so a null code ends there too.
     */
    public void setResultCode(String resultCode){
        this.resultCode = resultCode;
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, which looks up the
        // views that setResult writes to.
        super.show();
        setResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe_result);
        resultImgView = (ImageView) findViewById(R.id.subscribe_result_img);
        resultMsgView = (TextView) findViewById(R.id.result_msg);
        btnClose = (Button)findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置购买结果
     */
    private void setResult(){
        if(isSuccess){
            resultImgView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.common_successful));
            resultMsgView.setText(getContext().getResources().getString(R.string.d_purchase_success));
            resultMsgView.setTextColor(getContext().getResources().getColor(R.color.c2));
        }else{
            resultImgView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.common_failed));
            // Failure changes only the icon and the text; the text color keeps whatever the layout
            // or an earlier success set.
            String msg = "";
            // A991 and A881 each have their own string, as do 001 and 002. Codes 004 to 008 share
            // one string, and 003 uses the same generic string as any unknown code.
            if("A991".equals(resultCode)){
                //A991-产品购买失败
                msg = getContext().getResources().getString(R.string.d_purchase_failed);
            }else if("A881".equals(resultCode)){
                msg = getContext().getResources().getString(R.string.m_detail_proceeding);
            }else if("001".equals(resultCode)){
                msg = getContext().getResources().getString(R.string.getorderstatus_001);
            }else if("002".equals(resultCode)){
                msg = getContext().getResources().getString(R.string.getorderstatus_002);
            }else if("003".equals(resultCode)){
                msg = getContext().getResources().getString(R.string.getorderstatus_other);
            }else if("004".equals(resultCode) || "005".equals(resultCode) ||
                    "006".equals(resultCode) || "007".equals(resultCode) ||
                    "008".equals(resultCode)){
                msg = getContext().getResources().getString(R.string.getorderstatus_004_008);
            }else{
                msg = getContext().getResources().getString(R.string.getorderstatus_other);
            }

            resultMsgView.setText(msg);
        }
    }

}
