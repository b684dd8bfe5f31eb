/*
 * Shows a paged list of articles for the class ID passed in the fragment arguments, with pull-down
 * refresh and pull-up load-more. newInstance stores the ID under TABLAYOUT, onAttach copies it
 * into classIDs, and onActivityCreated asks for the first page. Refresh resets indexPage to 0 and
 * reloads, while load-more advances indexPage and appends. getNewsLocalData parses each reply into
 * ArticlelistBean rows added to listArticleNews, and disposeRequestData creates or notifies the
 * adapter that shares that list and switches load-more off when it holds few rows. isLoadMore
 * records which gesture started the current request, so the callbacks know which indicator to
 * close and whether to undo the page step.
 */
package com.dortanex.qts.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.adapter.TabNewsListAdapter;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.EmploymentModle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TabFragment extends Fragment {

    /**
     * Kept across view recreation, so the inflated layout keeps its listeners, adapter and loaded
     * rows.
     */
    private View mContentView;
    private Context mContext;
    /**
     * Zero-based page number sent to the server: raised before a load-more request and lowered
     * again if that request fails.
     */
    private int indexPage = 0;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * The adapter holds this same list object, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<EmploymentModle.ArrayBean.ArticlelistBean> listArticleNews = new ArrayList<>();
    public static String TABLAYOUT = "tab_fr";
    private String classIDs;
    private boolean isFirstLoad = true;

    /**
     * onAttach reads classIds back from the arguments into classIDs, which every request sends.
     */
    public static TabFragment newInstance(int tag, String classIds) {
        Bundle args = new Bundle();
        TabFragment fragment = new TabFragment();
        args.putString(TABLAYOUT, classIds);
        fragment.setArguments(args);
        return fragment;
    }

    SmartRefreshLayout refreshLayout;
    private TabNewsListAdapter articleAdapter;
    ListView commentsListView;

    public TabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mContentView) {
            // 获取上下文
            mContext = getContext();
            mContentView = inflater.inflate(R.layout.fragment_tab, null);
            init(mContentView);
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before being returned; adding it again while still attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach has already run, so classIDs is set by the time this first request is sent.
        if (getArguments() != null) {
            getNewComerInfo(true);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            classIDs = bundle.getString(TABLAYOUT);
        }
    }

    private void init(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        commentsListView = view.findViewById(R.id.list_view);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore = false;
                indexPage = 0;
                getNewsLocalData(0, classIDs);
                // The header closes after a fixed 1000 ms, whether or not the response has arrived
                // by then.
                refreshLayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more is ignored until at least one item has loaded, so indexPage does not
                // advance past an empty first page; the footer is closed at once then.
                if (listArticleNews != null && listArticleNews.size() > 0) {
                    isLoadMore = true;
                    indexPage++;
                    getNewsLocalData(indexPage, classIDs);
                } else {
                    refreshlayout.finishLoadMore();
                }
            }
        });

    }

    private void getNewComerInfo(Boolean isFirstLoad) {
        // The parameter hides the field of the same name; the request goes out only while
        // indexPage is still 0, so a list already paged further is not reloaded here.
        if (isFirstLoad && indexPage == 0) {
            getNewsLocalData(indexPage, classIDs);
        }
    }

    private void getNewsLocalData(int page, String classId) {
        // The user name comes from shared preferences, or an empty string when none is stored.
        Http.employmentnewdata(QtsApplication.basicPreferences.getString("userName", ""), classId, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("getNewsListData error", String.valueOf(e));
                // A failed load-more hands its page back, e.g. a failed request for page 2 sets
                // indexPage to 1, so the next load-more asks for page 2 again. A failed refresh
                // leaves the list as it was.
                if (isLoadMore) {
                    indexPage--;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("getNewsListData == ", response);
                String title, articleID, classID, className, shareurl, defaultpicurl, simpletime, copyfrom, zhaiyao;

                if (response != null && !response.isEmpty()) {

                    // Page 0 empties the existing list in place, so an adapter that already
                    // exists keeps holding it and shows the new rows.
                    if (page == 0) {
                        listArticleNews.clear();
                        if (articleAdapter != null) {
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    // Rows are added only when flag equals "success" in any letter case; otherwise
                    // a page-0 reply leaves the list empty, since it was cleared above.
                    if ("success".equalsIgnoreCase(flag)) {
                        // "array" holds an object whose "articlelist" field holds the row array,
                        // and each is parsed again from its string form.
                        JSONObject array = JSONObject.parseObject(jsonObject.getString("array"));
                        String articlelist = array.getString("articlelist");
                        JSONArray jsonArray = JSON.parseArray(articlelist);

                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            title = object.getString("title");
                            articleID = object.getString("articleID");
                            classID = object.getString("classID");
                            className = object.getString("ClassName");
                            shareurl = object.getString("shareurl");
                            defaultpicurl = object.getString("defaultpicurl");
                            // The server's updatetime value is stored as the bean's simpletime.
                            simpletime = object.getString("updatetime");
                            copyfrom = object.getString("copyfrom");
                            zhaiyao = object.getString("zhaiyao");
                            EmploymentModle.ArrayBean.ArticlelistBean articlelist1 = new EmploymentModle.ArrayBean.ArticlelistBean();
                            articlelist1.setTitle(title);
                            articlelist1.setArticleID(articleID);
                            articlelist1.setClassID(classID);
                            articlelist1.setClassName(className);
                            articlelist1.setShareurl(shareurl);
                            articlelist1.setDefaultpicurl(defaultpicurl);
                            articlelist1.setSimpletime(simpletime);
                            articlelist1.setCopyfrom(copyfrom);
                            articlelist1.setZhaiyao(zhaiyao);
                            listArticleNews.add(articlelist1);
                        }
                        // Passes the whole accumulated list, not just the rows of this page.
                        disposeRequestData(listArticleNews);
                    }

                } else {
                    // An empty body on load-more turns load-more back on, so the user can pull
                    // again.
                    if (isLoadMore) {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
                if (!isRefresh && !isLoadMore) {
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                // The footer is closed after every load-more reply, including ones whose flag is
                // not success.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The size checks look at the accumulated list: page 0 bringing 12 rows gives 12 < 20 and
     * switches load-more off, while 20 rows leave it on. Load-more only starts once the list has
     * rows, and by then the non-load-more path here has created the adapter.
     */
    private void disposeRequestData(List<EmploymentModle.ArrayBean.ArticlelistBean> listArticleNews) {
        if (listArticleNews != null && listArticleNews.size() > 0) {
            if (listArticleNews.size() < 20) {
                refreshLayout.setEnableLoadMore(false);
            }
            if (isLoadMore) {
                articleAdapter.notifyDataSetChanged();
            } else {
                if (articleAdapter != null) {
                    articleAdapter.notifyDataSetChanged();
                } else {
                    // The adapter gets the fragment's own list object, so later clears and appends
                    // show up after notifyDataSetChanged.
                    articleAdapter = new TabNewsListAdapter(getContext(), listArticleNews);
                    commentsListView.setAdapter(articleAdapter);
                }
                this.isFirstLoad = false;
            }
        } else {
            if (isLoadMore) {
                // A load-more that ends with an empty list turns load-more off; any other empty
                // result sets isFirstLoad back to true.
                refreshLayout.setEnableLoadMore(false);
            } else {
                this.isFirstLoad = true;
            }
        }
    }
}
