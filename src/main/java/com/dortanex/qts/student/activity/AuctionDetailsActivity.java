/*
 * Shows the details of one auction listing, pages in the bids placed on it, and lets the viewer
 * act on it according to their account type. Opening the screen requests offset 0, which fills the
 * header views and builds a fresh adapter over the bid list. Pull-to-refresh repeats that first
 * request, and load-more asks for the next 20 rows at a time and appends them to the same list.
 * Fields filled from the latest response (price, listing id, student uid, name, photo, note,
 * status) feed the bid dialog and the resume page. A successful bid reloads the first page.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.AuctionDetailsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AuctionDetailsModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.student.webview.S_WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Header views, the bid list and the paging offset live in fields shared by the request callback,
 * the dialogs and the click handlers.
 */
public class AuctionDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private AuctionDetailsAdapter detailsAdapter;
    private ListView listView;
    /**
     * Backs the adapter. It is replaced on each first-page load and appended to by later pages;
     * onItemClick also reads it, offset by the header row.
     */
    private List<AuctionDetailsModel> list;
    private AuctionDetailsModel auctionDetailsModel;
    private ImageView sd_image;//头像
    private TextView tv_name;//标题
    private TextView tv_hits;//浏览次数
    private TextView tv_school;//交付方 （类别）
    private TextView tv_introduce;//商品标签
    private TextView tv_price;//一口价
    private TextView tv_expectedValue;//当前出价
    private TextView tv_endTime;//截拍时间
    private TextView tv_tips;
    private TextView tv_segmentingLine;//分割线
    private TextView tv_cancelTheAuction;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the most recent page requested: 0 for the first page, then 20, 40 and so on. A
     * failed load-more moves it back one step.
     */
    private int refreshNum = 0;

    /**
     * Filled from the most recent successful detail response. Until then they keep these defaults,
     * so the bid dialog opened early would show "0".
     */
    private String uname="",pmId="",price="0",photoUrl="",note="";
    private String uid="";//接收uid
    /**
     * Stays empty until a response supplies it. An empty status is what lets an enterprise account
     * see the bid button.
     */
    private String status = "";
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout back, LinearLayout more) {
        // Only the back area of the base title bar is hidden; the layout's own R.id.back view is
        // wired in initWidget instead.
        super.setMyActionTitle(actionTitle, back, more);/*  隐藏顶部  */
        back.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_details);
        // initWidget must run first, because pullData's callbacks write into the views it looks
        // up.
        initWidget();
        initEvent();
    }

    private void initWidget() {
        // The header is inflated with no parent. addHeaderView makes it row 0 of the ListView, so
        // every bid sits one position below its list index.
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_auction_details_head, null);
        sd_image = (ImageView) layout.findViewById(R.id.sd_image);
        tv_name =  (TextView) layout.findViewById(R.id.tv_name);
        tv_hits =  (TextView) layout.findViewById(R.id.tv_hits);
        tv_school =  (TextView) layout.findViewById(R.id.tv_school);
        tv_introduce =  (TextView) layout.findViewById(R.id.tv_introduce);
        tv_price =  (TextView) layout.findViewById(R.id.tv_price);
        tv_expectedValue =  (TextView) layout.findViewById(R.id.tv_expectedValue);
        tv_endTime =  (TextView) layout.findViewById(R.id.tv_endTime);
        tv_tips =  (TextView) layout.findViewById(R.id.tv_tips);
        tv_segmentingLine = (TextView) layout.findViewById(R.id.tv_segmentingLine);
        listView =  (ListView) findViewById(R.id.listView);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        // The header is added here, before pullData's callback sets any adapter.
        listView.addHeaderView(layout);
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(this);
        // These clicks reach this class's onClick override, which calls the base handler first.
        findViewById(R.id.back).setOnClickListener(this);
        tv_cancelTheAuction = (TextView) findViewById(R.id.tv_cancelTheAuction);
        tv_cancelTheAuction.setOnClickListener(this);
        findViewById(R.id.tv_resumePreview).setOnClickListener(this);//查看简历
    }

    private void initEvent() {
        // Loads the first page; its response also fills the header and decides which action button
        // is shown.
        pullData(0);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);//下拉刷新的圆圈背景色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response rebuild the header, the list and the adapter,
                // so old rows are dropped.
                refreshNum = 0;
                pullData(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Steps forward by one page of 20 rows. For example, 20 becomes 40, and onError
                // sets it back to 20 if that request fails.
                refreshNum+=20;
                pullData(refreshNum);
            }
        });
    }

    /**
     * Fills the header views and picks the action button.
     */
    private void initData(String photoUrl, String title, String hits, String school, String label, String price, String priceOne, String time, String auction) {
        // The image path from the server is relative, so the host_url string resource is put in
        // front of it. The image is drawn with corners rounded by 9.
        Glide.with(this).load(getResources().getString(R.string.host_url) + photoUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(9))).into(sd_image);

        tv_name.setText(title);
        tv_hits.setText(hits);
        tv_school.setText(school);
        tv_introduce.setText(label);
        tv_price.setText("￥" + price);
        tv_expectedValue.setText("￥" + priceOne);
        tv_endTime.setText(time);

        /* 非"全部"列表的学生用户--> 取消上架   拍卖状态为空的企业用户--> 参与揽贤  */
        if (!"all".equalsIgnoreCase(getIntent().getStringExtra("type")) && "student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
            tv_cancelTheAuction.setVisibility(View.VISIBLE);
            tv_cancelTheAuction.setText("取消上架");
        } else if ("".equalsIgnoreCase(status) && "enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
            tv_cancelTheAuction.setVisibility(View.VISIBLE);
            tv_cancelTheAuction.setText("参与揽贤");
        }
    }

    /**
     * 获取拍卖详情数据
     */
    private void pullData(int startNum) {
        // Sends the listing id from the launching intent and the row offset as text. Both
        // callbacks turn off the refresh spinner.
        Constant.pullData(this, "myauction.php", getIntent().getStringExtra("id"), String.valueOf(startNum), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                swipeRefreshView.setRefreshing(false);
                // Only a failed load-more moves the offset back. For example, a failed request for
                // startNum 40 sets refreshNum to 20, so the next load-more asks for 40 again. A
                // failed first page leaves it at 0.
                if (startNum > 0) {
                    refreshNum = startNum - 20;
                }
                Toast.makeText(AuctionDetailsActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                swipeRefreshView.setRefreshing(false);
                // An empty body, or a flag other than "success", leaves the screen as it was, with
                // no message.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // The listing arrives as a JSON string under "array" and is parsed a
                        // second time.
                        JSONObject object = JSON.parseObject(jsonObject.getString("array"));
                        photoUrl = object.getString("photoUrl");//头像
                        String label = object.getString("introduce");//商品标签
                        uname = object.getString("uname");
                        String school = object.getString("school");//交付方
                        uid = object.getString("uid");// 获取学生的uid
                        String userid = object.getString("userid");
                        String counts = object.getString("counts");
                        pmId = object.getString("id");//id
                        String title = object.getString("tags");
                        // Kept in a field because showInputDialog uses it as the starting bid.
                        price = object.getString("price");//一口价
                        String priceOne = object.getString("price_one");//当前出价
                        String state = object.getString("state");

                        String time = object.getString("changetime");//时间
                        note = object.getString("note");//自我描述
                        String hits = object.getString("hits");//浏览量
                        // This must be set before initData runs below, because the button choice
                        // reads it.
                        status = object.getString("status");//拍卖状态
                        String objId = object.getString("objid");
                        String updatetime = object.getString("updatetime");

                        String auction = object.getString("auction_clist");//竞拍列表数据

                        // Only the first page resets the header and builds a new list and adapter.
                        // Later pages append to the list created here, so load-more depends on a
                        // first page having succeeded.
                        if (startNum == 0) {
                            initData(photoUrl, uname, hits, school, label, price, priceOne, time, auction);

                            list = new ArrayList<>();
                            detailsAdapter = new AuctionDetailsAdapter(list, getIntent().getStringExtra("type"), pmId, status, AuctionDetailsActivity.this);
                            listView.setAdapter(detailsAdapter);
                        }
                        // A missing auction_clist means there are no more rows. On the first page
                        // the tips view replaces the divider; on later pages the user gets a "no
                        // more data" toast.
                        if (auction != null) {
                            tv_tips.setVisibility(View.GONE);
                            tv_segmentingLine.setVisibility(View.VISIBLE);
                            /* 竞拍列表  */
                            JSONArray jsonArray = JSON.parseArray(auction);
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject object1 = jsonArray.getJSONObject(j);
                                auctionDetailsModel = new AuctionDetailsModel();
                                auctionDetailsModel.setComid(object1.getString("comid"));
                                auctionDetailsModel.setIscj(object1.getString("iscj"));
                                auctionDetailsModel.setPrice_c(object1.getString("price_c"));
                                auctionDetailsModel.setNote(object1.getString("note"));
                                auctionDetailsModel.setUpdatetime(object1.getString("updatetime"));
                                auctionDetailsModel.setComlogo(object1.getString("comlogo"));
                                auctionDetailsModel.setCname(object1.getString("cname"));
                                auctionDetailsModel.setCompanyid(object1.getString("companyid"));
                                list.add(auctionDetailsModel);
                            }
                            // Redraws the list after the whole page has been appended, not once
                            // per row.
                            detailsAdapter.notifyDataSetInvalidated();
                        } else {
                            detailsAdapter.notifyDataSetInvalidated();//刷新adapter
                            if (startNum == 0) {
                                tv_segmentingLine.setVisibility(View.GONE);
                                tv_tips.setVisibility(View.VISIBLE);
                            } else {
                                //没有更多数据了
                                Toast.makeText(AuctionDetailsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

        });
    }


    /**
     * 竞拍
     */
    private void pushAuction(String pmId, String cjprice, String note) {
        // Sends the bid as an "add" action for this listing, with the remark and the signed-in
        // user name from preferences.
        Constant.pushAuction(this, "auction_csave.php", pmId, "add", note, cjprice, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AuctionDetailsActivity.this, "出价失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("tag====", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The server's description is shown whether or not the bid succeeded.
                    Toast.makeText(AuctionDetailsActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Reloading from offset 0 rebuilds the header and the bid list, so the new
                        // bid and the updated current price appear.
                        pullData(0);
                    }
                }
            }
        });
    }

    /**
     * Packs the page data into extras and starts the given web activity. The page address is url
     * and id joined with no separator, for example a companyuserinfo.php?uid= address followed by
     * a company id.
     */
    private void openWeb(Context context, Class<?> cla, String title, String shareTitle, String imgUrl, String details, String url, String id, String integralType) {
        Intent intent = new Intent(context, cla);
        Bundle bundle = new Bundle();
        bundle.putString("actionTitle", title);
        bundle.putString("webUrl", url + id);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareImg", imgUrl);
        bundle.putString("id", id);
        bundle.putString("details", details);
        bundle.putString("integralType", integralType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * 获取企业信息，判断能否查看学生简历
     */
    private void getEnterInfo(){
        // Asks the server, using the signed-in user name, whether this company may view resumes. A
        // "yes" pmhpower opens the student's resume, and a "no" shows the server's pmhdsc text.
        // Any other value, a failed flag or a network error does nothing.
        Constant.pullDetailed(this, "companyusercenter.php",QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    //success
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        JSONObject object = JSON.parseObject(jsonObject.getString("array"));
                        String pmhpower = object.getString("pmhpower");
                        String pmhdsc = object.getString("pmhdsc");

                        if("yes".equalsIgnoreCase(pmhpower)){
                            // Name, photo, note and uid come from the latest detail response, so
                            // the resume shown is that of the listing's student.
                            openWeb(AuctionDetailsActivity.this, S_WebViewActivity.class, "我的简历", uname+"的简历", photoUrl, note, getResources().getString(R.string.resume), uid, "");
                        }else if("no".equalsIgnoreCase(pmhpower)){
                            Toast.makeText(AuctionDetailsActivity.this,pmhdsc,Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the ids below are specific to this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_cancelTheAuction:
                //取消上架 --- 学生账号
                if ("取消上架".equalsIgnoreCase(tv_cancelTheAuction.getText().toString())) {
                    showDialog();
                    //揽贤 --- 企业账号
                } else if ("参与揽贤".equalsIgnoreCase(tv_cancelTheAuction.getText().toString())) {
                    showInputDialog();
                }
                break;
            case R.id.tv_resumePreview:
                //查看简历
                if ("enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
                    getEnterInfo();
                } else {
                    Toast.makeText(this, "非企业用户不能查看简历", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * 竞拍 出价
     */
        private void showInputDialog () {
            // Builds the bid dialog, pre-filled with the listing's fixed price from the last
            // detail response.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.input_layout_auction, null);
            final ImageView reduceIcon = (ImageView) dialogView.findViewById(R.id.iv_reduce);
            final ImageView addIcon = (ImageView) dialogView.findViewById(R.id.iv_add);
            final EditText et_price = (EditText) dialogView.findViewById(R.id.et_price);
            final EditText et_remarks = (EditText) dialogView.findViewById(R.id.et_remarks);
            et_price.setText(price);
            // Moves the cursor to the end of the pre-filled text so typing continues the number.
            et_price.setSelection(et_price.getText().length());
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("参与揽贤");
            dialog.setView(dialogView);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "出价", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Sends the box text exactly as typed, with the remark, for the listing id
                    // from the last detail response.
                    pushAuction(pmId, et_price.getText().toString(), et_remarks.getText().toString());
                    dialogInterface.dismiss();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();

            reduceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons change the price in steps of 1000, reading the box through
                    // parsePrice, which treats unreadable text as 0. For example, 5000 becomes 4000
                    // here or 6000 with the add button.
                    if (parsePrice(et_price.getText().toString()) > 0) {
                        // The subtraction runs before the string concatenation, so "5000" becomes
                        // the text "4000" rather than a joined string.
                        et_price.setText(parsePrice(et_price.getText().toString()) - 1000 + "");
                        // Setting new text would move the cursor; this puts it back at the end.
                        et_price.setSelection(et_price.getText().length());
                    }
                }
            });

            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fractions are cut off before adding. For example, "2500.75" is read as 2500
                    // and becomes "3500".
                    et_price.setText(parsePrice(et_price.getText().toString()) + 1000 + "");
                    et_price.setSelection(et_price.getText().length());
                }
            });
        }

    /**
     * Parses the text as a double and truncates toward zero, so "12.9" gives 12 and "-3.5" gives
     * -3. Text that is not a number gives 0. Values beyond the int range clamp under Java's cast
     * rules, so "1e12" gives 2147483647.
     */
    private int parsePrice(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 取消拍卖提示框
     */
    private void showDialog() {
        // Asks the student to confirm cancelling the listing, and warns that they cannot apply
        // again within three months.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("温馨提示");
        dialog.setMessage("取消上架后3个月内不能再次申请，要继续吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes before CancelAuctionActivity starts. The intent carries no
                // extras, so the listing id is not passed to that screen.
                dialogInterface.dismiss();
                startActivity(new Intent(AuctionDetailsActivity.this, CancelAuctionActivity.class));
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the header, which has no bid behind it. Other positions map to list index
        // position − 1, so position 3 opens the bid at index 2.
        if (position > 0) {
            String title = list.get(position - 1).getCname();
            String imgUrl = list.get(position - 1).getComlogo();
            String url = getResources().getString(R.string.host_url);
            // Opens the bidding company's detail page, titled with the company name and shared
            // with its logo.
            openWeb(AuctionDetailsActivity.this, QuickWebActivity.class, "企业详情", title, imgUrl, "", url + "companyuserinfo.php?uid=", list.get(position - 1).getCompanyid(), "");
        }
    }
}
