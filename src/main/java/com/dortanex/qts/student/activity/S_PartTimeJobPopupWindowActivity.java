/*
 * Lets the user pick one settlement method and one gender requirement from two tag grids, then
 * returns both to the caller. The caller's current choices arrive as "settlement" and "sexrequire"
 * intent extras. They seed both the fields and each adapter's highlighted tag. Taps replace a
 * field and redraw its grid. Save sends the two fields back with RESULT_OK, while back finishes
 * with no result data.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.qts.R;
import com.dortanex.qts.student.adapter.PartTimeJoblTagsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class S_PartTimeJobPopupWindowActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridSettlement,girdSex;
    private PartTimeJoblTagsAdapter settlementAdapter,sexAdapter;
    private List<String> settlementList,sexList,flagList;
    /**
     * Hold the current selection for each grid. They start as the intent extras, which may be null
     * when the caller passes none.
     */
    private String settlement,sexrequire; //结算方式、性别要求
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_parttime);
        // The order matters: the lists built in initData must exist before initEvent hands them to
        // the adapters.
        initWidget();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget(){
        gridSettlement=(GridView)findViewById(R.id.gridSettlement);//结算方式
        girdSex=(GridView)findViewById(R.id.girdSex);//性别要求

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.saveText).setOnClickListener(this);//保存
        gridSettlement.setOnItemClickListener(this);
        girdSex.setOnItemClickListener(this);

    }

    private void initData(){
        settlementList=new ArrayList<String>();//结算方式
        sexList=new ArrayList<String>();//性别限制
        flagList=new ArrayList<String>();
        //结算方式
        settlementList.add("不限");
        settlementList.add("日结");
        settlementList.add("周结");
        settlementList.add("月结");
        settlementList.add("完工结算");
        settlementList.add("其它结算");
        //性别限制
        sexList.add("不限");
        sexList.add("限男性");
        sexList.add("限女性");
        //选中的数据
        settlement=getIntent().getStringExtra("settlement");
        sexrequire=getIntent().getStringExtra("sexrequire");
    }

    private void initEvent(){
        settlementAdapter=new PartTimeJoblTagsAdapter(this,settlementList);
        // The adapter highlights the entry whose text matches this extra, so the initial highlight
        // comes from the caller's value.
        settlementAdapter.setSelectedText(getIntent().getStringExtra("settlement"));
        gridSettlement.setAdapter(settlementAdapter);

        sexAdapter=new PartTimeJoblTagsAdapter(this,sexList);
        sexAdapter.setSelectedText(getIntent().getStringExtra("sexrequire"));
        girdSex.setAdapter(sexAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two grids share this listener and are told apart by comparing the parent view's
        // identity.
        if (gridSettlement==parent){//结算方式
            settlement=settlementList.get(position);
            // Each grid is single-select: the new text replaces the previous highlight, and
            // notifyDataSetChanged redraws the grid so the change shows.
            settlementAdapter.setSelectedText(settlementList.get(position));
            settlementAdapter.notifyDataSetChanged();
        }
        else if (girdSex==parent){//性别限制
            sexrequire=sexList.get(position);
            sexAdapter.setSelectedText(sexList.get(position));
            sexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.saveText://保存
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The String values are stored as Serializable extras under the same keys the
                // caller passed in.
                bundle.putSerializable("settlement", settlement);
                bundle.putSerializable("sexrequire", sexrequire);
                intent.putExtras(bundle);
                // Only the save path sets RESULT_OK. Pressing back finishes without setting a
                // result.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
