/*
 * List adapter that binds each student message to a row with avatar, shortened name, gender icon,
 * school, tags, message text and a nested list of tutor replies. Rows are recycled through a
 * ViewHolder stored as the view's tag. getView inflates only when no reusable view is passed.
 * Every other time it rebinds all fields, including the avatar and the reply list, from the model
 * at that position.
 */
package com.dortanex.qts.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.teacher.model.StudentsMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentsMessageAdapter extends BaseAdapter {
    private List<StudentsMessageModel> smList;
    private Context mContext;
    /**
     * Keeps the caller's list reference, so the caller's later changes to the list show up in
     * getCount and getView.
     */
    public StudentsMessageAdapter(List<StudentsMessageModel> list, Context context){
        this.smList=list;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return smList.size();
    }

    @Override
    public Object getItem(int position) {
        return smList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recyclable row: inflate one and cache its child
        // views in a new holder. Otherwise reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stu_message, null);
            viewHolder.images=convertView.findViewById(R.id.images);
            viewHolder.tv_name=convertView.findViewById(R.id.tv_name);
            viewHolder.iv_sex=convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_school=convertView.findViewById(R.id.tv_school);
            viewHolder.tv_label=convertView.findViewById(R.id.tv_label);
            viewHolder.tv_introduce=convertView.findViewById(R.id.tv_introduce);
            viewHolder.rcListView=convertView.findViewById(R.id.rcListView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String images=smList.get(position).getPhotoUrl();
        if(images!=null&&!images.equals("")){
            // Relative photo paths are prefixed with the host_url resource. Values starting with
            // http: or https: load as given. Both get 5px rounded corners.
            if (!images.startsWith("http:") && !images.startsWith("https:")) {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + images).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.images);
            } else {
                Glide.with(mContext).load(images).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.images);
            }
        } else {
            // Clearing cancels any Glide load still pending on a recycled view, so an older avatar
            // cannot replace the default icon.
            Glide.with(mContext).clear(viewHolder.images);
            viewHolder.images.setImageResource(R.mipmap.ic_avatar);
        }
        String names=smList.get(position).getTruename();
        // Shows only the first character plus a fixed suffix, e.g. a two-character name becomes
        // its first character followed by the suffix; an empty name stays empty.
        if(names.length()>0){
            names=names.substring(0,1)+"同学";
        }
        viewHolder.tv_name.setText(names);
        // Only an exact match with the male value shows the male icon; any other value, null
        // included, shows the female icon.
        viewHolder.iv_sex.setImageResource("男".equalsIgnoreCase(smList.get(position).getUsersex()) ? R.mipmap.ic_male : R.mipmap.ic_female);
        viewHolder.tv_school.setText(smList.get(position).getSchool());
        viewHolder.tv_label.setText(smList.get(position).getPersonal_tags());
        // The leading comma ensures there is always a first character to drop after commas become
        // full-width. For example, "a,b" becomes ",a,b", then "，a，b", then "a，b"; an empty tag
        // string reduces to "".
        String tag=","+smList.get(position).getPersonal_tags();
        tag=tag.replaceAll(",","，");
        if(tag.length()>1) {
            tag = tag.substring(1,tag.length());
        }else {
            tag="";
        }
        viewHolder.tv_label.setText(tag);
        viewHolder.tv_introduce.setText(smList.get(position).getContent());
        // Each reply becomes a map with a fixed header and the reply text, in the model's order.
        List<Map<String, String>> mList=new ArrayList<>();
        for(int i=0;i<smList.get(position).getReplycontent().size();i++){
            Map<String,String> map=new HashMap<>();
            map.put("head","导师回复：");
            map.put("content",smList.get(position).getReplycontent().get(i).getContent());
            mList.add(map);
        }
        // A new SimpleAdapter is built on every bind, mapping "head" to tv_userName and "content"
        // to tv_comment, so recycled rows never keep another item's replies.
        SimpleAdapter  mAdpter = new SimpleAdapter(mContext,mList,R.layout.simple_text_item2,new String[]{"head", "content"}, new int[]{R.id.tv_userName,R.id.tv_comment});
        viewHolder.rcListView.setAdapter(mAdpter);
        return convertView;
    }
    class ViewHolder {
        ImageView images;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_school;
        TextView tv_label;
        TextView tv_introduce;
        ListView rcListView;
    }
}
