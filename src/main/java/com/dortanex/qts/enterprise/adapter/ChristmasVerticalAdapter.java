/*
 * RecyclerView adapter that renders ResumeModel entries as résumé cards: a round Fresco avatar,
 * name, gender icon, school, a job label line and an introduction. Each holder looks up its views
 * once, and onBindViewHolder refills them for each position from the shared list.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.model.ResumeModel;

import java.util.List;

public class ChristmasVerticalAdapter extends RecyclerView.Adapter<ChristmasVerticalAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read it live, so the owner must notify the
     * adapter after changing it.
     */
    private List<ResumeModel> resumeList;
    private Context mContext;

    public ChristmasVerticalAdapter(List<ResumeModel> resumeList, Context mContext) {
        this.resumeList = resumeList;
        this.mContext = mContext;
    }

    //具体的数据展示的ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView images;
        ImageView iv_sex;
        TextView tv_name, tv_school, tv_label,tv_introduce;

        public ViewHolder(View view) {
            super(view);
            images = (SimpleDraweeView) view.findViewById(R.id.images);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_school = (TextView) view.findViewById(R.id.tv_school);
            tv_label = (TextView) view.findViewById(R.id.tv_label);
            tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the card gets the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_resume, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResumeModel resume = resumeList.get(position);
        Log.e("christmas", resume.getTruename());
        // Rounding is set again on every bind, and setRoundAsCircle overrides the 5-pixel corner
        // radius, so the avatar is drawn as a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(R.color.withdrawal_green, 0.0f);
        roundingParams.setRoundAsCircle(true);
        holder.images.getHierarchy().setRoundingParams(roundingParams);
        // The photo path is always treated as relative to host_url; the placeholder set next shows
        // until the image arrives.
        holder.images.setImageURI(Uri.parse(mContext.getResources().getString(R.string.host_url) + resume.getPhotoUrl()));
        // 男 (male) selects the male placeholder and icon; any other value, including null, selects
        // the female ones.
        holder.images.getHierarchy().setPlaceholderImage("男".equalsIgnoreCase(resume.getUsersex()) ? R.mipmap.ic_avatar : R.mipmap.ic_girl);

        //创建控件赋值
        holder.tv_name.setText(resume.getTruename());
        holder.iv_sex.setImageResource("男".equalsIgnoreCase(resume.getUsersex()) ? R.mipmap.ic_male : R.mipmap.ic_female);
        holder.tv_school.setText(resume.getSchool());
        // This text is always replaced below. tv_label ends as expect_post alone when job_demand
        // is empty; otherwise job_demand A and expect_post B give A  |  B. getJob_demand must be
        // non-null, since isEmpty is called on it.
        holder.tv_label.setText(resume.getPersonal_tags());
        if (resume.getJob_demand().isEmpty()) {
            holder.tv_label.setText(resume.getExpect_post());
        } else {
            holder.tv_label.setText(resume.getJob_demand() + "  |  " + resume.getExpect_post());
        }
        holder.tv_introduce.setText(resume.getIntroduce());
    }

    @Override
    public int getItemCount() {
        return resumeList.size();
    }
}
