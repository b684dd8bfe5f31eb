/*
 * Fills a list of live rooms, each row showing a rounded cover image, a title and a status label,
 * with rows recycled through a ViewHolder. Every call rewrites the image, status and title, so a
 * reused row shows only the current entry. The cover loads from host_url plus the entry's photo
 * path.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.listeners.LabbyModel;

import java.util.List;

/**
 * 直播间adapter
 * **/

public class LabbyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Room entries, held by reference; their size is the row count.
     */
    private List<LabbyModel.ArrayBean> data;

    public LabbyAdapter(Context mContext, List<LabbyModel.ArrayBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_labby_item, viewGroup, false);
            //圆角图片
            holder.mImage = convertView.findViewById(R.id.simpiv_labby_adapter);
            holder.item_text_profile_1 = convertView.findViewById(R.id.item_text_profile_1);
            holder.tv_adapter_labby_from = convertView.findViewById(R.id.tv_adapter_labby_from);
            //回顾
            holder.tv_na_huigu = convertView.findViewById(R.id.tv_na_huigu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //判断是否为空
        if (data.get(position).getPhotoUrl() != null) {
            //圆角配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(15f);
            //设置边框颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            ((GenericDraweeHierarchy) holder.mImage.getHierarchy()).setRoundingParams(headRoundingParams);

            // Single-entry case: the radius becomes 14 instead of 15 and the minimum height 528
            // pixels. The call after this block applies whichever params remain.
            if (data.size() == 1) {
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            ((GenericDraweeHierarchy) holder.mImage.getHierarchy()).setRoundingParams(headRoundingParams);
            holder.mImage.setImageURI(mContext.getResources().getString(R.string.host_url) + data.get(position).getPhotoUrl());
        } else {
            // The cast picks the String overload of setImageURI, since a bare null would match the
            // Uri overload too. Clearing the image keeps a recycled row from showing an earlier
            // entry's cover.
            holder.mImage.setImageURI((String) null);
        }
        // Only the exact string "no" gives 回顾; any other state, including an empty string, shows
        // 直播中.
        if (data.get(position).getState().equals("no")) {
            holder.tv_na_huigu.setText("回顾");
        } else {
            holder.tv_na_huigu.setText("直播中");
        }
        holder.item_text_profile_1.setText(data.get(position).getTitle());
        return convertView;
    }


    private static class ViewHolder {
        //圆角图片
        private SimpleDraweeView mImage;
        //标题
        private TextView item_text_profile_1;
        //来源
        private TextView tv_adapter_labby_from;
        //回顾
        private TextView tv_na_huigu;
    }
}
