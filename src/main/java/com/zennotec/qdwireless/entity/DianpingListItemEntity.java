/*
 * Holds one list entry parsed from JSON and lets it travel between Android components inside a
 * Parcel. Gson fills the private fields through their @SerializedName keys, which come from the
 * string constants at the top, so a JSON key and its Java field name are independent of each
 * other. The getters and setters read and replace single fields with no checks or conversion. The
 * Parcel constructor and writeToParcel walk the fields in one fixed sequence, and CREATOR hands
 * incoming parcels to that constructor, so the two sequences must stay in lockstep.
 */
package com.zennotec.qdwireless.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DianpingListItemEntity implements Parcelable {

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
	private static final String FIELD_VERIFY4 = "verify4";
	private static final String FIELD_LASTSYNCTIME = "lastsynctime";
	private static final String FIELD_ITEMNUM_BRANDLINKS = "itemnum_brandlinks";
	private static final String FIELD_VERIFY3 = "verify3";
	private static final String FIELD_VERIFY2 = "verify2";
	private static final String FIELD_VERIFY1 = "verify1";
	private static final String FIELD_RATES = "rates";
	private static final String FIELD_ITEMNUM_NOTICE = "itemnum_notice";
	private static final String FIELD_REPORTNUM = "reportnum";
	private static final String FIELD_USERNAME = "username";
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
	private static final String FIELD_KEYWORDS = "keywords";
	private static final String FIELD_DISCOUNT = "discount";
	private static final String FIELD_LAT = "lat";
	private static final String FIELD_TESETUIJIAN = "tesetuijian";
	private static final String FIELD_UPDATEVERIFY = "updateverify";
	private static final String FIELD_SUBJECTIMAGE = "subjectimage";
	private static final String FIELD_VALIDITY_START = "validity_start";
	private static final String FIELD_RECOMMEND = "recommend";
	private static final String FIELD_SUBJECT = "subject";
	private static final String FIELD_GROUPID = "groupid";
	private static final String FIELD_HOT = "hot";
	private static final String FIELD_ITEMNUM_GROUPBUY = "itemnum_groupbuy";
	private static final String FIELD_S_ENABLECONSUME = "s_enableconsume";
	private static final String FIELD_REGION = "region";
	private static final String FIELD_DATELINE = "dateline";
	private static final String FIELD_ISDISCOUNT = "isdiscount";
	private static final String FIELD_S_ENABLEALBUM = "s_enablealbum";
	private static final String FIELD_DOMAIN = "domain";
	private static final String FIELD_S_ENABLENOTICE = "s_enablenotice";
	private static final String FIELD_SCORE_FUWU = "score_fuwu";
	private static final String FIELD_ALLOWREPLY = "allowreply";
	private static final String FIELD_LNG = "lng";
	private static final String FIELD_SCORE_KOUWEI = "score_kouwei";
	private static final String FIELD_ADDRESS = "address";

	/**
	 * Numeric keys map to int fields; Gson fails the whole parse with a syntax exception if such a
	 * key carries a value it cannot read as an int, for example a fraction or a number beyond the
	 * int range.
	 */
	@SerializedName(FIELD_UID)
	private int mUid;
	
	@SerializedName(FIELD_TODAYVIEWNUM)
	private int mTodayviewnum;
	
	@SerializedName(FIELD_VIEWNUM)
	private int mViewnum;
	
	/**
	 * The key is plural ("s_enablebrandlinks") while the field and its accessors are singular; the
	 * annotation, not the field name, decides the match.
	 */
	@SerializedName(FIELD_S_ENABLEBRANDLINKS)
	private int mSEnablebrandlink;
	
	/**
	 * This score key and the other score_ keys are held as Strings, unlike the overall score
	 * below, which is a double, so callers must parse them before doing arithmetic and must handle
	 * null when the key is absent.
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
	
	@SerializedName(FIELD_VERIFY4)
	private int mVerify4;
	
	@SerializedName(FIELD_LASTSYNCTIME)
	private int mLastsynctime;
	
	@SerializedName(FIELD_ITEMNUM_BRANDLINKS)
	private int mItemnumBrandlink;
	
	@SerializedName(FIELD_VERIFY3)
	private int mVerify3;
	
	@SerializedName(FIELD_VERIFY2)
	private int mVerify2;
	
	@SerializedName(FIELD_VERIFY1)
	private int mVerify1;
	
	/**
	 * The key "rates" is plural but fills the singular mRate; the accessors are setRate and
	 * getRate.
	 */
	@SerializedName(FIELD_RATES)
	private int mRate;
	
	@SerializedName(FIELD_ITEMNUM_NOTICE)
	private int mItemnumNotice;
	
	@SerializedName(FIELD_REPORTNUM)
	private int mReportnum;
	
	@SerializedName(FIELD_USERNAME)
	private String mUsername;
	
	/**
	 * One of only two long fields, next to mDateline; every other whole-number field is an int,
	 * and the Parcel code must use readLong and writeLong for these two.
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
	
	@SerializedName(FIELD_TESECAI)
	private String mTesecai;
	
	/**
	 * The only double in the entity, so it is the only field that goes through readDouble and
	 * writeDouble in the Parcel code.
	 */
	@SerializedName(FIELD_SCORE)
	private double mScore;
	
	@SerializedName(FIELD_ITEMNUM_GOOD)
	private int mItemnumGood;
	
	/**
	 * The validity bounds and lastsynctime are ints, so they only hold values up to
	 * Integer.MAX_VALUE; a larger JSON number makes Gson reject the payload rather than truncating
	 * it.
	 */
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
	 * The key "keywords" fills mKeyword, and the accessors use the singular form setKeyword and
	 * getKeyword.
	 */
	@SerializedName(FIELD_KEYWORDS)
	private String mKeyword;
	
	@SerializedName(FIELD_DISCOUNT)
	private String mDiscount;
	
	/**
	 * The coordinates mLat and mLng are Strings, so any map or distance code must convert them and
	 * cope with null or text that does not parse.
	 */
	@SerializedName(FIELD_LAT)
	private String mLat;
	
	@SerializedName(FIELD_TESETUIJIAN)
	private String mTesetuijian;
	
	@SerializedName(FIELD_UPDATEVERIFY)
	private int mUpdateverify;
	
	@SerializedName(FIELD_SUBJECTIMAGE)
	private String mSubjectimage;
	
	@SerializedName(FIELD_VALIDITY_START)
	private int mValidityStart;
	
	@SerializedName(FIELD_RECOMMEND)
	private int mRecommend;
	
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
	
	@SerializedName(FIELD_REGION)
	private int mRegion;
	
	/**
	 * Stored as a long like mLastpost; keep the two in step if either one's type changes, because
	 * the Parcel methods encode each type with a different call.
	 */
	@SerializedName(FIELD_DATELINE)
	private long mDateline;
	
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
	
	@SerializedName(FIELD_LNG)
	private String mLng;
	
	@SerializedName(FIELD_SCORE_KOUWEI)
	private String mScoreKouwei;
	
	@SerializedName(FIELD_ADDRESS)
	private String mAddress;
	

	/**
	 * The accessors below only assign or return the field; they do no validation, trimming or null
	 * checks, so whatever a caller stores is what writeToParcel later sends.
	 */
	public void setUid(int uid) {
		this.mUid = uid;
	}

	public int getUid() {
		return this.mUid;
	}

	public void setTodayviewnum(int todayviewnum) {
		this.mTodayviewnum = todayviewnum;
	}

	public int getTodayviewnum() {
		return this.mTodayviewnum;
	}

	public void setViewnum(int viewnum) {
		this.mViewnum = viewnum;
	}

	public int getViewnum() {
		return this.mViewnum;
	}

	public void setSEnablebrandlink(int s_enablebrandlink) {
		this.mSEnablebrandlink = s_enablebrandlink;
	}

	public int getSEnablebrandlink() {
		return this.mSEnablebrandlink;
	}

	public void setScoreHuanjing(String score_huanjing) {
		this.mScoreHuanjing = score_huanjing;
	}

	public String getScoreHuanjing() {
		return this.mScoreHuanjing;
	}

	public void setRenjun(String renjun) {
		this.mRenjun = renjun;
	}

	public String getRenjun() {
		return this.mRenjun;
	}

	public void setItemid(int itemid) {
		this.mItemid = itemid;
	}

	public int getItemid() {
		return this.mItemid;
	}

	public void setLetter(String letter) {
		this.mLetter = letter;
	}

	public String getLetter() {
		return this.mLetter;
	}

	public void setTel(String tel) {
		this.mTel = tel;
	}

	public String getTel() {
		return this.mTel;
	}

	public void setThemeid(String themeid) {
		this.mThemeid = themeid;
	}

	public String getThemeid() {
		return this.mThemeid;
	}

	public void setTid(int tid) {
		this.mTid = tid;
	}

	public int getTid() {
		return this.mTid;
	}

	public void setSyncfid(int syncfid) {
		this.mSyncfid = syncfid;
	}

	public int getSyncfid() {
		return this.mSyncfid;
	}

	public void setVerify5(int verify5) {
		this.mVerify5 = verify5;
	}

	public int getVerify5() {
		return this.mVerify5;
	}

	public void setVerify4(int verify4) {
		this.mVerify4 = verify4;
	}

	public int getVerify4() {
		return this.mVerify4;
	}

	public void setLastsynctime(int lastsynctime) {
		this.mLastsynctime = lastsynctime;
	}

	public int getLastsynctime() {
		return this.mLastsynctime;
	}

	public void setItemnumBrandlink(int itemnum_brandlinks) {
		this.mItemnumBrandlink = itemnum_brandlinks;
	}

	public int getItemnumBrandlink() {
		return this.mItemnumBrandlink;
	}

	public void setVerify3(int verify3) {
		this.mVerify3 = verify3;
	}

	public int getVerify3() {
		return this.mVerify3;
	}

	public void setVerify2(int verify2) {
		this.mVerify2 = verify2;
	}

	public int getVerify2() {
		return this.mVerify2;
	}

	public void setVerify1(int verify1) {
		this.mVerify1 = verify1;
	}

	public int getVerify1() {
		return this.mVerify1;
	}

	/**
	 * Writes the field that Gson fills from the "rates" key, despite the shorter method name.
	 */
	public void setRate(int rates) {
		this.mRate = rates;
	}

	public int getRate() {
		return this.mRate;
	}

	public void setItemnumNotice(int itemnum_notice) {
		this.mItemnumNotice = itemnum_notice;
	}

	public int getItemnumNotice() {
		return this.mItemnumNotice;
	}

	public void setReportnum(int reportnum) {
		this.mReportnum = reportnum;
	}

	public int getReportnum() {
		return this.mReportnum;
	}

	public void setUsername(String username) {
		this.mUsername = username;
	}

	public String getUsername() {
		return this.mUsername;
	}

	public void setLastpost(long lastpost) {
		this.mLastpost = lastpost;
	}

	public long getLastpost() {
		return this.mLastpost;
	}

	public void setCatid(int catid) {
		this.mCatid = catid;
	}

	public int getCatid() {
		return this.mCatid;
	}

	public void setVerify6(int verify6) {
		this.mVerify6 = verify6;
	}

	public int getVerify6() {
		return this.mVerify6;
	}

	public void setVerify7(int verify7) {
		this.mVerify7 = verify7;
	}

	public int getVerify7() {
		return this.mVerify7;
	}

	public void setDisplayorder(int displayorder) {
		this.mDisplayorder = displayorder;
	}

	public int getDisplayorder() {
		return this.mDisplayorder;
	}

	public void setItemnumConsume(int itemnum_consume) {
		this.mItemnumConsume = itemnum_consume;
	}

	public int getItemnumConsume() {
		return this.mItemnumConsume;
	}

	public void setItemnumAlbum(int itemnum_album) {
		this.mItemnumAlbum = itemnum_album;
	}

	public int getItemnumAlbum() {
		return this.mItemnumAlbum;
	}

	public void setStyletitle(String styletitle) {
		this.mStyletitle = styletitle;
	}

	public String getStyletitle() {
		return this.mStyletitle;
	}

	public void setSyncthisday(int syncthisday) {
		this.mSyncthisday = syncthisday;
	}

	public int getSyncthisday() {
		return this.mSyncthisday;
	}

	public void setSEnablegroupbuy(int s_enablegroupbuy) {
		this.mSEnablegroupbuy = s_enablegroupbuy;
	}

	public int getSEnablegroupbuy() {
		return this.mSEnablegroupbuy;
	}

	public void setGrade(int grade) {
		this.mGrade = grade;
	}

	public int getGrade() {
		return this.mGrade;
	}

	public void setReplynum(int replynum) {
		this.mReplynum = replynum;
	}

	public int getReplynum() {
		return this.mReplynum;
	}

	public void setTesecai(String tesecai) {
		this.mTesecai = tesecai;
	}

	public String getTesecai() {
		return this.mTesecai;
	}

	/**
	 * Takes a double, unlike the String-valued score_ setters, so the two kinds of score are not
	 * interchangeable.
	 */
	public void setScore(double score) {
		this.mScore = score;
	}

	public double getScore() {
		return this.mScore;
	}

	public void setItemnumGood(int itemnum_good) {
		this.mItemnumGood = itemnum_good;
	}

	public int getItemnumGood() {
		return this.mItemnumGood;
	}

	public void setValidityEnd(int validity_end) {
		this.mValidityEnd = validity_end;
	}

	public int getValidityEnd() {
		return this.mValidityEnd;
	}

	public void setClaimedshop(int claimedshop) {
		this.mClaimedshop = claimedshop;
	}

	public int getClaimedshop() {
		return this.mClaimedshop;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getDescription() {
		return this.mDescription;
	}

	public void setShopid(String shopid) {
		this.mShopid = shopid;
	}

	public String getShopid() {
		return this.mShopid;
	}

	public void setSEnablegood(int s_enablegood) {
		this.mSEnablegood = s_enablegood;
	}

	public int getSEnablegood() {
		return this.mSEnablegood;
	}

	/**
	 * Stores the value read from the "keywords" key as one String; the entity does no splitting
	 * into separate words.
	 */
	public void setKeyword(String keywords) {
		this.mKeyword = keywords;
	}

	public String getKeyword() {
		return this.mKeyword;
	}

	public void setDiscount(String discount) {
		this.mDiscount = discount;
	}

	public String getDiscount() {
		return this.mDiscount;
	}

	/**
	 * Accepts any String, so a non-numeric latitude is stored as given and only fails when a
	 * caller tries to parse it.
	 */
	public void setLat(String lat) {
		this.mLat = lat;
	}

	public String getLat() {
		return this.mLat;
	}

	public void setTesetuijian(String tesetuijian) {
		this.mTesetuijian = tesetuijian;
	}

	public String getTesetuijian() {
		return this.mTesetuijian;
	}

	public void setUpdateverify(int updateverify) {
		this.mUpdateverify = updateverify;
	}

	public int getUpdateverify() {
		return this.mUpdateverify;
	}

	public void setSubjectimage(String subjectimage) {
		this.mSubjectimage = subjectimage;
	}

	public String getSubjectimage() {
		return this.mSubjectimage;
	}

	public void setValidityStart(int validity_start) {
		this.mValidityStart = validity_start;
	}

	public int getValidityStart() {
		return this.mValidityStart;
	}

	public void setRecommend(int recommend) {
		this.mRecommend = recommend;
	}

	public int getRecommend() {
		return this.mRecommend;
	}

	public void setSubject(String subject) {
		this.mSubject = subject;
	}

	public String getSubject() {
		return this.mSubject;
	}

	public void setGroupid(int groupid) {
		this.mGroupid = groupid;
	}

	public int getGroupid() {
		return this.mGroupid;
	}

	public void setHot(int hot) {
		this.mHot = hot;
	}

	public int getHot() {
		return this.mHot;
	}

	public void setItemnumGroupbuy(int itemnum_groupbuy) {
		this.mItemnumGroupbuy = itemnum_groupbuy;
	}

	public int getItemnumGroupbuy() {
		return this.mItemnumGroupbuy;
	}

	public void setSEnableconsume(int s_enableconsume) {
		this.mSEnableconsume = s_enableconsume;
	}

	public int getSEnableconsume() {
		return this.mSEnableconsume;
	}

	public void setRegion(int region) {
		this.mRegion = region;
	}

	public int getRegion() {
		return this.mRegion;
	}

	public void setDateline(long dateline) {
		this.mDateline = dateline;
	}

	public long getDateline() {
		return this.mDateline;
	}

	public void setIsdiscount(int isdiscount) {
		this.mIsdiscount = isdiscount;
	}

	public int getIsdiscount() {
		return this.mIsdiscount;
	}

	public void setSEnablealbum(int s_enablealbum) {
		this.mSEnablealbum = s_enablealbum;
	}

	public int getSEnablealbum() {
		return this.mSEnablealbum;
	}

	public void setDomain(String domain) {
		this.mDomain = domain;
	}

	public String getDomain() {
		return this.mDomain;
	}

	public void setSEnablenotice(int s_enablenotice) {
		this.mSEnablenotice = s_enablenotice;
	}

	public int getSEnablenotice() {
		return this.mSEnablenotice;
	}

	public void setScoreFuwu(String score_fuwu) {
		this.mScoreFuwu = score_fuwu;
	}

	public String getScoreFuwu() {
		return this.mScoreFuwu;
	}

	public void setAllowreply(int allowreply) {
		this.mAllowreply = allowreply;
	}

	public int getAllowreply() {
		return this.mAllowreply;
	}

	public void setLng(String lng) {
		this.mLng = lng;
	}

	public String getLng() {
		return this.mLng;
	}

	public void setScoreKouwei(String score_kouwei) {
		this.mScoreKouwei = score_kouwei;
	}

	public String getScoreKouwei() {
		return this.mScoreKouwei;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getAddress() {
		return this.mAddress;
	}


	
	/**
	 * Android looks up this static field by name to rebuild the object from a Parcel, so it must
	 * stay public, static and named CREATOR for the class to be unparcelable.
	 */
	public static final Creator<DianpingListItemEntity> CREATOR = new Creator<DianpingListItemEntity>() {

		// Delegates to the Parcel constructor, which reads the fields back in the order
		// writeToParcel wrote them.
		@Override
		public DianpingListItemEntity createFromParcel(Parcel source) {
			return new DianpingListItemEntity(source);
		}

		// Returns an array of the requested length with every slot null; Android fills the slots
		// when it unparcels typed arrays of this entity.
		@Override
		public DianpingListItemEntity[] newArray(int size) {
			return new DianpingListItemEntity[size];
		}

	};

	/**
	 * The no-argument constructor leaves every field at its Java default, 0 or null, and gives
	 * Gson an instance to fill key by key.
	 */
	public DianpingListItemEntity() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so inserting, removing or reordering one read shifts every later read onto the wrong
	 * bytes, and a mismatch such as readInt against writeLong corrupts all the fields that follow.
	 */
	public DianpingListItemEntity(Parcel in) {
		this.mUid = in.readInt();
		this.mTodayviewnum = in.readInt();
		this.mViewnum = in.readInt();
		this.mSEnablebrandlink = in.readInt();
		// readString returns null when writeString was given null, so a String field that was
		// missing in the JSON stays null after the round trip.
		this.mScoreHuanjing = in.readString();
		this.mRenjun = in.readString();
		this.mItemid = in.readInt();
		this.mLetter = in.readString();
		this.mTel = in.readString();
		this.mThemeid = in.readString();
		this.mTid = in.readInt();
		this.mSyncfid = in.readInt();
		this.mVerify5 = in.readInt();
		this.mVerify4 = in.readInt();
		this.mLastsynctime = in.readInt();
		this.mItemnumBrandlink = in.readInt();
		this.mVerify3 = in.readInt();
		this.mVerify2 = in.readInt();
		this.mVerify1 = in.readInt();
		this.mRate = in.readInt();
		this.mItemnumNotice = in.readInt();
		this.mReportnum = in.readInt();
		this.mUsername = in.readString();
		// Must be readLong to match writeLong for mLastpost; reading an int here would consume
		// only part of the stored value and misalign every later field.
		this.mLastpost = in.readLong();
		this.mCatid = in.readInt();
		this.mVerify6 = in.readInt();
		this.mVerify7 = in.readInt();
		this.mDisplayorder = in.readInt();
		this.mItemnumConsume = in.readInt();
		this.mItemnumAlbum = in.readInt();
		this.mStyletitle = in.readString();
		this.mSyncthisday = in.readInt();
		this.mSEnablegroupbuy = in.readInt();
		this.mGrade = in.readInt();
		this.mReplynum = in.readInt();
		this.mTesecai = in.readString();
		// Paired with writeDouble in writeToParcel; this is the only double in the sequence.
		this.mScore = in.readDouble();
		this.mItemnumGood = in.readInt();
		this.mValidityEnd = in.readInt();
		this.mClaimedshop = in.readInt();
		this.mDescription = in.readString();
		this.mShopid = in.readString();
		this.mSEnablegood = in.readInt();
		this.mKeyword = in.readString();
		this.mDiscount = in.readString();
		this.mLat = in.readString();
		this.mTesetuijian = in.readString();
		this.mUpdateverify = in.readInt();
		this.mSubjectimage = in.readString();
		this.mValidityStart = in.readInt();
		this.mRecommend = in.readInt();
		this.mSubject = in.readString();
		this.mGroupid = in.readInt();
		this.mHot = in.readInt();
		this.mItemnumGroupbuy = in.readInt();
		this.mSEnableconsume = in.readInt();
		this.mRegion = in.readInt();
		// The second long, paired with writeLong(mDateline).
		this.mDateline = in.readLong();
		this.mIsdiscount = in.readInt();
		this.mSEnablealbum = in.readInt();
		this.mDomain = in.readString();
		this.mSEnablenotice = in.readInt();
		this.mScoreFuwu = in.readString();
		this.mAllowreply = in.readInt();
		this.mLng = in.readString();
		this.mScoreKouwei = in.readString();
		// Last read; any field added to the entity must be read here and written in writeToParcel
		// at the same position.
		this.mAddress = in.readString();
	}

	/**
	 * Returns 0 because the entity holds only primitives and Strings, with no file descriptors
	 * that would need the CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in the same fixed order the Parcel constructor reads them; the two
	 * methods form one format and have to be edited together. The flags argument does not change
	 * what is written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mUid);
		dest.writeInt(this.mTodayviewnum);
		dest.writeInt(this.mViewnum);
		dest.writeInt(this.mSEnablebrandlink);
		// writeString accepts null, so String fields that were never set are written safely and
		// come back as null on the receiving side.
		dest.writeString(this.mScoreHuanjing);
		dest.writeString(this.mRenjun);
		dest.writeInt(this.mItemid);
		dest.writeString(this.mLetter);
		dest.writeString(this.mTel);
		dest.writeString(this.mThemeid);
		dest.writeInt(this.mTid);
		dest.writeInt(this.mSyncfid);
		dest.writeInt(this.mVerify5);
		dest.writeInt(this.mVerify4);
		dest.writeInt(this.mLastsynctime);
		dest.writeInt(this.mItemnumBrandlink);
		dest.writeInt(this.mVerify3);
		dest.writeInt(this.mVerify2);
		dest.writeInt(this.mVerify1);
		dest.writeInt(this.mRate);
		dest.writeInt(this.mItemnumNotice);
		dest.writeInt(this.mReportnum);
		dest.writeString(this.mUsername);
		// writeLong pairs with readLong for mLastpost; int and long write different widths, so the
		// types must match on both sides.
		dest.writeLong(this.mLastpost);
		dest.writeInt(this.mCatid);
		dest.writeInt(this.mVerify6);
		dest.writeInt(this.mVerify7);
		dest.writeInt(this.mDisplayorder);
		dest.writeInt(this.mItemnumConsume);
		dest.writeInt(this.mItemnumAlbum);
		dest.writeString(this.mStyletitle);
		dest.writeInt(this.mSyncthisday);
		dest.writeInt(this.mSEnablegroupbuy);
		dest.writeInt(this.mGrade);
		dest.writeInt(this.mReplynum);
		dest.writeString(this.mTesecai);
		// writeDouble keeps the full double value of mScore, paired with readDouble in the
		// constructor.
		dest.writeDouble(this.mScore);
		dest.writeInt(this.mItemnumGood);
		dest.writeInt(this.mValidityEnd);
		dest.writeInt(this.mClaimedshop);
		dest.writeString(this.mDescription);
		dest.writeString(this.mShopid);
		dest.writeInt(this.mSEnablegood);
		dest.writeString(this.mKeyword);
		dest.writeString(this.mDiscount);
		dest.writeString(this.mLat);
		dest.writeString(this.mTesetuijian);
		dest.writeInt(this.mUpdateverify);
		dest.writeString(this.mSubjectimage);
		dest.writeInt(this.mValidityStart);
		dest.writeInt(this.mRecommend);
		dest.writeString(this.mSubject);
		dest.writeInt(this.mGroupid);
		dest.writeInt(this.mHot);
		dest.writeInt(this.mItemnumGroupbuy);
		dest.writeInt(this.mSEnableconsume);
		dest.writeInt(this.mRegion);
		// Second long write, matching readLong for mDateline in the constructor.
		dest.writeLong(this.mDateline);
		dest.writeInt(this.mIsdiscount);
		dest.writeInt(this.mSEnablealbum);
		dest.writeString(this.mDomain);
		dest.writeInt(this.mSEnablenotice);
		dest.writeString(this.mScoreFuwu);
		dest.writeInt(this.mAllowreply);
		dest.writeString(this.mLng);
		dest.writeString(this.mScoreKouwei);
		// Last write, matching the last read of mAddress in the Parcel constructor.
		dest.writeString(this.mAddress);
	}
}
