/*
 * Shows a tutor's profile and lets the tutor change it. Details are fetched with the stored
 * userName and the JSON reply fills the text views and a grid of style photos. Editing basic data
 * opens TutorBasicInformationActivity with the raw reply, and an OK result fetches again. Picked
 * photos come back as local paths in onActivityResult, and a background thread uploads each one to
 * OBS, joining the returned URLs into resultpic. It then posts message 3 to the handler, which
 * sends resultpic to the server through updateTutorStyle; single_photos, stylePath and resultpic
 * are shared along this path.
 */
package com.dortanex.qts.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.E_PhotoActivity;
import com.dortanex.qts.student.adapter.ImageUrlGridAdapter;
import com.dortanex.qts.student.adapter.ShareSocietyImaListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.teacher.activity.TutorBasicInformationActivity;
import com.dortanex.qts.utils.CommonUtil;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoPreviewActivity;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;
import com.zzti.fengyongge.imagepicker.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class TutorInformationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built once in onCreateView and reused when the fragment's view is created again, so the
     * widget fields stay bound to this one view tree.
     */
    private View mContentView;
    /**
     * Models backing the full-size preview opened by onItemClick; rebuilt from server URLs when
     * details load and from local paths when new photos are picked, so its order matches the grid.
     */
    private List<PhotoModel> single_photos = new ArrayList<>();
    /**
     * Passed to the preview as "isSave"; nothing in this class changes it from true.
     */
    private boolean imgFlag = true;
    /**
     * 导师的基础信息
     */
    private String tutorDetails = "";
    /**
     * Makes sure onActivityCreated fetches only once; later fetches come from setUserVisibleHint
     * or a BASICINFO result.
     */
    private boolean firstLoading = true;

    private TextView tv_age;
    private TextView tv_technicalTitle;
    private TextView tv_industry;
    private TextView tv_life;
    private TextView tv_education;
    private TextView tv_post;
    private TextView tv_company;
    private TextView tv_region;
    private TextView tv_resume;
    private TextView tv_modifyCamera;
    private ImageView sdv_style;
    private GridView gv_iew;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell an
     * edited profile from a picked photo set.
     */
    private static final int BASICINFO = 0x00117;
    private static final int TUTORSTYLE = 0x00118;

    public TutorInformationFragment() {
    }

    /**
     * Last OBS object key written by initOSSphoto.
     */
    private String png = "";
    /**
     * URL returned for the most recent successful upload.
     */
    private String coldimagePath = "";
    /**
     * Comma-terminated list of uploaded URLs, reset at the start of each upload run and read on
     * the handler's thread when message 3 arrives.
     */
    private String resultpic = "";


    /**
     * 申请Fragment懒加载，当对用户可见并且视图可见的时候才去加载数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the page is already visible when the activity is created;
        // setUserVisibleHint alone misses it because isVisible() is still false then.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            PullTutorDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the layout is inflated and wired; later calls return the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.activity_tutor_information, container, false);
            initWidget(mContentView);
        } else {
            // 因为共用一个Fragment视图，所以当前这个视图可能已被加载到Activity中
            // 所以必须先清楚其在Activity中的视图，然后重新加载到新的Activity中
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // A view can have only one parent, so it is detached from the old container before
            // being returned for the new one.
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * 可见时重新拉取导师信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Requiring isVisible() skips the fetch before the view exists, when the tv_ fields are
        // still null.
        if (isVisibleToUser && isVisible()) {
            PullTutorDetails();
        }
    }

    /**
     * 初始化控件
     */
    private void initWidget(View view) {
        // Both the basic data block and the modify label route to onClick, which tells them apart
        // by id.
        view.findViewById(R.id.basicDataLayout).setOnClickListener(this);
        view.findViewById(R.id.tv_modifyCamera).setOnClickListener(this);

        tv_age = view.findViewById(R.id.tv_age);
        tv_technicalTitle = view.findViewById(R.id.tv_technicalTitle);
        tv_industry = view.findViewById(R.id.tv_industry);
        tv_life = view.findViewById(R.id.tv_life);
        tv_education = view.findViewById(R.id.tv_education);
        tv_post = view.findViewById(R.id.tv_post);
        tv_company = view.findViewById(R.id.tv_company);
        tv_region = view.findViewById(R.id.tv_region);
        tv_resume = view.findViewById(R.id.tv_resume);
        tv_modifyCamera = view.findViewById(R.id.tv_modifyCamera);

        sdv_style = view.findViewById(R.id.sdv_style);
        // The placeholder image and the grid get separate listeners: the image starts the photo
        // picker, and grid taps open the preview.
        sdv_style.setOnClickListener(this);
        gv_iew = view.findViewById(R.id.gv_iew);
        gv_iew.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     *
     * @param age           年龄
     * @param technicalTitle 职称
     * @param industry      所属行业
     * @param life          职场年限
     * @param education     学历
     * @param post          岗位
     * @param company       所在单位
     * @param region        所在地区
     * @param resume        基础简历
     * @param PhotoUrl      导师风采图
     */
    private void initData(String age, String technicalTitle, String industry, String life, String education,
                          String post, String company, String region, String resume, String PhotoUrl) {
        // Values are set as returned; a missing JSON key gives null, which the TextView shows as
        // empty.
        tv_age.setText(age);
        tv_technicalTitle.setText(technicalTitle);
        tv_industry.setText(industry);
        tv_life.setText(life);
        tv_education.setText(education);
        tv_post.setText(post);
        tv_company.setText(company);
        tv_region.setText(region);
        tv_resume.setText(resume);

        initPersonalStyle(PhotoUrl);
    }

    /**
     * 初始化导师风采
     *
     * @param style 导师风采
     */
    private void initPersonalStyle(String style) {
        // Expects a JSON array of objects with a "photoUrl" field; for example
        // [{"photoUrl":"a"},{"photoUrl":"b"}] fills the grid with a and b and adds two unchecked
        // PhotoModels.
        JSONArray list = JSON.parseArray(style);
        ArrayList<String> photo = new ArrayList<>();
        // A new list replaces the old one, so the preview never shows photos from an earlier
        // reply.
        single_photos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jb = list.getJSONObject(i);
            String urlString = jb.getString("photoUrl");
            photo.add(urlString);
            //添加图片单独储存到图片处理类进行图片大图预览
            single_photos.add(new PhotoModel(urlString, false));
        }
        gv_iew.setAdapter(new ImageUrlGridAdapter(getActivity(), photo));
        // With photos present, the add placeholder is hidden and the modify label is shown; with
        // none, the placeholder is the only way to pick photos.
        if (photo.size() > 0) {
            sdv_style.setVisibility(View.GONE);
            tv_modifyCamera.setVisibility(View.VISIBLE);
        } else {
            sdv_style.setVisibility(View.VISIBLE);
            tv_modifyCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 拉取导师信息
     */
    private void PullTutorDetails() {
        // The script name and the userName stored in basicPreferences ("" if absent) are handed to
        // Constant.authenticationState, which reports back through this callback.
        Constant.authenticationState(this.getContext(), "tutordataget.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply is ignored, and onError does nothing, so the screen keeps its
                // previous values.
                if (!response.isEmpty()) {
                    // The raw reply is kept even when the flag is not success; it is what the
                    // basic data editor receives.
                    tutorDetails = response;
                    JSONObject jb = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jb.getString("flag"))) {
                        // The "array" field is read as a string and parsed again into an object.
                        JSONObject array = JSON.parseObject(jb.getString("array"));

                        String age = array.getString("age");
                        String technicalTitle = array.getString("technicaltitle");
                        String industry = array.getString("trade");
                        String life = array.getString("profyears");
                        String education = array.getString("education");
                        String post = array.getString("tutorpost");
                        String company = array.getString("workunit");
                        String region = array.getString("location");
                        String resume = array.getString("introduce");
                        String PhotoID = array.getString("photoicon");
                        String tutorLevel = array.getString("fans");
                        String tutorSpeak = array.getString("level");
                        String tutorName = array.getString("truename");
                        String tutorCategory = array.getString("tutortype");
                        String PhotoUrl = array.getString("photourl");
                        // Only these ten values reach the screen; the style photos come from the
                        // "photourl" field.
                        initData(age, technicalTitle, industry, life, education, post, company, region, resume, PhotoUrl);
                    }
                }
            }
        });
    }

    //进行修改导师风采
    private void updateTutorStyle(final String style) {
        // style is the comma-terminated URL list built by initOSSphoto.
        Http.updateTutorStyle(style, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jb = JSON.parseObject(response);
                    // The server's description is shown as a toast whatever the flag says.
                    Toast.makeText(getActivity(), jb.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jb.getString("flag"))) {
                        // On success the grid shows the local paths that were picked, not the
                        // uploaded URLs.
                        gv_iew.setAdapter(new ShareSocietyImaListAdapter(getActivity(), stylePath));
                    }

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before any photos are loaded do nothing; position indexes single_photos, which
        // lines up with the grid because both come from one list.
        if (single_photos.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", (Serializable) single_photos);
            bundle.putInt("position", position);
            bundle.putBoolean("isSave", imgFlag);//save按钮
            CommonUtils.launchActivity(getActivity(), PhotoPreviewActivity.class, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BASICINFO:
                if (resultCode == Activity.RESULT_OK) {
                    // The editor returning OK means the profile changed, so it is fetched again.
                    PullTutorDetails();
                }
                break;
            case TUTORSTYLE:
                // With no result Intent nothing happens, and the current photos and grid are kept.
                if (data != null) {
                    // The "photos" extra holds local file paths; the list is kept in the stylePath
                    // field for updateTutorStyle to show later.
                    stylePath = (List) data.getExtras().getSerializable("photos");
                    single_photos = new ArrayList<>();
                    for (int i = 0; i < stylePath.size(); i++) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setOriginalPath(stylePath.get(i));
                        photoModel.setChecked(false);
                        single_photos.add(photoModel);
                    }
                    // Uploading makes network calls and sleeps between files, so it runs off the
                    // calling thread; the handler brings the result back.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                initOSSphoto(single_photos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
                break;
            default:
                break;

        }

    }

    List<String> stylePath;

    /**
     * 上传导师风采图片
     */
    @SuppressLint("SimpleDateFormat")
    public void initOSSphoto(List<PhotoModel> stylePath) {
        // Each file is uploaded in order under a time-based key and given a public-read ACL, and
        // its URL is appended to resultpic.
        ObsClient obsClient = null;
        boolean uploadFailed = false;
        resultpic = "";
        try {

            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            // 开始上传
            for (int i = 0; i < stylePath.size(); i++) {
                File file = new File(stylePath.get(i).getOriginalPath());
                PutObjectResult putObjectResult = null;
                // Seventeen digits down to the millisecond, fixed to GMT+08 so keys do not depend
                // on the device zone.
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                dateFmt.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                //等待400毫秒，避免文件名时间戳重复
                try {
                    // On interrupt the method returns at once; the finally block still runs and
                    // posts message 3 with the URLs gathered so far.
                    Thread.sleep(400);
                } catch (InterruptedException e1) {
                    return;
                }
                String nowstr = dateFmt.format(new Date());
                Date d1 = new Date(System.currentTimeMillis());
                // The year/month folder uses the device's default time zone, unlike the GMT+08
                // file name.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
                // Example: an upload at 2:30:05.120 pm on 9 March in GMT+08 gives
                // jybpic/tutorstyle/<yyyy>/03/<yyyy>0309143005120.png, with <yyyy> standing for the
                // year.
                String coldImgName = "jybpic/tutorstyle/" + format.format(d1) + "/" + nowstr + ".png";
                png = coldImgName;
                try {
                    try {
                        // Uploads to the "picgall-zrscm" bucket under the generated key.
                        putObjectResult = obsClient.putObject("picgall-zrscm", coldImgName, file);
                        Log.e("Flage", "拼接的数据" + file);
                    } catch (Exception e) {
                        // A failed put is shown as a toast and stops the loop, so no list is sent
                        // to the server.
                        uploadFailed = true;
                        CommonUtil.showToast(getContext(), "Error:" + e, false);
                        break;
                    }
                    AccessControlList acl = new AccessControlList();
                    acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                    // The canned public-read ACL is what gets applied, so the returned object URL
                    // can be opened without credentials.
                    obsClient.setObjectAcl("picgall-zrscm", coldImgName, AccessControlList.REST_CANNED_PUBLIC_READ);
                    Log.i("CreatePostSignature", "\t" + putObjectResult.getObjectUrl());//获取到地址
                    coldimagePath = putObjectResult.getObjectUrl();
                    // Example: two uploads returning u1 and u2 leave resultpic as "u1,u2," with a
                    // trailing comma.
                    resultpic = resultpic + coldimagePath + ",";
                    Log.e("Flage", "拼接的数据" + resultpic);
                } catch (ObsException e) {
                    // An OBS error after the put is logged, that file's URL is not added, and the
                    // loop goes on to the next file.
                    Log.e("Flage", "返回的数据error=" + e);
                }
            }
            Log.e("Flage", "返回的数据error=" + resultpic);

        } catch (ObsException e) {

            // Logs an OBS error that escapes the loop, by its response code.
            Log.e("PutObject", "Response Code: " + e.getResponseCode());

        } finally {
            if (obsClient != null) {
                try {
                    // The message is sent before the client is closed and whenever a client was
                    // created and no put failed, so updateTutorStyle then runs with
                    // whatever resultpic holds at that moment.
                    if (!uploadFailed) {
                        handler.sendEmptyMessage(3);
                    }
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }


    /**
     * Runs messages on the looper given to it; only what == 3 is acted on, by calling the outer
     * fragment's updateTutorStyle.
     */
    class MyHandler extends Handler {
        WeakReference<TutorInformationFragment> mactivity;

        public MyHandler(Looper mainLooper, TutorInformationFragment fragment) {
            super(mainLooper);
            this.mactivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            int tag = msg.what;
            if (tag == 3) {
                // resultpic is read here on the handler's thread after the upload thread has
                // finished writing it.
                updateTutorStyle(resultpic);
            }
        }
    }

    /**
     * Built when the fragment is constructed, using the looper of the constructing thread, which
     * is where updateTutorStyle and its toast run.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), TutorInformationFragment.this);

    @Override
    public void onClick(View v) {
        // Both photo entry points use TUTORSTYLE with a limit of 6, so their results go through
        // the same upload path.
        switch (v.getId()) {
            case R.id.basicDataLayout:
                Intent basicDataIntent = new Intent(getActivity(), TutorBasicInformationActivity.class);
                // The raw reply from the last fetch is passed on, or "" if no reply has come yet.
                basicDataIntent.putExtra("tutorDetails", tutorDetails);
                startActivityForResult(basicDataIntent, BASICINFO);
                break;
            case R.id.sdv_style:
                Intent mintent = new Intent(getActivity(), PhotoSelectorActivity.class);
                mintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mintent.putExtra("limit", 6); //选择最大张数
                startActivityForResult(mintent, TUTORSTYLE);
                break;
            case R.id.tv_modifyCamera:
                Intent intent = new Intent(getActivity(), E_PhotoActivity.class);
                intent.putExtra("limit", 6); //选择最大张数
                startActivityForResult(intent, TUTORSTYLE);
                break;
        }
    }
}
