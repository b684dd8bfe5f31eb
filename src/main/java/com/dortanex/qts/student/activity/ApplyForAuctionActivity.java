/*
 * Collects a listing application (label, minimum price, expected value, validity period and
 * remarks) and posts it to auctionsave.php with the action "add". Submit first runs
 * emptyValueJudge, which stops at the first empty field. It then runs startingPrice, which checks
 * the minimum price against a floor chosen by the "edu" extra, and the request goes out only if
 * both checks pass. Tapping the validity field opens a choice dialog that stores the number of
 * months in termOfValidity, and that number is sent instead of the field's text. The screen closes
 * only when the server answers with the flag success.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ApplyForAuctionActivity extends BaseActivity{

    private EditText et_label, et_valuePreservation,et_expectedValue,et_termOfValidity,et_remarks;
    /**
     * Number of months, from 1 to 3. It starts at 1, but submitting still needs the field text
     * filled, which happens through the dialog.
     */
    private int termOfValidity = 1;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout leftTitle) {
        super.setMyActionTitle("申请上架",relativeLayout,leftTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_auction);
        initWidget();
    }

    private void initWidget() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        et_label = findViewById(R.id.et_label);
        et_valuePreservation = findViewById(R.id.et_valuePreservation);
        et_expectedValue = findViewById(R.id.et_expectedValue);
        et_termOfValidity = findViewById(R.id.et_termOfValidity);
        et_termOfValidity.setOnClickListener(this);
        et_remarks = findViewById(R.id.et_remarks);
    }

    /**
     * The stored userName is sent with the form values. Validity goes out as the month number, and
     * the other fields go out as raw text.
     */
    private void pushApplyForAuction(){
        Constant.pushApplyForAuction(this, "auctionsave.php", "add",
                QtsApplication.basicPreferences.getString("userName", ""),et_remarks.getText().toString(),
                String.valueOf(termOfValidity),
                et_valuePreservation.getText().toString(),
                et_expectedValue.getText().toString(),et_label.getText().toString(),new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the screen stays open with the input intact, so the
                        // user can retry.
                        Toast.makeText(ApplyForAuctionActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()){
                            JSONObject jsonObject = JSON.parseObject(response);
                            // The server's description is shown as a toast whatever the outcome.
                            Toast.makeText(ApplyForAuctionActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                                finish();
                            }
                        }
                    }
                });
    }

    // Checks the minimum price for the given education level
    private boolean startingPrice(){
        boolean isPrice = false;
        // Called only after the empty check; non-numeric or overflowing input is rejected with a
        // toast.
        int price;
        try {
            price = Integer.parseInt(et_valuePreservation.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this,"请输入有效的保底价格",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Floors by level are: empty string and 专科 4000, 本科 6000, 硕士 8000, 博士 10000. Any other
        // value passes without a floor. For example, 本科 with 5500 shows a toast and returns false,
        // while 本科 with 6000 passes.
        switch (getIntent().getStringExtra("edu")){
            case"":
                if(price < 4000){
                    Toast.makeText(this,"保底价 专科不能低于4K",Toast.LENGTH_SHORT).show();
                }else {
                    isPrice = true;
                }
                break;
            case"专科":
                if(price < 4000){
                    Toast.makeText(this,"保底价 专科不能低于4K",Toast.LENGTH_SHORT).show();
                }else {
                    isPrice = true;
                }
                break;
            case"本科":
                if(price < 6000){
                    Toast.makeText(this,"保底价 本科不能低于6K",Toast.LENGTH_SHORT).show();
                }else {
                    isPrice = true;
                }
                break;
            case"硕士":
                if(price < 8000){
                    Toast.makeText(this,"保底价 硕士不能低于8K",Toast.LENGTH_SHORT).show();
                }else {
                    isPrice = true;
                }
                break;
            case"博士":
                if(price < 10000){
                    Toast.makeText(this,"保底价 博士不能低于10K",Toast.LENGTH_SHORT).show();
                }else {
                    isPrice = true;
                }
                break;
            default:
                isPrice = true;
                break;
        }
        return isPrice;
    }

    /**
     * Checks the fields in form order and shows a toast for the first empty one only. The price
     * check runs only when none is empty, so startingPrice never parses empty text.
     * Whitespace-only input counts as filled.
     */
    private boolean emptyValueJudge(){
        boolean isNotNullValue = false;
        if(et_label.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入上架标签",Toast.LENGTH_SHORT).show();
        }else if (et_valuePreservation.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入保底价格",Toast.LENGTH_SHORT).show();
        }else if (et_expectedValue.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入期望值",Toast.LENGTH_SHORT).show();
        }else if (et_termOfValidity.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入有效期",Toast.LENGTH_SHORT).show();
        }else if (et_remarks.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入备注",Toast.LENGTH_SHORT).show();
        }else {
            if (startingPrice()){
                isNotNullValue = true;
            }
        }
        return isNotNullValue;
    }

    private void settlementMethodDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item index i maps to i + 1 months, so picking 二个月 at index 1 sets termOfValidity to 2.
        // Dismissing the dialog without a choice keeps the previous value.
        final String[] items = new String[]{"一个月","二个月","三个月"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                termOfValidity = i+1;
                et_termOfValidity.setText(items[i]);
            }
        }).show();
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_submit:
                if(emptyValueJudge()){
                    pushApplyForAuction();
                }
                break;
            case R.id.et_termOfValidity:
                settlementMethodDialog();
                break;
        }
    }
}
