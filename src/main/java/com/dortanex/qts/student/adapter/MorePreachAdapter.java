/*
 * Binds a list of MorePreachModel entries to list rows, one row per entry, using the
 * adapter_more_preach layout. getView inflates a row only when no recycled view is passed in, and
 * keeps its child views in a ViewHolder stored as the view's tag. On every call it rebinds the
 * image, title, votes, update time and name from the entry at that position. The list is held by
 * reference, so changes made to it appear when the owning view next redraws.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.MorePreachModel;

import java.util.List;

public class MorePreachAdapter extends BaseAdapter {
    private Context mContext;
    private List<MorePreachModel> preachList;
    public MorePreachAdapter(Context context, List<MorePreachModel>preachList){
        this.mContext=context;
        this.preachList = preachList;
    }

    @Override
    public int getCount() {
        return preachList.size();
    }

    @Override
    public Object getItem(int position) {
        return preachList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView==null){
            mViewHolder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_more_preach,null);
            mViewHolder.preachImage=convertView.findViewById(R.id.preachImage);
            mViewHolder.preachTitleText=convertView.findViewById(R.id.preachTitleText);
            mViewHolder.audienceText=convertView.findViewById(R.id.audienceText);
            mViewHolder.releaseTimeText=convertView.findViewById(R.id.releaseTimeText);
            mViewHolder.companyNameText=convertView.findViewById(R.id.companyNameText);
            convertView.setTag(mViewHolder);
        }else {
            // A recycled row already carries the ViewHolder set when it was inflated, and the
            // binding below overwrites its old contents.
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        // Glide loads the photo asynchronously, and a new into() on a recycled ImageView replaces
        // the request made for its earlier position.
        Glide.with(mContext).load(preachList.get(position).getPhotourl()).into(mViewHolder.preachImage);
        mViewHolder.preachTitleText.setText(preachList.get(position).getContent());
        mViewHolder.audienceText.setText(preachList.get(position).getVotes());
        mViewHolder.releaseTimeText.setText(preachList.get(position).getUpdatetime());
        mViewHolder.companyNameText.setText(preachList.get(position).getTruename());
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so scrolling does not repeat findViewById
     * lookups.
     */
    class ViewHolder{
        ImageView preachImage;//宣讲会图片
        TextView preachTitleText;//宣讲会标题
        TextView audienceText;//宣讲会观看人数
        TextView releaseTimeText;//宣讲会发布时间
        TextView companyNameText;//宣讲会企业名称
    }
}
