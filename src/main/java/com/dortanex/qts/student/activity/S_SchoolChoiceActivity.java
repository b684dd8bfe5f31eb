/*
 * Lets the user pick a school name and hands it back to the calling activity. Names come from the
 * school_names string array. shownList holds the names that contain the trimmed search text, and
 * the ArrayAdapter reads that same list object, so filter refills it in place and then notifies.
 * Tapping a row returns that row's name, and the confirm view returns whatever was typed, even a
 * name not in the array. Both paths end in choose, which sets the result and finishes.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校：列表里点选，或输入学校名称后点"确定"。
 * The choice goes back to the caller as RESULT_OK with the "schoolName" extra.
 */
public class S_SchoolChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private EditText et_search;
    /**
     * The adapter is built on this exact list object, so it is cleared and refilled rather than
     * replaced; a new list would not be seen by the adapter.
     */
    private final List<String> shownList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String[] schools;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        // The incoming title is ignored, so the bar always shows this fixed text.
        super.setMyActionTitle("选择学校", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_choice);
        schools = getResources().getStringArray(R.array.school_names);
        et_search = findViewById(R.id.et_search);
        ListView listView = findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_dialog_item, R.id.text_item, shownList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // This activity is the listener; onClick below reacts only to the confirm view.
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // Fills the list with every school at start, because the watcher fires only on edits.
        filter("");
    }

    /**
     * An empty key keeps all schools. Otherwise it keeps a case-sensitive substring match in array
     * order, e.g. key "大学" keeps every name containing it.
     */
    private void filter(String key) {
        shownList.clear();
        for (String school : schools) {
            if (key.isEmpty() || school.contains(key)) {
                shownList.add(school);
            }
        }
        // Required because shownList was changed in place behind the adapter's back.
        adapter.notifyDataSetChanged();
    }

    private void choose(String schoolName) {
        Intent data = new Intent();
        data.putExtra("schoolName", schoolName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes shownList, the filtered list the adapter shows, not the full schools
        // array.
        choose(shownList.get(position));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            String name = et_search.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入学校名称", Toast.LENGTH_SHORT).show();
            } else {
                // The trimmed text is returned as typed, without checking it against the array.
                choose(name);
            }
        }
    }
}
