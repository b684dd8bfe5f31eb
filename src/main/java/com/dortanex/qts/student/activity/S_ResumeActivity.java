/*
 * Shows the signed-in student's resume and lets each section be edited. Some sections open
 * separate edit screens, skills and self-evaluation are saved in place, and pictures are picked,
 * uploaded and then saved. onResume calls resumeInfo, whose callback hands the resume object to
 * showResume, which rebuilds every section from it. Save requests share saveCallback, which
 * reloads the resume on success, so the screen redraws from server data rather than from local
 * edits. Picture results pass through onActivityResult to upload on a worker thread, then come
 * back to the main thread for the save call.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.ExperienceAdapter;
import com.dortanex.qts.student.adapter.Resume_SkillAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.ExperienceModel;
import com.dortanex.qts.student.views.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obs.services.ObsClient;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.PutObjectResult;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;

/**
 * 我的简历：照片、基本信息、个人标签、教育经历、校园与实习经历、技能证书、自我评价、个人风采。
 * The resume is read again (userresumeinfo.php) each time the screen shows, so what the edit
 * screens saved appears on return. Photos go to OBS first; their URLs are then saved.
 */
public class S_ResumeActivity extends BaseActivity {
    /**
     * Request codes passed to the picture picker. onActivityResult uses them to choose the upload
     * folder and the save call, and it ignores any other code.
     */
    private static final int RESUME_PHOTO = 31;
    private static final int STYLE_PHOTOS = 32;
    private ImageView photoImage;
    private TextView tv_name, tv_info, tv_tags, tv_education;
    private LinearLayout ll_campus, ll_internship, ll_stylePhotos;
    private MyGridView gv_skills;
    private EditText et_skills, et_introduce;
    /**
     * Tags from the last loaded resume, handed to the tag editor so it opens with the current
     * value; empty until the first load succeeds.
     */
    private String personalTags = "";

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        super.setMyActionTitle("我的简历", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        photoImage = findViewById(R.id.photoImage);
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_tags = findViewById(R.id.tv_tags);
        tv_education = findViewById(R.id.tv_education);
        ll_campus = findViewById(R.id.ll_campus);
        ll_internship = findViewById(R.id.ll_internship);
        ll_stylePhotos = findViewById(R.id.ll_stylePhotos);
        gv_skills = findViewById(R.id.gv_skills);
        et_skills = findViewById(R.id.et_skills);
        et_introduce = findViewById(R.id.et_introduce);
        // Every view listed here goes to onClick, so a new clickable view must be added both here
        // and as a case there.
        int[] clickable = {R.id.photoImage, R.id.basicDataLayout, R.id.tagsLayout, R.id.educationLayout,
                R.id.foreignEduLayout, R.id.tv_addCampus, R.id.tv_addInternship, R.id.tv_saveSkills,
                R.id.tv_saveIntroduce, R.id.tv_addStyle};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so this is both the first load and the refresh after returning
        // from an edit screen.
        resumeInfo();
    }

    private String uid() {
        return QtsApplication.basicPreferences.getString("userName", "");
    }

    /**
     * 简历信息
     */
    private void resumeInfo() {
        // Load failures are ignored, leaving whatever the screen showed before.
        Http.resumeinfo(uid(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.isEmpty()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                    // The array field holds the resume object; its text is parsed again into a
                    // JSONObject for showResume.
                    showResume(JSON.parseObject(jsonObject.getString("array")));
                }
            }
        });
    }

    /**
     * Maps a missing key to an empty string, so setText never shows null and split and isEmpty can
     * run on the result.
     */
    private static String text(JSONObject object, String key) {
        String value = object.getString(key);
        return value == null ? "" : value;
    }

    private void showResume(JSONObject resume) {
        tv_name.setText(text(resume, "truename"));
        // Four fields joined by two spaces each; a missing field leaves a run of four spaces
        // between its neighbours.
        tv_info.setText(text(resume, "usersex") + "  " + text(resume, "age") + "  " + text(resume, "school") + "  " + text(resume, "edustatus"));
        String photoUrl = text(resume, "photoUrl");
        // No picture is loaded for an empty photoUrl, so the image keeps whatever it showed
        // before.
        if (!photoUrl.isEmpty()) {
            Glide.with(this).load(fullUrl(photoUrl)).into(photoImage);
        }
        personalTags = text(resume, "personal_tags");
        tv_tags.setText(personalTags.isEmpty() ? "未填写" : personalTags);

        StringBuilder education = new StringBuilder();
        JSONArray eduArray = JSON.parseArray(resume.getString("eduexperience"));
        // A missing eduexperience parses to null, which skips the loop and leaves 未填写.
        for (int i = 0; eduArray != null && i < eduArray.size(); i++) {
            JSONObject edu = eduArray.getJSONObject(i);
            // A newline goes only between entries, so two entries give two lines with no trailing
            // break.
            if (education.length() > 0) {
                education.append("\n");
            }
            education.append(text(edu, "strtime")).append("  ").append(text(edu, "schoolname"))
                    .append("  ").append(text(edu, "education")).append("  ").append(text(edu, "major_or_area"));
        }
        tv_education.setText(education.length() == 0 ? "未填写" : education.toString());

        // 校园经历（xyjl）与实习经历（sxjl）
        List<ExperienceModel> campus = new ArrayList<>();
        List<ExperienceModel> internship = new ArrayList<>();
        JSONArray workArray = JSON.parseArray(resume.getString("workexperience"));
        for (int i = 0; workArray != null && i < workArray.size(); i++) {
            ExperienceModel model = JSON.parseObject(workArray.getJSONObject(i).toJSONString(), ExperienceModel.class);
            // Anything not typed xyjl, including an entry with no type, is counted as internship.
            if ("xyjl".equalsIgnoreCase(model.getType())) {
                campus.add(model);
            } else {
                internship.add(model);
            }
        }
        fill(ll_campus, new ExperienceAdapter(this, campus));
        fill(ll_internship, new ExperienceAdapter(this, internship));

        // The same stored text feeds the grid, split into items, and the edit box, unsplit, so a
        // save writes back whatever separators the user typed.
        List<String> skills = split(text(resume, "skills_a_certificates"));
        gv_skills.setAdapter(new Resume_SkillAdapter(this, skills));
        et_skills.setText(text(resume, "skills_a_certificates"));
        et_introduce.setText(text(resume, "introduce"));

        // Cleared first because showResume runs on every resume and after every successful save;
        // without this the photos would pile up.
        ll_stylePhotos.removeAllViews();
        for (String url : split(text(resume, "personphoto"))) {
            ImageView image = new ImageView(this);
            // 72dp square thumbnails with 2dp padding, converted to pixels by dp().
            image.setLayoutParams(new LinearLayout.LayoutParams(dp(72), dp(72)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(dp(2), dp(2), dp(2), dp(2));
            image.setContentDescription("个人风采");
            Glide.with(this).load(fullUrl(url)).into(image);
            ll_stylePhotos.addView(image);
        }
    }

    /** 经历列表放在可滚动的页面里，所以逐行放进 LinearLayout 而不用 ListView。 */
    private void fill(LinearLayout container, ExperienceAdapter adapter) {
        // Emptied first for the same reason as the photo strip. Each row is then built with a null
        // convertView, so every row is freshly inflated.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    /**
     * Splits on ASCII or full-width commas, trims each piece and drops blanks. "Java， CET-4,,PS"
     * gives Java, CET-4 and PS, and an empty string gives an empty list.
     */
    private static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        for (String part : joined.split("[,，]")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * Values beginning with http (which includes https) are used as they are; anything else is
     * treated as a path appended to the host_url string resource.
     */
    private String fullUrl(String url) {
        return url.startsWith("http") ? url : getResources().getString(R.string.host_url) + url;
    }

    /**
     * Converts dp to pixels, truncating the result: 72dp at density 2.75 gives 198.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** 保存类请求的共同回应：提示服务器的说明，成功后重新读取简历。 */
    private StringCallback saveCallback() {
        return new StringCallback() {
            // Network errors on saves are ignored without a toast, and the screen keeps its last
            // loaded data.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.isEmpty()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                Toast.makeText(S_ResumeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                    resumeInfo();
                }
            }
        };
    }

    private void saveSkills() {
        String skills = et_skills.getText().toString().trim();
        // The trimmed text is both checked and sent; a blank box is rejected before any request is
        // made.
        if (skills.isEmpty()) {
            Toast.makeText(this, "技能证书为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Constant.postSkills(this, uid(), "userdetailinfosave.php", "skills", "android", skills, saveCallback());
    }

    private void saveIntroduce() {
        String introduce = et_introduce.getText().toString().trim();
        // Same rule as saveSkills: a blank box is rejected, and the trimmed text is what gets
        // sent.
        if (introduce.isEmpty()) {
            Toast.makeText(this, "自我评价为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Constant.SelfEvaluation(this, "userdetailinfosave.php", "android", "introduce", introduce, uid(), saveCallback());
    }

    private void pickPictures(int maxNum, int requestCode) {
        // maxNum 1 switches the gallery to single selection for the resume photo, while the style
        // strip allows up to 6. Camera capture and compression are on, and previewImage lets a
        // picture be previewed before it is chosen.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .synOrAsy(false)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the resume untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        final List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        if (medias == null || medias.isEmpty()) {
            return;
        }
        final boolean resumePhoto = requestCode == RESUME_PHOTO;
        // Results for any other request code stop here, after the super call has already seen
        // them.
        if (!resumePhoto && requestCode != STYLE_PHOTOS) {
            return;
        }
        // OBS 上传是网络操作，放到后台线程；得到的地址回到主线程再保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The resume photo and the style photos go to different folders; every picture of
                // a multi-pick is uploaded in this one call.
                final String urls = upload(medias, resumePhoto ? "jybpic/resume/" : "jybpic/personstyle/");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result means no picture was stored, so nothing is saved. A
                        // partial failure still saves the URLs that did upload.
                        if (urls.isEmpty()) {
                            Toast.makeText(S_ResumeActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        } else if (resumePhoto) {
                            Http.postResumePhoto(urls, "photo", uid(), saveCallback());
                        } else {
                            Http.uppersonalStyle(uid(), urls, saveCallback());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the pictures to the "picgall-zrscm" bucket (public read) and returns their URLs
     * joined with commas; pictures that fail are left out.
     */
    private String upload(List<LocalMedia> medias, String folder) {
        // URLs are joined by commas, a separator that split() accepts.
        StringBuilder urls = new StringBuilder();
        ObsClient obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
        try {
            // The key is the folder, then year/month, "/", this 14-digit stamp in GMT+08 and a
            // 32-character hyphen-free UUID, ending in .png. The random part keeps two uploads in
            // the same second apart.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            for (LocalMedia media : medias) {
                // Uses the compressed copy when the picker made one, otherwise the original file.
                String path = media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                String key = folder + new SimpleDateFormat("yyyy/MM").format(new Date()) + "/" + sdf.format(new Date())
                        + UUID.randomUUID().toString().replace("-", "") + ".png";
                try {
                    // Uploads the picture, then sets a public-read ACL on it. If either step
                    // throws, that picture's URL is skipped and the loop goes on with the next
                    // picture.
                    PutObjectResult result = obsClient.putObject("picgall-zrscm", key, new File(path));
                    obsClient.setObjectAcl("picgall-zrscm", key, AccessControlList.REST_CANNED_PUBLIC_READ);
                    // A comma is added only after an earlier URL, so failures never leave empty
                    // items.
                    if (urls.length() > 0) {
                        urls.append(",");
                    }
                    urls.append(result.getObjectUrl());
                } catch (Exception e) {
                    Log.e("S_ResumeActivity", "upload failed: " + e);
                }
            }
        } finally {
            // The client is closed even when an error escapes the loop.
            try {
                obsClient.close();
            } catch (IOException e) {
                Log.e("S_ResumeActivity", "close: " + e);
            }
        }
        return urls.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.photoImage:
                pickPictures(1, RESUME_PHOTO);
                break;
            case R.id.basicDataLayout:
                startActivity(new Intent(this, S_BasicDataActivity.class));
                break;
            case R.id.tagsLayout:
                Intent tags = new Intent(this, S_PersonalTagsActivity.class);
                tags.putExtra("personal_tags", personalTags);
                startActivity(tags);
                break;
            case R.id.educationLayout:
                startActivity(new Intent(this, S_EducationalExperienceActivity.class));
                break;
            case R.id.foreignEduLayout:
                startActivity(new Intent(this, S_ForeignEduExperienceActivity.class));
                break;
            case R.id.tv_addCampus:
                // 新的校园经历：没有 id，保存时由服务器新建
                Intent campus = new Intent(this, S_CampusPracticeExperienceActivity.class);
                campus.putExtra("type", "xyjl");
                campus.putExtra("id", "");
                startActivity(campus);
                break;
            case R.id.tv_addInternship:
                startActivity(new Intent(this, S_AddInternshipExperienceActivity.class));
                break;
            case R.id.tv_saveSkills:
                saveSkills();
                break;
            case R.id.tv_saveIntroduce:
                saveIntroduce();
                break;
            case R.id.tv_addStyle:
                // Up to 6 style photos per pick; they take the STYLE_PHOTOS branch of
                // onActivityResult.
                pickPictures(6, STYLE_PHOTOS);
                break;
            default:
                break;
        }
    }
}
