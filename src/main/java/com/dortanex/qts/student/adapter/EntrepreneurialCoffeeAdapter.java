/*
 * Binds entrepreneurial coffee entries to rows showing a photo, the contact, a "school  |  trade"
 * line and an introduction. The photo source is chosen per row. A full http: or https: URL loads
 * directly with corner radius 9. Any other non-empty value is appended to the host_url string
 * resource and loads with radius 5. A null or empty value loads the default avatar.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.CoffeeModel;

import java.util.List;

/**
 * 类的描述：创业咖啡的适配器
 */
public class EntrepreneurialCoffeeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CoffeeModel> coffeeList;

    /**
     * Takes the list first and the context second.
     */
    public EntrepreneurialCoffeeAdapter(List<CoffeeModel> list, Context context) {
        coffeeList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return coffeeList.size();
    }

    @Override
    public Object getItem(int position) {
        return coffeeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_coffee, null);
            viewHolder.headPortrait = convertView.findViewById(R.id.headPortrait);
            viewHolder.tv_contacts = convertView.findViewById(R.id.tv_contacts);
            viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
            viewHolder.tv_describe = convertView.findViewById(R.id.tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String photourl = coffeeList.get(position).getPhotourl();
        // For example, a value of "img/a.png" loads the host_url text followed by "img/a.png".
        if (photourl != null && !photourl.equals("")) {
            if (photourl.startsWith("http:") || photourl.startsWith("https:")) {
                RoundedCorners corners = new RoundedCorners(9);
                RequestOptions options = RequestOptions.bitmapTransform(corners);
                Glide.with(mContext).load(photourl)
                        .apply(options).into(viewHolder.headPortrait);
            } else {
                RoundedCorners corners = new RoundedCorners(5);
                RequestOptions options = RequestOptions.bitmapTransform(corners);
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + coffeeList.get(position).getPhotourl())
                        .apply(options).into(viewHolder.headPortrait);
            }
        } else {
            // Loading the avatar through Glide, rather than setting it on the view directly, also
            // replaces any request still pending on the recycled view.
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(viewHolder.headPortrait);
        }

        viewHolder.tv_contacts.setText(coffeeList.get(position).getContact());
        // The two fields are joined with two spaces on each side of the bar; string concatenation
        // renders a null school or trade as the text null.
        viewHolder.tv_type.setText(coffeeList.get(position).getSchool() + "  |  " + coffeeList.get(position).getTrade());
        viewHolder.tv_describe.setText(coffeeList.get(position).getIntroduce());

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation.
     */
    class ViewHolder {
        ImageView headPortrait;
        TextView tv_contacts;
        TextView tv_type;
        TextView tv_describe;
    }
}
