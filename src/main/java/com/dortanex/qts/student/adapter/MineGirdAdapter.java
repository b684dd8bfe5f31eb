/*
 * Builds a fixed grid menu of twelve entries in the constructor, each entry a title with an icon,
 * and inflates a fresh cell for each position. The real-name verification entry gets a status
 * suffix chosen from the renameauth argument.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanex.qts.R;

import java.util.ArrayList;
import java.util.List;

public class MineGirdAdapter extends BaseAdapter {

    private Context context;
    /**
     * Menu items in display order, filled once in the constructor and not changed afterwards by
     * this class.
     */
    private List<MineGirdAdapter.Items> list;
    private String renameauth;

    public MineGirdAdapter(Context context, String renameauth) {
        this.context = context;
        this.renameauth = renameauth;
        String renameStatus="";
        // Matching ignores case: "yes" gives 已实名, "yn" gives 待审核 and "no" gives 未通过. Null or any
        // other value leaves the suffix empty, because equalsIgnoreCase returns false for null.
        if ("yes".equalsIgnoreCase(renameauth)){
            renameStatus="（已实名）";
        }else if ("yn".equalsIgnoreCase(renameauth)){
            renameStatus="（待审核）";
        }else if ("no".equalsIgnoreCase(renameauth)){
            renameStatus="（未通过）";
        }

        // Positions follow this add order, so position 0 is 兼职报名记录 and position 7 is 实名认证 with its
        // suffix.
        list = new ArrayList<>();
        list.add(new MineGirdAdapter.Items("兼职报名记录", R.mipmap.ic_ptimerecord));
        list.add(new MineGirdAdapter.Items("工作投递记录", R.mipmap.ic_job_delivery));
        list.add(new MineGirdAdapter.Items("赞助申请记录", R.mipmap.ic_sponsor));
        list.add(new MineGirdAdapter.Items("每日签到", R.mipmap.ic_sign));
        list.add(new MineGirdAdapter.Items("我的活动", R.mipmap.ic_campaign));
        list.add(new MineGirdAdapter.Items("我的收藏", R.mipmap.ic_collection));
        list.add(new MineGirdAdapter.Items("关注的导师", R.mipmap.ic_con_mentors));
        list.add(new MineGirdAdapter.Items("实名认证"+renameStatus, R.mipmap.ic_authentication));
        list.add(new MineGirdAdapter.Items("系统通知", R.mipmap.ic_system_message));
        list.add(new MineGirdAdapter.Items("我的社团", R.mipmap.ic_club_approval));
        list.add(new MineGirdAdapter.Items("我的学分", R.mipmap.ic_club_join));
        list.add(new MineGirdAdapter.Items("我的证书", R.mipmap.ic_my_certificate));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_minegrid, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ImageView images = (ImageView) view.findViewById(R.id.images);
        titles.setText(list.get(position).title);
        images.setImageResource(list.get(position).images);
        return view;
    }

    /**
     * One menu entry: a display title and the icon's drawable resource id, which getView passes to
     * setImageResource.
     */
    class Items {
        String title;
        int images;

        public Items(String title, int images) {
            this.title = title;
            this.images = images;
        }
    }
}
