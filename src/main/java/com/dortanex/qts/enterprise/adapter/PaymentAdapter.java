/*
 * Lists top-up options from PaymentModel, each showing a points amount and a money amount, and
 * highlights the option at index selected. selected is fixed when the adapter is built, so moving
 * the highlight means building a new adapter.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.model.PaymentModel;

import java.util.List;

/**
 * Description:积分充值的金额选项；selected 是高亮的那一项（每次点击都新建一个适配器）
 */
public class PaymentAdapter extends BaseAdapter {
    private Context mContext;
    private List<PaymentModel> paymentList;
    /**
     * Index into paymentList. A value outside 0 to size-1, such as -1, leaves every row
     * unhighlighted.
     */
    private int selected;

    public PaymentAdapter(Context mContext, List<PaymentModel> paymentList, int selected) {
        this.mContext = mContext;
        this.paymentList = paymentList;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_payment, parent, false);
        }
        // There is no holder here, so both TextViews are looked up on every bind.
        TextView tv_integral = convertView.findViewById(R.id.tv_integral);
        TextView tv_money = convertView.findViewById(R.id.tv_money);
        tv_integral.setText(paymentList.get(position).getIntegral());
        tv_money.setText(paymentList.get(position).getMoney());
        boolean isSelected = position == selected;
        // The selected state, background and both text colors are set on every bind, because a
        // recycled view may have been the highlighted row. With selected = 2, row 2 gets the
        // primary background and white text, and every other row gets a white background with dark
        // text.
        convertView.setSelected(isSelected);
        convertView.setBackgroundColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorPrimary : R.color.white));
        tv_integral.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.white : R.color.colorTextBlack));
        tv_money.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.white : R.color.deep_grey));
        return convertView;
    }
}
