/*
 * Feeds job-seeker records into a list whose item count is Integer.MAX_VALUE, so it can scroll
 * without end. getItem and getItemViewType fold any adapter position back onto the real data by
 * taking it modulo a size. Each row's text fields come from one record, and the interest label's
 * color follows that record's is_k flag.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.FindModel;

import java.util.List;

public class AutoListAdapter extends BaseQuickAdapter<FindModel.ArrayDTO, BaseViewHolder> {

    public AutoListAdapter(Context mContext, @Nullable List<FindModel.ArrayDTO> data) {

        super(R.layout.item_auto_poll, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindModel.ArrayDTO item) {
        helper.getView(R.id.tv_name);

        TextView tv_name = helper.getView(R.id.tv_name);

        TextView tv_work = helper.getView(R.id.tv_work);

        TextView tv_ep_post = helper.getView(R.id.tv_ep_post);

        TextView tv_graduate = helper.getView(R.id.tv_graduate);

        TextView tv_ep_salary = helper.getView(R.id.tv_ep_salary);

        TextView tv_ep_place = helper.getView(R.id.tv_ep_place);

        TextView tv_major = helper.getView(R.id.tv_major);

        LinearLayout view1 = helper.getView(R.id.ll_interesting);

        LinearLayout view2 = helper.getView(R.id.ll_chat);

        TextView tv_interest = helper.getView(R.id.tv_interest);

        tv_name.setText(item.getTruename());
        tv_work.setText(item.getWorkExperience());
        tv_ep_post.setText(item.getExpectPost());
        tv_graduate.setText(item.getEducation());
        tv_ep_salary.setText(item.getExpectSalary());
        tv_ep_place.setText(item.getExpectPlace());
        tv_major.setText(item.getMajor());
        // When is_k is null or empty, the label color is left as it was, so a recycled row keeps
        // its previous color.
        if(item.getIs_k()!=null&&!item.getIs_k().isEmpty()&& item.getIs_k()!=""){
            if(item.getIs_k().equals("yes")){
                tv_interest .setTextColor(mContext.getResources().getColor(R.color.btn_logout_normal));
            }else {
                tv_interest .setTextColor(mContext.getResources().getColor(R.color.deep_grey));
            }
        }

    }

    /**
     * Wraps a position onto the records: with 5 records, position 12 gives 12 % 5 = 2. The list
     * must hold at least one record, since its size is the divisor.
     */
    @Nullable
    @Override
    public FindModel.ArrayDTO getItem(int position) {
        int size = getData().size();
        position %= size;
        return getData().get(position);
    }

    /**
     * Folds the position into header count plus record count before the base class picks a view
     * type. With a zero total the divisor becomes 1, so every position maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int size = getHeaderLayoutCount() + getData().size();
        if (size <= 0) {
            size = 1;
        }
        position %= size;
        return super.getItemViewType(position);
    }


    /**
     * Reports an effectively endless count, and the real records repeat through the modulo in
     * getItem.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
