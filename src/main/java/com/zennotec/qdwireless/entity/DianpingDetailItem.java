/*
 * Holds one detail record that Gson fills from JSON and that Android passes between components as
 * a Parcelable. Each field carries a @SerializedName whose key comes from the matching FIELD_
 * constant, so the JSON key and the Java field name can differ. Getters and setters give plain
 * access with no checks or copies. The Parcel constructor and writeToParcel are a pair: the
 * constructor must read every field in exactly the order and with exactly the type that
 * writeToParcel writes it, and CREATOR sends all unparceling through that constructor. Two string
 * lists and a list of DianpingDetailPhotoitem sit inside the record.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable data holder with no validation. Any numeric field missing from the JSON stays 0, and any
 * String or List field stays null until a setter or the Parcel constructor assigns it.
 */
public class DianpingDetailItem implements Parcelable {
    
    /**
     * JSON keys used only by the annotations below. Changing a constant's value changes which JSON
     * key Gson reads and writes for that field, but it leaves the Parcel format alone, because
     * that format depends on field order rather than names.
     */
    private static final String FIELD_UID = "uid";
    private static final String FIELD_TODAYVIEWNUM = "todayviewnum";
    private static final String FIELD_VIEWNUM = "viewnum";
    private static final String FIELD_S_ENABLEBRANDLINKS = "s_enablebrandlinks";
    private static final String FIELD_SCORE_HUANJING = "score_huanjing";
    private static final String FIELD_RENJUN = "renjun";
    private static final String FIELD_ITEMID = "itemid";
    private static final String FIELD_LETTER = "letter";
    private static final String FIELD_TEL = "tel";
    private static final String FIELD_THEMEID = "themeid";
    private static final String FIELD_TID = "tid";
    private static final String FIELD_SYNCFID = "syncfid";
    private static final String FIELD_VERIFY5 = "verify5";
    private static final String FIELD_LASTSYNCTIME = "lastsynctime";
    private static final String FIELD_VERIFY4 = "verify4";
    private static final String FIELD_VERIFY3 = "verify3";
    private static final String FIELD_ITEMNUM_BRANDLINKS = "itemnum_brandlinks";
    private static final String FIELD_VERIFY2 = "verify2";
    private static final String FIELD_RATES = "rates";
    private static final String FIELD_VERIFY1 = "verify1";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_REPORTNUM = "reportnum";
    private static final String FIELD_ITEMNUM_NOTICE = "itemnum_notice";
    private static final String FIELD_LASTPOST = "lastpost";
    private static final String FIELD_CATID = "catid";
    private static final String FIELD_VERIFY6 = "verify6";
    private static final String FIELD_VERIFY7 = "verify7";
    private static final String FIELD_DISPLAYORDER = "displayorder";
    private static final String FIELD_ITEMNUM_CONSUME = "itemnum_consume";
    private static final String FIELD_ITEMNUM_ALBUM = "itemnum_album";
    private static final String FIELD_STYLETITLE = "styletitle";
    private static final String FIELD_SYNCTHISDAY = "syncthisday";
    private static final String FIELD_S_ENABLEGROUPBUY = "s_enablegroupbuy";
    private static final String FIELD_GRADE = "grade";
    private static final String FIELD_REPLYNUM = "replynum";
    private static final String FIELD_TESECAI = "tesecai";
    private static final String FIELD_SCORE = "score";
    private static final String FIELD_ITEMNUM_GOOD = "itemnum_good";
    private static final String FIELD_VALIDITY_END = "validity_end";
    private static final String FIELD_CLAIMEDSHOP = "claimedshop";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_SHOPID = "shopid";
    private static final String FIELD_S_ENABLEGOOD = "s_enablegood";
    private static final String FIELD_PHOTOITEMS = "photoitems";
    private static final String FIELD_KEYWORDS = "keywords";
    private static final String FIELD_DISCOUNT = "discount";
    private static final String FIELD_LAT = "lat";
    private static final String FIELD_TESETUIJIAN = "tesetuijian";
    private static final String FIELD_UPDATEVERIFY = "updateverify";
    private static final String FIELD_RECOMMEND = "recommend";
    private static final String FIELD_VALIDITY_START = "validity_start";
    private static final String FIELD_SUBJECTIMAGE = "subjectimage";
    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_GROUPID = "groupid";
    private static final String FIELD_HOT = "hot";
    private static final String FIELD_ITEMNUM_GROUPBUY = "itemnum_groupbuy";
    private static final String FIELD_S_ENABLECONSUME = "s_enableconsume";
    private static final String FIELD_DATELINE = "dateline";
    private static final String FIELD_REGION = "region";
    private static final String FIELD_ISDISCOUNT = "isdiscount";
    private static final String FIELD_S_ENABLEALBUM = "s_enablealbum";
    private static final String FIELD_DOMAIN = "domain";
    private static final String FIELD_S_ENABLENOTICE = "s_enablenotice";
    private static final String FIELD_SCORE_FUWU = "score_fuwu";
    private static final String FIELD_ALLOWREPLY = "allowreply";
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_SCORE_KOUWEI = "score_kouwei";
    private static final String FIELD_LNG = "lng";

    /**
     * The annotation makes Gson match the key held in FIELD_UID instead of the field name mUid.
     * Without it Gson would look for a key spelled like the Java field, and the value would stay
     * 0.
     */
    @SerializedName(FIELD_UID)
    private int mUid;
    @SerializedName(FIELD_TODAYVIEWNUM)
    private int mTodayviewnum;
    @SerializedName(FIELD_VIEWNUM)
    private int mViewnum;
    @SerializedName(FIELD_S_ENABLEBRANDLINKS)
    private int mSEnablebrandlink;
    /**
     * Kept as text rather than a number, unlike mScore, so a caller that needs arithmetic must
     * parse it and handle null or non-numeric content itself.
     */
    @SerializedName(FIELD_SCORE_HUANJING)
    private String mScoreHuanjing;
    @SerializedName(FIELD_RENJUN)
    private String mRenjun;
    @SerializedName(FIELD_ITEMID)
    private int mItemid;
    @SerializedName(FIELD_LETTER)
    private String mLetter;
    @SerializedName(FIELD_TEL)
    private String mTel;
    @SerializedName(FIELD_THEMEID)
    private String mThemeid;
    @SerializedName(FIELD_TID)
    private int mTid;
    @SerializedName(FIELD_SYNCFID)
    private int mSyncfid;
    @SerializedName(FIELD_VERIFY5)
    private int mVerify5;
    @SerializedName(FIELD_LASTSYNCTIME)
    private int mLastsynctime;
    @SerializedName(FIELD_VERIFY4)
    private int mVerify4;
    @SerializedName(FIELD_VERIFY3)
    private int mVerify3;
    @SerializedName(FIELD_ITEMNUM_BRANDLINKS)
    private int mItemnumBrandlink;
    @SerializedName(FIELD_VERIFY2)
    private int mVerify2;
    /**
     * The JSON key is the plural "rates" while the field and its accessors use the singular Rate.
     * Search by the constant, not by the accessor name, when tracing where this value comes from.
     */
    @SerializedName(FIELD_RATES)
    private int mRate;
    @SerializedName(FIELD_VERIFY1)
    private int mVerify1;
    @SerializedName(FIELD_USERNAME)
    private String mUsername;
    @SerializedName(FIELD_REPORTNUM)
    private int mReportnum;
    @SerializedName(FIELD_ITEMNUM_NOTICE)
    private int mItemnumNotice;
    /**
     * Held as a long, unlike the int mLastsynctime. The Parcel code uses writeLong and readLong
     * for this field, so changing its type means changing both sides together.
     */
    @SerializedName(FIELD_LASTPOST)
    private long mLastpost;
    @SerializedName(FIELD_CATID)
    private int mCatid;
    @SerializedName(FIELD_VERIFY6)
    private int mVerify6;
    @SerializedName(FIELD_VERIFY7)
    private int mVerify7;
    @SerializedName(FIELD_DISPLAYORDER)
    private int mDisplayorder;
    @SerializedName(FIELD_ITEMNUM_CONSUME)
    private int mItemnumConsume;
    @SerializedName(FIELD_ITEMNUM_ALBUM)
    private int mItemnumAlbum;
    @SerializedName(FIELD_STYLETITLE)
    private String mStyletitle;
    @SerializedName(FIELD_SYNCTHISDAY)
    private int mSyncthisday;
    @SerializedName(FIELD_S_ENABLEGROUPBUY)
    private int mSEnablegroupbuy;
    @SerializedName(FIELD_GRADE)
    private int mGrade;
    @SerializedName(FIELD_REPLYNUM)
    private int mReplynum;
    /**
     * Gson builds this from a JSON array of strings. It is null when the key is absent, so callers
     * must check it before iterating.
     */
    @SerializedName(FIELD_TESECAI)
    private List<String> mTesecai;
    @SerializedName(FIELD_SCORE)
    private double mScore;
    @SerializedName(FIELD_ITEMNUM_GOOD)
    private int mItemnumGood;
    @SerializedName(FIELD_VALIDITY_END)
    private int mValidityEnd;
    @SerializedName(FIELD_CLAIMEDSHOP)
    private int mClaimedshop;
    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;
    @SerializedName(FIELD_SHOPID)
    private String mShopid;
    @SerializedName(FIELD_S_ENABLEGOOD)
    private int mSEnablegood;
    /**
     * Elements are DianpingDetailPhotoitem objects, which Gson builds by the same annotation
     * rules. That class must itself be Parcelable with a CREATOR, because the typed-list Parcel
     * calls below depend on it.
     */
    @SerializedName(FIELD_PHOTOITEMS)
    private List<DianpingDetailPhotoitem> mPhotoitems;
    @SerializedName(FIELD_KEYWORDS)
    private String mKeyword;
    @SerializedName(FIELD_DISCOUNT)
    private String mDiscount;
    /**
     * mLat and mLng are stored as Strings, so any numeric use has to parse them and cope with
     * null.
     */
    @SerializedName(FIELD_LAT)
    private String mLat;
    @SerializedName(FIELD_TESETUIJIAN)
    private List<String> mTesetuijian;
    @SerializedName(FIELD_UPDATEVERIFY)
    private int mUpdateverify;
    @SerializedName(FIELD_RECOMMEND)
    private int mRecommend;
    @SerializedName(FIELD_VALIDITY_START)
    private int mValidityStart;
    @SerializedName(FIELD_SUBJECTIMAGE)
    private String mSubjectimage;
    @SerializedName(FIELD_SUBJECT)
    private String mSubject;
    @SerializedName(FIELD_GROUPID)
    private int mGroupid;
    @SerializedName(FIELD_HOT)
    private int mHot;
    @SerializedName(FIELD_ITEMNUM_GROUPBUY)
    private int mItemnumGroupbuy;
    @SerializedName(FIELD_S_ENABLECONSUME)
    private int mSEnableconsume;
    /**
     * A long like mLastpost. The field, its accessors and its Parcel calls must all keep the same
     * width.
     */
    @SerializedName(FIELD_DATELINE)
    private long mDateline;
    @SerializedName(FIELD_REGION)
    private int mRegion;
    @SerializedName(FIELD_ISDISCOUNT)
    private int mIsdiscount;
    @SerializedName(FIELD_S_ENABLEALBUM)
    private int mSEnablealbum;
    @SerializedName(FIELD_DOMAIN)
    private String mDomain;
    @SerializedName(FIELD_S_ENABLENOTICE)
    private int mSEnablenotice;
    @SerializedName(FIELD_SCORE_FUWU)
    private String mScoreFuwu;
    @SerializedName(FIELD_ALLOWREPLY)
    private int mAllowreply;
    @SerializedName(FIELD_ADDRESS)
    private String mAddress;
    @SerializedName(FIELD_SCORE_KOUWEI)
    private String mScoreKouwei;
    @SerializedName(FIELD_LNG)
    private String mLng;

    /**
     * Gson can create an instance through this no-argument constructor before it sets fields by
     * reflection. The constructor assigns nothing, so every int, long and double starts at 0 and
     * every reference starts at null.
     */
    public DianpingDetailItem() {
    };

    /**
     * The setters below assign the value exactly as given, with no range or null checks. A
     * negative count or a null string is stored unchanged and is later parceled as is.
     */
    public void setUid(int uid){
        mUid = uid;
    }

    public int getUid(){
        return mUid;
    }

    public void setTodayviewnum(int todayviewnum){
        mTodayviewnum = todayviewnum;
    }

    public int getTodayviewnum(){
        return mTodayviewnum;
    }

    public void setViewnum(int viewnum){
        mViewnum = viewnum;
    }

    public int getViewnum(){
        return mViewnum;
    }

    public void setSEnablebrandlink(int sEnablebrandlink){
        mSEnablebrandlink = sEnablebrandlink;
    }

    public int getSEnablebrandlink(){
        return mSEnablebrandlink;
    }

    public void setScoreHuanjing(String scoreHuanjing){
        mScoreHuanjing = scoreHuanjing;
    }

    public String getScoreHuanjing(){
        return mScoreHuanjing;
    }

    public void setRenjun(String renjun){
        mRenjun = renjun;
    }

    public String getRenjun(){
        return mRenjun;
    }

    public void setItemid(int itemid){
        mItemid = itemid;
    }

    public int getItemid(){
        return mItemid;
    }

    public void setLetter(String letter){
        mLetter = letter;
    }

    public String getLetter(){
        return mLetter;
    }

    public void setTel(String tel){
        mTel = tel;
    }

    public String getTel(){
        return mTel;
    }

    public void setThemeid(String themeid){
        mThemeid = themeid;
    }

    public String getThemeid(){
        return mThemeid;
    }

    public void setTid(int tid){
        mTid = tid;
    }

    public int getTid(){
        return mTid;
    }

    public void setSyncfid(int syncfid){
        mSyncfid = syncfid;
    }

    public int getSyncfid(){
        return mSyncfid;
    }

    public void setVerify5(int verify5){
        mVerify5 = verify5;
    }

    public int getVerify5(){
        return mVerify5;
    }

    public void setLastsynctime(int lastsynctime){
        mLastsynctime = lastsynctime;
    }

    public int getLastsynctime(){
        return mLastsynctime;
    }

    public void setVerify4(int verify4){
        mVerify4 = verify4;
    }

    public int getVerify4(){
        return mVerify4;
    }

    public void setVerify3(int verify3){
        mVerify3 = verify3;
    }

    public int getVerify3(){
        return mVerify3;
    }

    public void setItemnumBrandlink(int itemnumBrandlink){
        mItemnumBrandlink = itemnumBrandlink;
    }

    public int getItemnumBrandlink(){
        return mItemnumBrandlink;
    }

    public void setVerify2(int verify2){
        mVerify2 = verify2;
    }

    public int getVerify2(){
        return mVerify2;
    }

    public void setRate(int rate){
        mRate = rate;
    }

    public int getRate(){
        return mRate;
    }

    public void setVerify1(int verify1){
        mVerify1 = verify1;
    }

    public int getVerify1(){
        return mVerify1;
    }

    public void setUsername(String username){
        mUsername = username;
    }

    public String getUsername(){
        return mUsername;
    }

    public void setReportnum(int reportnum){
        mReportnum = reportnum;
    }

    public int getReportnum(){
        return mReportnum;
    }

    public void setItemnumNotice(int itemnumNotice){
        mItemnumNotice = itemnumNotice;
    }

    public int getItemnumNotice(){
        return mItemnumNotice;
    }

    public void setLastpost(long lastpost){
        mLastpost = lastpost;
    }

    public long getLastpost(){
        return mLastpost;
    }

    public void setCatid(int catid){
        mCatid = catid;
    }

    public int getCatid(){
        return mCatid;
    }

    public void setVerify6(int verify6){
        mVerify6 = verify6;
    }

    public int getVerify6(){
        return mVerify6;
    }

    public void setVerify7(int verify7){
        mVerify7 = verify7;
    }

    public int getVerify7(){
        return mVerify7;
    }

    public void setDisplayorder(int displayorder){
        mDisplayorder = displayorder;
    }

    public int getDisplayorder(){
        return mDisplayorder;
    }

    public void setItemnumConsume(int itemnumConsume){
        mItemnumConsume = itemnumConsume;
    }

    public int getItemnumConsume(){
        return mItemnumConsume;
    }

    public void setItemnumAlbum(int itemnumAlbum){
        mItemnumAlbum = itemnumAlbum;
    }

    public int getItemnumAlbum(){
        return mItemnumAlbum;
    }

    public void setStyletitle(String styletitle){
        mStyletitle = styletitle;
    }

    public String getStyletitle(){
        return mStyletitle;
    }

    public void setSyncthisday(int syncthisday){
        mSyncthisday = syncthisday;
    }

    public int getSyncthisday(){
        return mSyncthisday;
    }

    public void setSEnablegroupbuy(int sEnablegroupbuy){
        mSEnablegroupbuy = sEnablegroupbuy;
    }

    public int getSEnablegroupbuy(){
        return mSEnablegroupbuy;
    }

    public void setGrade(int grade){
        mGrade = grade;
    }

    public int getGrade(){
        return mGrade;
    }

    public void setReplynum(int replynum){
        mReplynum = replynum;
    }

    public int getReplynum(){
        return mReplynum;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that list show
     * up in this item and in anything parceled from it afterwards.
     */
    public void setTesecai(List<String> tesecai){
        mTesecai = tesecai;
    }

    /**
     * Returns the internal list, not a copy, so adding or removing through the result changes this
     * item directly. After a Parcel round trip a null list comes back as an empty ArrayList, so
     * callers may see either null or empty.
     */
    public List<String> getTesecai(){
        return mTesecai;
    }

    /**
     * score is a double. It is written with writeDouble and read with readDouble, in the position
     * right after the mTesecai list.
     */
    public void setScore(double score){
        mScore = score;
    }

    public double getScore(){
        return mScore;
    }

    public void setItemnumGood(int itemnumGood){
        mItemnumGood = itemnumGood;
    }

    public int getItemnumGood(){
        return mItemnumGood;
    }

    public void setValidityEnd(int validityEnd){
        mValidityEnd = validityEnd;
    }

    public int getValidityEnd(){
        return mValidityEnd;
    }

    public void setClaimedshop(int claimedshop){
        mClaimedshop = claimedshop;
    }

    public int getClaimedshop(){
        return mClaimedshop;
    }

    public void setDescription(String description){
        mDescription = description;
    }

    public String getDescription(){
        return mDescription;
    }

    public void setShopid(String shopid){
        mShopid = shopid;
    }

    public String getShopid(){
        return mShopid;
    }

    public void setSEnablegood(int sEnablegood){
        mSEnablegood = sEnablegood;
    }

    public int getSEnablegood(){
        return mSEnablegood;
    }

    /**
     * Same reference rule as setTesecai: the list is shared, not copied. A null element inside it
     * is written by writeTypedList as an absence marker and comes back as null.
     */
    public void setPhotoitems(List<DianpingDetailPhotoitem> photoitems){
        mPhotoitems = photoitems;
    }

    public List<DianpingDetailPhotoitem> getPhotoitems(){
        return mPhotoitems;
    }

    public void setKeyword(String keyword){
        mKeyword = keyword;
    }

    public String getKeyword(){
        return mKeyword;
    }

    public void setDiscount(String discount){
        mDiscount = discount;
    }

    public String getDiscount(){
        return mDiscount;
    }

    public void setLat(String lat){
        mLat = lat;
    }

    public String getLat(){
        return mLat;
    }

    /**
     * Mirrors the tesecai pair: the list is stored and returned by reference, and it is null until
     * it is set or unparceled.
     */
    public void setTesetuijian(List<String> tesetuijian){
        mTesetuijian = tesetuijian;
    }

    public List<String> getTesetuijian(){
        return mTesetuijian;
    }

    public void setUpdateverify(int updateverify){
        mUpdateverify = updateverify;
    }

    public int getUpdateverify(){
        return mUpdateverify;
    }

    public void setRecommend(int recommend){
        mRecommend = recommend;
    }

    public int getRecommend(){
        return mRecommend;
    }

    public void setValidityStart(int validityStart){
        mValidityStart = validityStart;
    }

    public int getValidityStart(){
        return mValidityStart;
    }

    public void setSubjectimage(String subjectimage){
        mSubjectimage = subjectimage;
    }

    public String getSubjectimage(){
        return mSubjectimage;
    }

    public void setSubject(String subject){
        mSubject = subject;
    }

    public String getSubject(){
        return mSubject;
    }

    public void setGroupid(int groupid){
        mGroupid = groupid;
    }

    public int getGroupid(){
        return mGroupid;
    }

    public void setHot(int hot){
        mHot = hot;
    }

    public int getHot(){
        return mHot;
    }

    public void setItemnumGroupbuy(int itemnumGroupbuy){
        mItemnumGroupbuy = itemnumGroupbuy;
    }

    public int getItemnumGroupbuy(){
        return mItemnumGroupbuy;
    }

    public void setSEnableconsume(int sEnableconsume){
        mSEnableconsume = sEnableconsume;
    }

    public int getSEnableconsume(){
        return mSEnableconsume;
    }

    /**
     * dateline, like lastpost, is a long and must stay paired with writeLong and readLong at the
     * matching positions.
     */
    public void setDateline(long dateline){
        mDateline = dateline;
    }

    public long getDateline(){
        return mDateline;
    }

    public void setRegion(int region){
        mRegion = region;
    }

    public int getRegion(){
        return mRegion;
    }

    public void setIsdiscount(int isdiscount){
        mIsdiscount = isdiscount;
    }

    public int getIsdiscount(){
        return mIsdiscount;
    }

    public void setSEnablealbum(int sEnablealbum){
        mSEnablealbum = sEnablealbum;
    }

    public int getSEnablealbum(){
        return mSEnablealbum;
    }

    public void setDomain(String domain){
        mDomain = domain;
    }

    public String getDomain(){
        return mDomain;
    }

    public void setSEnablenotice(int sEnablenotice){
        mSEnablenotice = sEnablenotice;
    }

    public int getSEnablenotice(){
        return mSEnablenotice;
    }

    public void setScoreFuwu(String scoreFuwu){
        mScoreFuwu = scoreFuwu;
    }

    public String getScoreFuwu(){
        return mScoreFuwu;
    }

    public void setAllowreply(int allowreply){
        mAllowreply = allowreply;
    }

    public int getAllowreply(){
        return mAllowreply;
    }

    public void setAddress(String address){
        mAddress = address;
    }

    public String getAddress(){
        return mAddress;
    }

    public void setScoreKouwei(String scoreKouwei){
        mScoreKouwei = scoreKouwei;
    }

    public String getScoreKouwei(){
        return mScoreKouwei;
    }

    /**
     * Stores the text as given, with no check that it parses as a number.
     */
    public void setLng(String lng){
        mLng = lng;
    }

    public String getLng(){
        return mLng;
    }

    /**
     * Rebuilds an item from a Parcel by reading fields one by one in the order writeToParcel wrote
     * them. A Parcel carries no field names, so each read takes the next value in sequence: the
     * first readInt gets mUid, which writeToParcel wrote first. Inserting, removing or retyping
     * one read without the matching write leaves every later read taking another field's data.
     */
    public DianpingDetailItem(Parcel in) {
        mUid = in.readInt();
        mTodayviewnum = in.readInt();
        mViewnum = in.readInt();
        mSEnablebrandlink = in.readInt();
        // readString returns null when writeString was given null, so String fields keep null
        // across the round trip.
        mScoreHuanjing = in.readString();
        mRenjun = in.readString();
        mItemid = in.readInt();
        mLetter = in.readString();
        mTel = in.readString();
        mThemeid = in.readString();
        mTid = in.readInt();
        mSyncfid = in.readInt();
        mVerify5 = in.readInt();
        mLastsynctime = in.readInt();
        mVerify4 = in.readInt();
        mVerify3 = in.readInt();
        mItemnumBrandlink = in.readInt();
        mVerify2 = in.readInt();
        mRate = in.readInt();
        mVerify1 = in.readInt();
        mUsername = in.readString();
        mReportnum = in.readInt();
        mItemnumNotice = in.readInt();
        // Must be readLong to match writeLong for mLastpost. A readInt here would take only part
        // of the value and misalign every field after it.
        mLastpost = in.readLong();
        mCatid = in.readInt();
        mVerify6 = in.readInt();
        mVerify7 = in.readInt();
        mDisplayorder = in.readInt();
        mItemnumConsume = in.readInt();
        mItemnumAlbum = in.readInt();
        mStyletitle = in.readString();
        mSyncthisday = in.readInt();
        mSEnablegroupbuy = in.readInt();
        mGrade = in.readInt();
        mReplynum = in.readInt();
        // A fresh list is created first because readList fills the list passed in rather than
        // returning one. When the written list was null, writeList stored a count of -1 and
        // readList adds nothing, so the field ends up as an empty list instead of null.
        mTesecai = new ArrayList<String>();
        // writeList tagged each element with its type, and readList decodes the strings from those
        // tags.
        in.readList(mTesecai, String.class.getClassLoader());
        mScore = in.readDouble();
        mItemnumGood = in.readInt();
        mValidityEnd = in.readInt();
        mClaimedshop = in.readInt();
        mDescription = in.readString();
        mShopid = in.readString();
        mSEnablegood = in.readInt();
        mPhotoitems = new ArrayList<DianpingDetailPhotoitem>();
        // readTypedList calls DianpingDetailPhotoitem.CREATOR once for each element that
        // writeTypedList wrote. It is given the creator directly instead of a class loader, which
        // is why this list is read differently from the two string lists.
        in.readTypedList(mPhotoitems, DianpingDetailPhotoitem.CREATOR);
        mKeyword = in.readString();
        mDiscount = in.readString();
        mLat = in.readString();
        // Same pattern as mTesecai: allocate the list, then fill it. A null list written earlier
        // reads back as empty.
        mTesetuijian = new ArrayList<String>();
        in.readList(mTesetuijian, String.class.getClassLoader());
        mUpdateverify = in.readInt();
        mRecommend = in.readInt();
        mValidityStart = in.readInt();
        mSubjectimage = in.readString();
        mSubject = in.readString();
        mGroupid = in.readInt();
        mHot = in.readInt();
        mItemnumGroupbuy = in.readInt();
        mSEnableconsume = in.readInt();
        // readLong pairs with writeLong for mDateline. mRegion, read next, is an int again.
        mDateline = in.readLong();
        mRegion = in.readInt();
        mIsdiscount = in.readInt();
        mSEnablealbum = in.readInt();
        mDomain = in.readString();
        mSEnablenotice = in.readInt();
        mScoreFuwu = in.readString();
        mAllowreply = in.readInt();
        mAddress = in.readString();
        mScoreKouwei = in.readString();
        // Last read, and it must stay last to match the final write of mLng. A new field goes
        // after this read and after that write.
        mLng = in.readString();
    }

    /**
     * Parcelable classes expose this static CREATOR so the framework can rebuild instances.
     * createFromParcel delegates to the Parcel constructor, so the whole read order lives in one
     * place. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<DianpingDetailItem> CREATOR = new Creator<DianpingDetailItem>() {
        public DianpingDetailItem createFromParcel(Parcel source) {
            return new DianpingDetailItem(source);
        }

        public DianpingDetailItem[] newArray(int size) {
            return new DianpingDetailItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content the
     * result can report.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order that the Parcel constructor reads back. Each field has
     * one write here and one read there, of the same type and at the same position; for example,
     * writeInt(mUid) pairs with the first readInt.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUid);
        dest.writeInt(mTodayviewnum);
        dest.writeInt(mViewnum);
        dest.writeInt(mSEnablebrandlink);
        // writeString accepts null and records it so that readString returns null, so the String
        // fields need no null check here.
        dest.writeString(mScoreHuanjing);
        dest.writeString(mRenjun);
        dest.writeInt(mItemid);
        dest.writeString(mLetter);
        dest.writeString(mTel);
        dest.writeString(mThemeid);
        dest.writeInt(mTid);
        dest.writeInt(mSyncfid);
        dest.writeInt(mVerify5);
        dest.writeInt(mLastsynctime);
        dest.writeInt(mVerify4);
        dest.writeInt(mVerify3);
        dest.writeInt(mItemnumBrandlink);
        dest.writeInt(mVerify2);
        dest.writeInt(mRate);
        dest.writeInt(mVerify1);
        dest.writeString(mUsername);
        dest.writeInt(mReportnum);
        dest.writeInt(mItemnumNotice);
        dest.writeLong(mLastpost);
        dest.writeInt(mCatid);
        dest.writeInt(mVerify6);
        dest.writeInt(mVerify7);
        dest.writeInt(mDisplayorder);
        dest.writeInt(mItemnumConsume);
        dest.writeInt(mItemnumAlbum);
        dest.writeString(mStyletitle);
        dest.writeInt(mSyncthisday);
        dest.writeInt(mSEnablegroupbuy);
        dest.writeInt(mGrade);
        dest.writeInt(mReplynum);
        // writeList writes the element count, or -1 for a null list, and then each string with a
        // type tag. readList at the matching position depends on that layout.
        dest.writeList(mTesecai);
        dest.writeDouble(mScore);
        dest.writeInt(mItemnumGood);
        dest.writeInt(mValidityEnd);
        dest.writeInt(mClaimedshop);
        dest.writeString(mDescription);
        dest.writeString(mShopid);
        dest.writeInt(mSEnablegood);
        // writeTypedList writes the count, then for each element a presence marker followed by
        // that element's own writeToParcel output. DianpingDetailPhotoitem's write and read order
        // must therefore stay consistent as well.
        dest.writeTypedList(mPhotoitems);
        dest.writeString(mKeyword);
        dest.writeString(mDiscount);
        dest.writeString(mLat);
        dest.writeList(mTesetuijian);
        dest.writeInt(mUpdateverify);
        dest.writeInt(mRecommend);
        dest.writeInt(mValidityStart);
        dest.writeString(mSubjectimage);
        dest.writeString(mSubject);
        dest.writeInt(mGroupid);
        dest.writeInt(mHot);
        dest.writeInt(mItemnumGroupbuy);
        dest.writeInt(mSEnableconsume);
        // writeLong pairs with the readLong for mDateline.
        dest.writeLong(mDateline);
        dest.writeInt(mRegion);
        dest.writeInt(mIsdiscount);
        dest.writeInt(mSEnablealbum);
        dest.writeString(mDomain);
        dest.writeInt(mSEnablenotice);
        dest.writeString(mScoreFuwu);
        dest.writeInt(mAllowreply);
        dest.writeString(mAddress);
        dest.writeString(mScoreKouwei);
        // Final write, so the stream ends here. Fields added later must be written after this line
        // and read after the last read in the Parcel constructor.
        dest.writeString(mLng);
    }
}
