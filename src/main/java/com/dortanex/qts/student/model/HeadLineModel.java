/*
 * Holds one article entry as a flat set of String fields with plain getters and setters and no
 * logic. Several fields are declared between the accessors rather than at the top; Java does not
 * depend on that order. Setters for capitalised fields such as SmallTitle, TwTitle, JumpUrl,
 * IsJump, ClassName and ParentPath take a lowercase parameter, which lets them assign without
 * this.
 */
package com.dortanex.qts.student.model;

public class HeadLineModel {

    private String ClassID;
    private String ClassName;
    private String ParentPath;
    private String SmallTitle;
    private String TwTitle;
    private String articleID;
    private String author;
    private String copyfrom;
    private String defaultpicurl;
    private String elite;
    /**
     * polymeri, trundle and wordkey have accessors further down and are kept as text without any
     * format check.
     */
    private String polymeri;
    private String shareurl;
    private String simpletime;
    private String title;
    private String trundle;
    private String updatetime;
    private String wordkey;
    private String zhaiyao;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getSmallTitle() {
        return SmallTitle;
    }

    /**
     * Renaming this parameter to SmallTitle would make the bare assignment set the parameter to
     * itself and leave the field null.
     */
    public void setSmallTitle(String smallTitle) {
        SmallTitle = smallTitle;
    }

    public String getTwTitle() {
        return TwTitle;
    }

    public void setTwTitle(String twTitle) {
        TwTitle = twTitle;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        JumpUrl = jumpUrl;
    }

    public String getIsJump() {
        return IsJump;
    }

    public void setIsJump(String isJump) {
        IsJump = isJump;
    }

    /**
     * Declared after their accessors; both stay null until set, and any check on IsJump is up to
     * the caller since it is plain text.
     */
    private String JumpUrl;  //区分是否跳转的外部url
    private String IsJump; //是否跳转到外部链接

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getDefaultpicurl() {
        return defaultpicurl;
    }

    public void setDefaultpicurl(String defaultpicurl) {
        this.defaultpicurl = defaultpicurl;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    /**
     * Reads and writes the lowercase classID field declared further down the class.
     */
    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getElite() {
        return elite;
    }

    public void setElite(String elite) {
        this.elite = elite;
    }

    public String getPolymeri() {
        return polymeri;
    }

    public void setPolymeri(String polymeri) {
        this.polymeri = polymeri;
    }

    public String getTrundle() {
        return trundle;
    }

    public void setTrundle(String trundle) {
        this.trundle = trundle;
    }

    public String getWordkey() {
        return wordkey;
    }

    public void setWordkey(String wordkey) {
        this.wordkey = wordkey;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * Backs getClassID and setClassID, even though it is declared after them.
     */
    private String classID;

    public String getParentPath() {
        return ParentPath;
    }

    public void setParentPath(String parentPath) {
        ParentPath = parentPath;
    }

    public String getSimpletime() {
        return simpletime;
    }

    public void setSimpletime(String simpletime) {
        this.simpletime = simpletime;
    }

    /**
     * shareurl has a getter and setter but no default, so it is null for an entry whose setter is
     * never called.
     */
    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
