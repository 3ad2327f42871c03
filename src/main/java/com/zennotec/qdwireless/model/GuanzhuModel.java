package com.zennotec.qdwireless.model;

import android.app.Activity;
import android.content.Context;

import com.zennotec.qdwireless.common.SmartApplication;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The doctors the user follows, kept in GUANZHU_TABLE by doctor id.
 */
public class GuanzhuModel {

    private GuanzhuTableDao guanzhuTableDao = null;

    public GuanzhuModel(Context context) {
        this.guanzhuTableDao = ((SmartApplication) ((Activity) context).getApplication()).getDaoSession().getGuanzhuTableDao();
    }

    public boolean isGuanzhu(String docId) {
        QueryBuilder<GuanzhuTable> qb = guanzhuTableDao.queryBuilder();
        qb.where(GuanzhuTableDao.Properties.DocId.eq(docId));
        return qb.buildCount().count() > 0;
    }

    public void addGuanzhu(String hospitalId, String docId, String docName, String title, String professional, String avatarUrl) {
        GuanzhuTable table = new GuanzhuTable();
        table.setHospitalId(hospitalId);
        table.setDocId(docId);
        table.setDocName(docName);
        table.setTitle(title);
        table.setProfessional(professional);
        table.setAvatarUrl(avatarUrl);
        guanzhuTableDao.insert(table);
    }

    public void delGuanzhu(String docId) {
        QueryBuilder<GuanzhuTable> qb = guanzhuTableDao.queryBuilder();
        qb.where(GuanzhuTableDao.Properties.DocId.eq(docId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
