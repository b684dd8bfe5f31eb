/*
 * Shows the company's publish screen: four buttons that each start a publish activity for a new
 * post, with the sponsorship-records list hosted below them as a child fragment. onCreateView
 * inflates the layout, routes all four buttons to this fragment's onClick, and adds the records
 * fragment only on a first creation. onClick maps the tapped view to one activity class and starts
 * it with an empty "id" extra.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.activity.E_CorporateSponsorshipActivity;
import com.dortanex.qts.enterprise.activity.E_publishFullTimeJobActivity;
import com.dortanex.qts.enterprise.activity.E_publishInternshipActivity;
import com.dortanex.qts.enterprise.activity.E_publishPartTimeJobActivity;

/**
 * 发布：选择发布全职、实习、兼职或赞助；下方是企业已发布的赞助记录
 * (S_ReleaseForSponsorshipRecordsFragment, which reads sponsormanagelist.php for a company).
 */
public class E_IssueFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issue, container, false);
        // All four buttons share this fragment as their listener, so onClick tells them apart by
        // view id alone.
        view.findViewById(R.id.tv_fullTime).setOnClickListener(this);
        view.findViewById(R.id.tv_internship).setOnClickListener(this);
        view.findViewById(R.id.tv_partTime).setOnClickListener(this);
        view.findViewById(R.id.tv_sponsorship).setOnClickListener(this);
        // After a configuration change the child FragmentManager restores the records fragment by
        // itself, so replacing it again here would only build a second copy and discard the
        // restored one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_sponsorRecords, new S_ReleaseForSponsorshipRecordsFragment())
                    .commit();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A new post goes out with an empty id; the publish screens send id="" to create.
        Intent intent = null;
        // A view id outside these four cases leaves intent null, and the null check below then
        // starts nothing.
        switch (v.getId()) {
            case R.id.tv_fullTime:
                intent = new Intent(getActivity(), E_publishFullTimeJobActivity.class);
                break;
            case R.id.tv_internship:
                intent = new Intent(getActivity(), E_publishInternshipActivity.class);
                break;
            case R.id.tv_partTime:
                intent = new Intent(getActivity(), E_publishPartTimeJobActivity.class);
                break;
            case R.id.tv_sponsorship:
                intent = new Intent(getActivity(), E_CorporateSponsorshipActivity.class);
                break;
        }
        if (intent != null) {
            // The extra is put after the switch, so every one of the four screens receives the
            // same key with the same empty value.
            intent.putExtra("id", "");
            startActivity(intent);
        }
    }
}
