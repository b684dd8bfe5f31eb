/*
 * Binds home-page feed entries from HomePageNewsListModel into rows of adapter_homepage. Each row
 * holds two alternative layouts, and getView picks which parts are visible from the entry's type.
 * An "advert" row shows the large image inside ll_clubOne. An "act" row shows ll_clubTwo alone
 * when it has exactly one picture and an association name, and otherwise ll_clubOne with a grid of
 * its pictures. The photo and the association icon load through Glide with shared options. Texts
 * go into both layouts, and each bind gives the grid a new VocationalCircleImageListAdapter over
 * the entry's pictures.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.HomePageNewsListModel;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Shared by reference with the caller; every method reads it by position.
     */
    private List<HomePageNewsListModel> ImageString;

    public HomePageAdapter(Context context, List<HomePageNewsListModel> list) {
        mcontext = context;
        ImageString = list;

    }

    @Override
    public int getCount() {
        return ImageString.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageString.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in as ids, so they change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_homepage, null);
            viewHolder = new ViewHolder();


            viewHolder.ll_clubOne = (LinearLayout) convertView.findViewById(R.id.ll_clubOne);
            viewHolder.ll_clubTwo = (LinearLayout) convertView.findViewById(R.id.ll_clubTwo);
            viewHolder.draweeView =   (ImageView) convertView.findViewById(R.id.my_image_view);
            viewHolder.draweeView2 = (ImageView) convertView.findViewById(R.id.my_image_view2);
            viewHolder.sv_clubLogo = (ImageView) convertView.findViewById(R.id.sv_clubLogo);
            viewHolder.bigTitleText = (TextView) convertView.findViewById(R.id.bigTitleText);
            viewHolder.smallTitleText = (TextView) convertView.findViewById(R.id.smallTitleText);
            viewHolder.bigTitleText2 = (TextView) convertView.findViewById(R.id.bigTitleText2);
            viewHolder.smallTitleText2 = (TextView) convertView.findViewById(R.id.smallTitleText2);
            viewHolder.tv_clubName = (TextView) convertView.findViewById(R.id.tv_clubName);
            viewHolder.gridview = (GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 按类型切换广告与活动的布局
        switch (ImageString.get(position).getType()){
            case "advert":
                viewHolder.gridview.setVisibility(View.GONE);
                viewHolder.draweeView.setVisibility(View.VISIBLE);
                viewHolder.ll_clubOne.setVisibility(View.VISIBLE);
                viewHolder.ll_clubTwo.setVisibility(View.GONE);
                break;
            case "act":
                if ("advert".equalsIgnoreCase(ImageString.get(position).getType())) {
                }else{
                    //只有一张活动图片且有社团名称
                    if(ImageString.get(position).getPic_array().size() ==1 &&  (ImageString.get(position).getAssoc_name() != null && !ImageString.get(position).getAssoc_name().isEmpty() ))
                    {
                        viewHolder.ll_clubTwo.setVisibility(View.VISIBLE);
                        viewHolder.gridview.setVisibility(View.GONE);
                        viewHolder.ll_clubOne.setVisibility(View.GONE);
                        viewHolder.draweeView.setVisibility(View.GONE);
                    }else {
                        // Reached when the entry has zero or several pictures, or one picture with
                        // a null or empty association name: the grid carries the pictures and the
                        // large image is hidden.
                        viewHolder.ll_clubOne.setVisibility(View.VISIBLE);
                        viewHolder.gridview.setVisibility(View.VISIBLE);
                        viewHolder.ll_clubTwo.setVisibility(View.GONE);
                        viewHolder.draweeView.setVisibility(View.GONE);
                    }
                }
                break;
        }

        // Built once per bind and shared by all photo and logo loads: 6-pixel rounded corners,
        // with the decoded size overridden to 300 by 300 pixels.
        RequestOptions options =  RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300,300);

        String imgUrl = ImageString.get(position).getPhotoUrl();
        if(imgUrl != null && !imgUrl.equals("")){
            if(imgUrl.startsWith("https:") || imgUrl.startsWith("http:")){
                // The same photo goes into both image views, so it is in place whichever layout
                // the switch made visible.
                Glide.with(mcontext).
                        load(imgUrl).
                        apply(options).
                        into(viewHolder.draweeView);
                Glide.with(mcontext).
                        load(imgUrl).
                        apply(options).
                        into(viewHolder.draweeView2);
            }else{

                // Relative paths are prefixed with host_url and parsed as a Uri, so "pic/1.jpg"
                // becomes host_url followed directly by "pic/1.jpg".
                Uri uri = Uri.parse(mcontext.getResources().getString(R.string.host_url) + ImageString.get(position).getPhotoUrl());
                Glide.with(mcontext).
                        load(uri).
                        apply(options).
                        into(viewHolder.draweeView);
                Glide.with(mcontext).
                        load(uri).
                        apply(options).
                        into(viewHolder.draweeView2);
            }
        }else{
            // Clearing cancels pending Glide loads for these reused views, and the null drawable
            // removes any image left behind, so a row without a photo shows none.
            Glide.with(mcontext).clear(viewHolder.draweeView);
            Glide.with(mcontext).clear(viewHolder.draweeView2);
            viewHolder.draweeView.setImageDrawable(null);
            viewHolder.draweeView2.setImageDrawable(null);
        }
        String assocIcon = ImageString.get(position).getAssoc_icon();
        // A null or empty icon clears the logo, so a recycled row shows no other association's
        // logo.
        if(assocIcon != null && !assocIcon.equals("")){
            if(assocIcon.startsWith("https:") || assocIcon.startsWith("http:")){
                Glide.with(mcontext).
                        load(assocIcon).
                        apply(options).
                        into(viewHolder.sv_clubLogo);
            }else{
                Uri uri = Uri.parse(mcontext.getResources().getString(R.string.host_url) + ImageString.get(position).getAssoc_icon());
                Glide.with(mcontext).
                        load(uri).
                        apply(options).
                        into(viewHolder.sv_clubLogo);
            }
        }else{
            Glide.with(mcontext).clear(viewHolder.sv_clubLogo);
            viewHolder.sv_clubLogo.setImageDrawable(null);
        }

        // Title and introduction are written into both layouts' views, so switching visibility
        // needs no extra binding.
        viewHolder.bigTitleText.setText(ImageString.get(position).getTitle());
        viewHolder.smallTitleText.setText(ImageString.get(position).getIntroduce());
        viewHolder.bigTitleText2.setText(ImageString.get(position).getTitle());
        viewHolder.smallTitleText2.setText(ImageString.get(position).getIntroduce());

        viewHolder.tv_clubName.setText(ImageString.get(position).getAssoc_name());
        // A fresh grid adapter is made on every bind, including rows where the grid is hidden, so
        // the grid always reflects this entry's pictures.
        VocationalCircleImageListAdapter adapter =
                new VocationalCircleImageListAdapter(mcontext,ImageString.get(position).getPic_array());
        viewHolder.gridview.setAdapter(adapter);
        //不可点击
        viewHolder.gridview.setClickable(false);
        // Marked unclickable, unpressed and disabled, so the grid and its cells take no presses of
        // their own.
        viewHolder.gridview.setPressed(false);
        viewHolder.gridview.setEnabled(false);
        return convertView;
    }

    /**
     * Caches the views of both layouts; draweeView and draweeView2 always receive the same photo.
     */
    class ViewHolder {
        ImageView draweeView;
        //社团logo
        ImageView sv_clubLogo;

        LinearLayout ll_clubOne, ll_clubTwo;

        TextView bigTitleText, smallTitleText, bigTitleText2, smallTitleText2, tv_clubName;

        GridView gridview;
        ImageView draweeView2;//第二个image
    }


}
