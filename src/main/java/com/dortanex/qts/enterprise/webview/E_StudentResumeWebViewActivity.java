package com.dortanex.qts.enterprise.webview;

import com.dortanex.qts.teacher.activity.StudentResumeActivity;

/**
 * A student's resume page as a company sees it: the tutor's resume screen, which takes the same
 * extras (webUrl, id, shareTitle, details, uid, shareImg, integralType), shows the page, follows
 * the student and places the "立即沟通" call after entrep_contact.php has recorded the contact.
 */
public class E_StudentResumeWebViewActivity extends StudentResumeActivity {
}
