/*
 * Shows a paged list of discredited companies fetched from discreditcompanylist.php through
 * Constant.getrecruit, which is passed the saved userName and a row offset. onCreate wires
 * pull-to-refresh (offset back to 0) and load-more (offset plus 20) to getList. The getList
 * callback clears the rows for offset 0, appends the rows from a successful response and tells
 * ListAdapter to redraw. refreshNum is the offset shared by both listeners and the callback, and
 * list holds the rows that the adapter reads.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 失信企业名单：企业名称、行业、失信原因、时间，每页 20 条（num 为偏移量）。
 */
public class S_DiscreditEnterpriseListActivity extends BaseActivity {
    private ListView listView;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Rows in display order. Only getList's response callback changes this list, and it follows
     * each change with notifyDataSetChanged.
     */
    private List<JSONObject> list = new ArrayList<>();
    private ListAdapter listAdapter;
    /**
     * Offset of the latest requested page (0, 20, 40 and so on); both listeners and the error
     * rollback update it.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        super.setMyActionTitle("失信企业名单", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discredit_enterprise);
        listView = findViewById(R.id.listView);
        noDataImage = findViewById(R.id.noDataImage);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at offset 0, and the response then clears the old rows
                // before adding the fresh ones.
                refreshNum = 0;
                getList(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request so the callback can compare it with its own num.
                refreshNum += 20;
                getList(refreshNum);
            }
        });
        getList(refreshNum);
    }

    private void getList(final int num) {
        Constant.getrecruit(this, "discreditcompanylist.php", QtsApplication.basicPreferences.getString("userName", ""),
                String.valueOf(num), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        swipeRefreshView.setLoading(false);
                        // Undoes the advance of a failed load-more so the next pull retries the
                        // same page. At 40, a failure sets it back to 20, and the next load-more
                        // asks for 40 again. The equality check leaves it alone if a later refresh
                        // or load-more has already changed it, and offset 0 is never rolled back.
                        if (num != 0 && num == refreshNum) {
                            refreshNum -= 20;
                        }
                        Toast.makeText(S_DiscreditEnterpriseListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        swipeRefreshView.setLoading(false);
                        // An empty body stops the spinners but leaves the rows and the no-data
                        // image as they were.
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject object = JSON.parseObject(response);
                        // Cleared before flag is checked, so a failed first page empties the list
                        // and shows the no-data image.
                        if (num == 0) {
                            list.clear();
                        }
                        if ("success".equalsIgnoreCase(object.getString("flag"))) {
                            JSONArray array = JSON.parseArray(object.getString("array"));
                            for (int i = 0; i < array.size(); i++) {
                                list.add(array.getJSONObject(i));
                            }
                        } else if (num != 0) {
                            Toast.makeText(S_DiscreditEnterpriseListActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                        noDataImage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        listAdapter.notifyDataSetChanged();
                    }
                });
    }

    class ListAdapter extends BaseAdapter {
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
            // Rows are recycled, so all four fields are set on every call; otherwise a reused view
            // would keep another company's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(S_DiscreditEnterpriseListActivity.this).inflate(R.layout.adapter_discredit_enterprise, parent, false);
            }
            JSONObject row = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.getString("truename"));
            ((TextView) convertView.findViewById(R.id.tv_trade)).setText(row.getString("trade"));
            ((TextView) convertView.findViewById(R.id.tv_reason)).setText("失信原因：" + row.getString("reason"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(row.getString("updatetime"));
            return convertView;
        }
    }
}
