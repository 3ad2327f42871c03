/*
 * Keeps bookmarked pages, identified by URL, in the ShoucangTable greenDAO table. handle toggles a
 * page for a logged-in user: it checks isExist, then either deletes every row with that URL or
 * inserts a new one, and shows a short toast.
 */
package com.zennotec.qdwireless.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zennotec.qdwireless.common.SmartApplication;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.util.ToastUtil;

public class CollectModel {

    private Context context;
    private ShoucangTableDao shoucangTableDao = null;

    /**
     * The context must be an Activity whose Application is SmartApplication; the DAO comes from
     * that application's shared session.
     */
    public CollectModel(Context context) {
        this.context = context;
        this.shoucangTableDao = ((SmartApplication) ((Activity) context).getApplication()).getDaoSession().getShoucangTableDao();
    }

    public void add(String title, String url) {
        ShoucangTable table = new ShoucangTable();
        table.setTitle(title);
        table.setUrl(url);
        // New rows always get an empty news id and type 2.
        table.setNewsId("");
        table.setType("2");
        shoucangTableDao.insert(table);
    }

    public void del(ShoucangTable table) {
        shoucangTableDao.delete(table);
    }

    /**
     * When no user is logged in, this only shows a login prompt.
     */
    public void handle(String title, String url) {
        if (!UserModel.sharedInstance(context).isLogin()) {
            ToastUtil.showShortToast(context, "请先进行登录");
            return;
        }
        if (isExist(url)) {
            del(url);
            Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
        } else {
            add(title, url);
            Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isExist(String url) {
        QueryBuilder<ShoucangTable> qb = shoucangTableDao.queryBuilder();
        qb.where(ShoucangTableDao.Properties.Url.eq(url));
        return qb.buildCount().count() > 0;
    }

    public List<ShoucangTable> selectAll() {
        QueryBuilder<ShoucangTable> qb = this.shoucangTableDao.queryBuilder();
        List<ShoucangTable> list = qb.list();
        return list;
    }

    public void del(String url) {
        QueryBuilder<ShoucangTable> qb = this.shoucangTableDao.queryBuilder();
        // Removes every row with this URL in one statement without detaching them, so entities
        // already loaded stay in the session's identity scope.
        qb.where(ShoucangTableDao.Properties.Url.eq(url)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
