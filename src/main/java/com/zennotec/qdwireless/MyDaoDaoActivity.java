/*
 * Lists the current user's own posts in a DaoDaoFragment, with a radio group choosing between two
 * list kinds. Each choice builds a new set of request parameters that carries the kind plus the
 * stored user identity. It then replaces the fragment in the container, so the new list loads with
 * those parameters.
 */
package com.zennotec.qdwireless;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.fragment.DaoDaoFragment;
import com.zennotec.qdwireless.fragment.LoginFragment;

/*我的叨叨列表*/
public class MyDaoDaoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    RadioGroup rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dao_dao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // The first fragment uses kind 1, the same kind as rb1, so the first list matches the
        // first tab before any radio change fires.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,  DaoDaoFragment.newInstance(false,getRequestParams(1),false)).commit();
         rg= (RadioGroup) findViewById(R.id.rp);
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any button other than rb1 maps to kind 2. Each replace discards the previous fragment
        // and the list it loaded.
        if(checkedId==R.id.rb1) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, DaoDaoFragment.newInstance(false, getRequestParams(1), false)).commit();
        }
        else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, DaoDaoFragment.newInstance(false, getRequestParams(2), false)).commit();
        }
    }

    private RequestParams getRequestParams(int type){
        // Starts from the shared encrypted base parameters. It then adds the action "my", the
        // kind, and the user's daodao number, uid, user name and avatar, all read from stored
        // login data.
        RequestParams p= DaoDaoFragment.getEncryptParams(this);
        p.put("a", "my");
        p.put("type",type);
        p.add("Com_user", SmartApplication.getDaodaoNum(this));
        p.add("mid", LoginFragment.getUid(this));
        p.add("user_sns_id", LoginFragment.getUserName(this));
        p.add("user_avatar", LoginFragment.getFace(this));
        return  p;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_dao_dao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==android.R.id.home){finish();return true;}
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"我的叨叨页面");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"我的叨叨页面");
    }
}
