/*
 * Option picker for the subsidy form. The caller names the form field in the "action" extra and
 * the bar text in "title". optionsOf maps the action to a string-array resource, which is shown
 * unfiltered in a plain list. Tapping a row or confirming typed text both go through back, which
 * returns the text as the "result" extra with RESULT_OK and finishes.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;

/**
 * 求职补贴表单的选项页：按 action（表单字段）列出选项，选中的文字以 "result" 返回；
 * 列表里没有的（比如高校名称）可以在上方输入后确定
 */
public class S_SubsidyChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String[] options;
    private EditText inputEdit;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        // The title comes from the launching intent's "title" extra rather than the argument.
        super.setMyActionTitle(getIntent().getStringExtra("title"), layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidy_choice);
        inputEdit = findViewById(R.id.inputEdit);
        findViewById(R.id.sureText).setOnClickListener(this);
        // options is kept so onItemClick can map a tapped position back to its text.
        options = getResources().getStringArray(optionsOf(getIntent().getStringExtra("action")));
        ListView listView = findViewById(R.id.choiceList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(this);
    }

    /**
     * Any other action, including a missing (null) one, falls back to the university list. Calling
     * equals on the literal keeps a null action from throwing.
     */
    private int optionsOf(String action) {
        if ("nationEdit".equals(action)) {
            return R.array.subsidy_nation;
        } else if ("educationEdit".equals(action)) {
            return R.array.subsidy_education;
        } else if ("typeOfDeclarationEdit".equals(action)) {
            return R.array.subsidy_declaration;
        } else if ("openingBankEdit".equals(action)) {
            return R.array.subsidy_bank;
        }
        return R.array.subsidy_university;
    }

    private void back(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter wraps options directly with no filtering, so position indexes options one to
        // one.
        back(options[position]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sureText) {
            String text = inputEdit.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入或选择", Toast.LENGTH_SHORT).show();
            } else {
                // Typed text is returned as is after trimming, without checking it against
                // options.
                back(text);
            }
        }
    }
}
