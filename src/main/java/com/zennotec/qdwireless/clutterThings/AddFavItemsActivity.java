/*
 * Shows a checkable list of home-screen entries grouped under grey header rows, and stores each
 * checked entry as an IndexFav row in the greenDAO database. onCreate injects views, then
 * addFavList builds favsList, the parallel checkedList and the adapter, and restores check marks
 * from stored rows of type "class". Each item click flips the flag at that position and at once
 * inserts or deletes the matching row, so the save label and back button only close the screen.
 * AddFavAdapter reads both lists by the same position, so they must keep the same length and
 * order.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFavItemsActivity extends Activity {

    @InjectView(R.id.indexHeadBackButton)
    ImageView mIndexHeadBackButton;
    @InjectView(R.id.indexHeadTitle)
    TextView mIndexHeadTitle;
    @InjectView(R.id.addFavListView)
    ListView mAddFavListView;
    @InjectView(R.id.favAddSave)
    TextView favAddSave;

    /**
     * Each map has a "name" and a "type": "1" marks a checkable entry, "2" a grey section header
     * without a check box.
     */
    List<HashMap<String, String>> favsList = new ArrayList<HashMap<String, String>>();
    AddFavAdapter favAdapter;

    /**
     * One flag per favsList position; true means the entry is stored as a favorite.
     */
    List<Boolean> checkedList = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fav_items);
        ButterKnife.inject(this);
        mIndexHeadTitle.setText("添加板块");
        addFavList();
        // Nothing is written here, because every change is already persisted on item click.
        favAddSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.indexHeadBackButton)
    void onBack() {
        finish();
    }

    /**
     * Searches the trans, convinence and consumption name arrays in that order and returns the
     * image resource at the same index of the matching parallel image array; the first match wins,
     * and 0 means no array has the name.
     */
    int getDrawable(String name) {
        for (int i = 0; i < Constants.transGridNames.length; i++) {
            if (name.equals(Constants.transGridNames[i])) {
                return Constants.transGridImages[i];
            }
        }
        for (int i = 0; i < Constants.convinenceGridNames.length; i++) {
            if (name.equals(Constants.convinenceGridNames[i])) {
                return Constants.convinenceGridImages[i];
            }
        }
        for (int i = 0; i < Constants.consumptionGridNames.length; i++) {
            if (name.equals(Constants.consumptionGridNames[i])) {
                return Constants.consumptionGridImages[i];
            }
        }
        return 0;
    }

    /**
     * Row order: every favGridNames entry, a header, every transGridNames entry, a header, then
     * every convinenceGridNames entry; consumption names are not listed. With 3, 4 and 5 names
     * that gives 3+1+4+1+5 = 14 rows, and 14 false flags are added below.
     */
    void addFavList() {
        for (String item : Constants.favGridNames) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", item);
            hashMap.put("type", "1");
            favsList.add(hashMap);
        }
        HashMap<String, String> hashMap;
        hashMap = new HashMap<>();
        hashMap.put("name", "出行");
        hashMap.put("type", "2");
        favsList.add(hashMap);

        for (String item : Constants.transGridNames) {
            hashMap = new HashMap<>();
            hashMap.put("name", item);
            hashMap.put("type", "1");
            favsList.add(hashMap);
        }
        hashMap = new HashMap<>();
        hashMap.put("name", "便民");
        hashMap.put("type", "2");
        favsList.add(hashMap);

        for (String item : Constants.convinenceGridNames) {
            hashMap = new HashMap<>();
            hashMap.put("name", item);
            hashMap.put("type", "1");
            favsList.add(hashMap);
        }

        Logs.d("favList----" + favsList.size());
        favAdapter = new AddFavAdapter(this, favsList);
        mAddFavListView.setAdapter(favAdapter);
        for (int i = 0; i < favsList.size(); i++) {
            checkedList.add(false);
        }
        mAddFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These entries cannot be toggled
                if (!(favsList.get(position).get("type").toString().equals("2") ||
                        favsList.get(position).get("name").toString().equals("交通") ||
                        favsList.get(position).get("name").toString().equals("便民") ||
                        favsList.get(position).get("name").toString().equals("消费") ||
                        favsList.get(position).get("name").toString().equals("新闻") ||
                        favsList.get(position).get("name").toString().equals("热帖") ||
                        favsList.get(position).get("name").toString().equals("玩游戏"))) {
                    // Only rows passing the check above flip their flag; header rows and the six
                    // named entries keep the flag they had.
                    checkedList.set(position, !checkedList.get(position));
                }

                // The flag, changed or not, picks the write: true inserts a row and false deletes
                // by key, so tapping a fixed entry whose flag is false still runs the delete.
                if (checkedList.get(position)) {
                    IndexFav indexFav = new IndexFav();
                    indexFav.setFavName(favsList.get(position).get("name").toString());
                    indexFav.setFavImage(getDrawable(indexFav.getFavName()) + "");
                    // The new FavIndex is one above that of the last element returned for the
                    // FavIndex property, e.g. last 7 gives 8; when BasicUtils.judgeNotNull rejects
                    // the list the index starts at 1.
                    List<IndexFav> indexFavList = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), new Property[]{IndexFavDao.Properties.FavIndex});
                    if (BasicUtils.judgeNotNull(indexFavList)) {
                        indexFav.setFavIndex(indexFavList.get(indexFavList.size() - 1).getFavIndex() + 1);
                    } else {
                        indexFav.setFavIndex(1);
                    }
                    indexFav.setFavType("class");
                    // KeyValue is the name plus "class", e.g. "Xclass"; the delete branch matches
                    // on exactly this key, so both places must build it the same way.
                    indexFav.setKeyValue(favsList.get(position).get("name").toString() + "class");
                    DefaultApplication.daoSession.getIndexFavDao().insert(indexFav);
                } else {
                    // A failing delete is logged and swallowed, so the flag stays cleared and the
                    // list still redraws.
                    try {
                        GreenDaoUtils.deleteByCondition(DefaultApplication.daoSession.getIndexFavDao(), IndexFavDao.Properties.KeyValue.eq(favsList.get(position).get("name") + "class"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                }
                favAdapter.notifyDataSetChanged();
                favAdapter.notifyDataSetInvalidated();
            }
        });

        // Restores check marks: for each stored row of type "class", the first favsList entry with
        // the same name gets its flag set, and the break stops there when names repeat.
        List<IndexFav> indexFavList = GreenDaoUtils.getList(DefaultApplication.daoSession.getIndexFavDao());
        for (IndexFav indexFav : indexFavList) {
            if (indexFav.getFavType().equals("class")) {
                for (HashMap favMap : favsList) {
                    if (favMap.get("name").toString().equals(indexFav.getFavName())) {
                        // indexOf compares maps by content, and no earlier map has this name, so
                        // it yields the position of the map just matched.
                        checkedList.set(favsList.indexOf(favMap), true);
                        break;
                    }
                }
            }
        }
    }

    class AddFavAdapter extends BaseAdapter {
        /**
         * Receives the activity's own list object, so rows built in addFavList show here without
         * handing over a new list.
         */
        List<HashMap> favsList = new ArrayList<HashMap>();
        private Context mContext;

        public AddFavAdapter(Context context, List favsList) {
            mContext = context;
            this.favsList = favsList;
        }

        @Override
        public int getCount() {
            return favsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row brings its holder in the view tag; only new rows are inflated and get
            // a holder injected.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.add_fav_items_details, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.mAddFavItemTextView.setText(favsList.get(position).get("name").toString());

            if (favsList.get(position).get("type").toString().equals("2")) {
                holder.addFavItemLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                holder.mAddFavItemCheckBox.setVisibility(View.GONE);
            } else {
                // Positions below favGridNames.length - 1 are shown checked and their container is
                // made non-clickable; later positions show their flag from checkedList. With 5 fav
                // names, positions 0 to 3 are forced checked and position 4 uses its flag.
                if (position < Constants.favGridNames.length - 1) {
                    holder.addFavItemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.mAddFavItemCheckBox.setVisibility(View.VISIBLE);
                    holder.mAddFavItemCheckBox.setChecked(true);
                    holder.addFavItemLayout.setClickable(false);
                } else {
                    holder.addFavItemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.mAddFavItemCheckBox.setVisibility(View.VISIBLE);
                    holder.mAddFavItemCheckBox.setChecked(checkedList.get(position));
                }

            }

            return convertView;
        }
    }


    /**
     * Caches one row's views and is stored as the row's tag, so getView skips lookups on recycled
     * rows.
     */
    static class ViewHolder {
        @InjectView(R.id.addFavItemTextView)
        TextView mAddFavItemTextView;
        @InjectView(R.id.addFavItemCheckBox)
        CheckBox mAddFavItemCheckBox;
        @InjectView(R.id.addFavItemLayout)
        View addFavItemLayout;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
