/*
 * Lists EmploymentModle article entries as rows with an optional head image, a title and a short
 * time, and opens HeadlineActivity for the tapped article. getView builds a fresh row on every
 * call instead of reusing convertView, so each row starts from the layout's defaults. The click
 * listener reads the list at tap time to fill the intent extras.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.HeadlineActivity;
import com.dortanex.qts.student.model.EmploymentModle;

import java.util.ArrayList;
import java.util.List;

public class TabNewsListAdapter extends BaseAdapter {

    /**
     * The empty list set here is replaced in the constructor; because the field is named List, the
     * constructor spells the type as java.util.List.
     */
    private List<EmploymentModle.ArrayBean.ArticlelistBean> List = new ArrayList<>();
    private Context mContext;

    public TabNewsListAdapter(Context mContext, java.util.List<EmploymentModle.ArrayBean.ArticlelistBean> list) {
        this.mContext = mContext;
        List = list;
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the widget attaches the returned view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list, parent, false);
        ImageView headImage = view.findViewById(R.id.imageHead);
        ImageView iv_play = view.findViewById(R.id.iv_play);
        TextView titleText = view.findViewById(R.id.titleText);
        TextView simpletimeText = view.findViewById(R.id.simpletimeText);
        LinearLayout ll_article = view.findViewById(R.id.ll_article);
        String defaultpicurl = List.get(position).getDefaultpicurl();
        // The literal "no", in any case, hides the head image; any other value must be non-null,
        // since startsWith is called on it next, and values not starting with "http" leave the
        // layout's default image.
        if ("no".equalsIgnoreCase(defaultpicurl)) {
            headImage.setVisibility(View.GONE);
        } else {
            if (defaultpicurl.startsWith("http") || defaultpicurl.startsWith("https")) {
                Common.showImgUrl(mContext, defaultpicurl, headImage);
            }
        }
        titleText.setText(List.get(position).getTitle());
        simpletimeText.setText(List.get(position).getSimpletime());
        ll_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HeadlineActivity.class);
                intent.putExtra("shareurl", List.get(position).getShareurl());
                intent.putExtra("shareTitle", List.get(position).getTitle());
                // The details extra carries the article's getZhaiyao() value.
                intent.putExtra("details", List.get(position).getZhaiyao());
                intent.putExtra("shareImg", List.get(position).getDefaultpicurl());
                mContext.startActivity(intent);
            }

        });

        return view;
    }
}
