/*
 * Builds a ViewPager of news list pages, one per visible navigation row, on top of the base
 * container's adapter, vp and navigationData. onStart asks for a reload when no pages exist or
 * G.FRAGMENTS_CHANGE is set. initPageData then rebuilds the fragments list, and MyAdapter serves
 * it to the pager, keeping an attached page when its type still matches.
 */
package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.news.entity.ADListFragment;
import com.zennotec.qdwireless.news.entity.DBHandler;
import com.zennotec.qdwireless.news.entity.G;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentContainer extends ListFragmentContainer {
    /**
     * Shared with MyAdapter, which takes its count and items straight from this list.
     */
    List<ADListFragment> fragments=new ArrayList<ADListFragment>();
    @Override
    public void onStart() {
        super.onStart();

        // Clearing the flag before reloading means one change request causes one rebuild; an empty
        // list forces loading on first start.
        if(fragments.size()==0||G.FRAGMENTS_CHANGE){
            G.FRAGMENTS_CHANGE=false;
            initData("navigation");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "新闻");

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "新闻");
    }

    @Override
    protected List<ContentValues> getNavigationData(String tableName) {
        List<ContentValues> list=null;
        try {
            // The filter isshow = "1" and the order position_index ASC are passed as arguments; on
            // any exception the error is logged and null is returned.
            list=DBHandler.getInstance(getActivity()).selectTableOrdered(tableName, "isshow","1", "position_index", "ASC");
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        return list;
    }

    @Override
    protected void initPageData() {
        // Order matters: emptying the list and notifying shows the pager zero pages, and removing
        // child fragments stops super.instantiateItem from finding stale ones before new pages are
        // built.
        fragments.clear();
        adapter.notifyDataSetChanged();
        ((MyAdapter)adapter).clearCacheFragments();
        vp.removeAllViews();

        // Keeps every tab alive offscreen, e.g. 6 rows keep all 6 pages instead of destroying
        // distant ones.
        vp.setOffscreenPageLimit(navigationData.size());
        ADListFragment adListFragment=null;
        for (ContentValues v:navigationData){

            // "club" rows get the RT page cached in "retie", "pic" rows the TJ page, and any other
            // row a plain NewsFragmentItem.
            if (v.getAsString("tableType").equals("club")){
                adListFragment=new NewsFragmentItemRT(
                        v.getAsString("url"), "retie", "type", v.getAsString("tableType"));
            }else if (v.getAsString("tableType").equals("pic")){
                adListFragment=new NewsFragmentItemTJ(
                        v.getAsString("url"), "news_cache_data", "type", v.getAsString("tableType"));
            }else{
                adListFragment=new NewsFragmentItem(
                        v.getAsString("url"), "news_cache_data", "type", v.getAsString("tableType"));
            }
            fragments.add(adListFragment);
            Logs.d("fragments---" + fragments.size() + "    " + v.getAsString("url") + "   " + v.getAsString("tableType"));

        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected FragmentPagerAdapter getViewPagerAdapter() {
        return new MyAdapter();
    }
    public class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter() {
            super(getChildFragmentManager());
        }
        public void clearCacheFragments(){
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fs = fm.getFragments();
            if (fs != null) {
                // One transaction removes all fragments; commitAllowingStateLoss avoids an
                // exception after state is saved, and executePendingTransactions finishes the
                // removal before new pages attach.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fs) {
                    if (f != null) {
                        ft.remove(f);
                    }
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();// 立即提交
            }
        }
        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the attached fragment's getType equals the listed one's, the old instance is
            // kept and only given the new URL; otherwise the listed fragment is returned.
            ADListFragment oldFragment = (ADListFragment) super.instantiateItem(container, position);
            ADListFragment newFragment=fragments.get(position);
            String oldUrl=oldFragment.getUrl();
            String oldType=oldFragment.getType();
            String newUrl=newFragment.getUrl();
            String newType=newFragment.getType();
            if(oldType.equals(newType)){
                if(!newUrl.equals(oldUrl)){

                    oldFragment.setUrl(newUrl);
                }
            }else{
                oldFragment=newFragment;
            }

            return oldFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every item changed makes the pager re-create all pages on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
