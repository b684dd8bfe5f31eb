/*
 * Lists the bids on one auction in a ListView and lets the viewing user accept a bid. getView
 * binds each AuctionDetailsModel row through a cached ViewHolder and loads the bidder's logo with
 * Glide. It chooses whether the deal button shows, and how it looks, from the adapter-wide type
 * and status, the stored userType preference and the row's iscj value. Tapping the button calls
 * pushSaleAuction, which sends the bidder's comid, the auction id given to the constructor and the
 * stored userName through Constant.pushSaleAuction. A "success" flag in the reply finishes the
 * hosting Activity.
 */
package com.dortanex.qts.student.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AuctionDetailsModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AuctionDetailsAdapter extends BaseAdapter {
    /**
     * List-wide mode: "all", in any letter case, hides the deal button on every row.
     */
    private String type;
    /**
     * Auction id sent with every deal request; it is not a row id.
     */
    private String id;
    /**
     * Auction status that sets the deal button's state for every row in getView.
     */
    private String status;
    private List<AuctionDetailsModel> list;
    /**
     * An Activity is held rather than a plain Context because a successful deal calls finish() on
     * it; it is also used for Glide and for resources.
     */
    private Activity mContext;

    public AuctionDetailsAdapter(List<AuctionDetailsModel> list, String type, String id, String status, Activity mContext) {
        this.list = list;
        this.type = type;
        this.id = id;
        this.status = status;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are inflated and looked up only when no recycled view is offered; otherwise the
        // ViewHolder stored in the view's tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_auction_details, viewGroup, false);
            holder.userHeadImg = (ImageView) view.findViewById(R.id.userHeadImg);
            holder.tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_deal = (TextView) view.findViewById(R.id.tv_deal);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null or empty logo shows the default avatar, so a recycled row does not keep the
        // previous row's image.
        String comlogo = list.get(i).getComlogo();
        if (comlogo != null && !comlogo.equals("")) {
            // An http: or https: prefix marks a full URL; any other value is a path joined to the
            // host_url string resource, e.g. "img/a.png" becomes host_url followed by "img/a.png".
            if (comlogo.startsWith("http:") || comlogo.startsWith("https:")) {
                //完整地址直接加载
                Glide.with(mContext).load(comlogo)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(9)))
                        .into(holder.userHeadImg);
            } else {
                //相对路径拼接服务器地址
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + comlogo)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(9)))
                        .into(holder.userHeadImg);
            }
        } else {
            // Clearing the Glide target first stops a pending load from a recycled row from
            // replacing the default avatar.
            Glide.with(mContext).clear(holder.userHeadImg);
            holder.userHeadImg.setImageResource(R.mipmap.ic_avatar);
        }
        holder.tv_companyName.setText(list.get(i).getCname());//公司名
        holder.tv_price.setText("￥" + list.get(i).getPrice_c());//价格
        holder.tv_remarks.setText("备注：" + list.get(i).getNote());
        holder.tv_time.setText(list.get(i).getUpdatetime());
        //全部||企业端不显示
        if ("all".equalsIgnoreCase(type)
                || ("enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", "")))) {
            holder.tv_deal.setVisibility(View.GONE);
        } else {
            // These defaults are set before the switch, so a status matching none of "", "cancel",
            // "end" or "yes" keeps a visible blue "成交" button, and a recycled row loses its
            // earlier state.
            holder.tv_deal.setVisibility(View.VISIBLE);//成交
            holder.tv_deal.setText("成交");
            holder.tv_deal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_circularbutton4));
            //竞价状态
            switch (status) {
                case "":
                    holder.tv_deal.setVisibility(View.VISIBLE);//成交
                    holder.tv_deal.setText("成交");
                    holder.tv_deal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_circularbutton4));
                    break;
                case "cancel"://取消
                    holder.tv_deal.setVisibility(View.GONE);//成交
                    break;
                case "end"://结束
                    holder.tv_deal.setVisibility(View.GONE);//成交
                    break;
                case "yes":
                    //是否为中标者
                    String iscj = list.get(i).getIscj();//iscj = yes 已成交
                    // A null iscj is treated as empty. Only "yes" shows the
                    // red "已成交" label, and any other value hides the button.
                    switch (iscj == null ? "" : iscj) {
                        case "yes":
                            holder.tv_deal.setText("已成交");
                            holder.tv_deal.setVisibility(View.VISIBLE);//成交
                            holder.tv_deal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_circularbutton4));
                            break;
                        default:
                            holder.tv_deal.setVisibility(View.GONE);//成交
                            break;
                    }
                    break;
            }
        }
        // The listener is set again on every bind so that the captured position and holder match
        // the row now shown; it is attached even when the button is hidden.
        holder.tv_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //成交
                pushSaleAuction(holder.tv_deal, list.get(i).getComid(), id);
            }
        });

        return view;
    }

    /**
     * 成交
     *
     * @param tv_deal
     * @param comId
     * @param auctionId
     */
    private void pushSaleAuction(TextView tv_deal, String comId, String auctionId) {
        // Posts the action "ok" with the bidder comId and auctionId to auctionsave.php, together
        // with the stored userName; the JSON reply's description is shown as a toast and its flag
        // decides success.
        Constant.pushSaleAuction(mContext, "auctionsave.php", "ok", comId, auctionId, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored; otherwise the button is made clickable again before
                // the reply is parsed.
                if (!response.isEmpty()) {
                    //设置可点击
                    tv_deal.setClickable(true);
                    Log.e("tag====", response);
                    JSONObject object = JSON.parseObject(response);
                    String description = object.getString("description");
                    Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                    // Only a "success" flag, in any letter case, closes the Activity and turns the
                    // button into a red "已成交" label that no longer takes clicks.
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        mContext.finish();
                        tv_deal.setText("已成交");
                        //设置不能点击
                        tv_deal.setClickable(false);
                        tv_deal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_circularbutton4));
                    }
                }
            }
        });
    }

    /**
     * Holds the row views that are looked up once at inflate time and kept in the row's tag.
     */
    class ViewHolder {
        ImageView userHeadImg;
        TextView tv_companyName;
        TextView tv_price;
        TextView tv_remarks;
        TextView tv_time;
        TextView tv_deal;
    }
}
