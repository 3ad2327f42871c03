/*
 * Builds the home screen's icon grid cells from ContentItems, inflating one view per position and
 * caching it for the adapter's lifetime. Each cell shows an icon from a resource id or a remote
 * URL, a title, and a badge that stays hidden once the item has been opened; the read flag lives
 * in preferences keyed by link hash and update time. A tap marks the item read. It then either
 * sends a logged-out user to the login screen when the item needs login, or opens the link through
 * the app's link handler or as a web page.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.model.BmfwModel;
import com.zennotec.qdwireless.model.UserModel;

import java.util.HashMap;
import java.util.List;

import entity.ContentItem;
import app.util.NavHelper;
import app.util.PrefsUtil;
import app.util.ToastUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotec.qdwireless.R;

public class HomeGridAdapter extends BaseAdapter {
    private BmfwModel bmfwModel = null;
    private Context context = null;
    private List<ContentItem> items = null;
    private LoadMode mode = LoadMode.NET;
    protected String tag = "HomeGrideAdapter";
    /**
     * Keyed by the position as a string; entries are never removed, so later changes to items are
     * not shown in cells already built.
     */
    private HashMap<String, View> viewCache = null;

    public enum LoadMode {
        NET,
        CACHE
    }

    public HomeGridAdapter(List<ContentItem> list, Context context, BmfwModel bmfwModel, LoadMode loadMode) {
        this.items = list;
        this.context = context;
        this.bmfwModel = bmfwModel;
        this.viewCache = new HashMap<>();
        this.mode = loadMode;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public android.view.View getView(int position, android.view.View view, android.view.ViewGroup viewGroup) {
        // The recycled view argument is ignored; a cached cell is returned as is, so each position
        // is inflated once.
        View cachedView = this.viewCache.get("" + position);
        if (cachedView != null) {
            return cachedView;
        }
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.home_gride_item, viewGroup, false);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.gride_item_img);
        TextView titleView = (TextView) itemView.findViewById(R.id.gride_item_text);
        ContentItem contentItem = this.items.get(position);
        final String link = contentItem.getUrl();
        String icon = contentItem.getIcon();
        final String title = contentItem.getTitle();
        final int openMode = contentItem.getAllowShare();
        final int needLogin = contentItem.getNeedLogin();
        View badgeView = (TextView) itemView.findViewById(R.id.img_tip);
        int badgeCount = contentItem.getTipNum();
        String badgeTag = contentItem.getUpdateTime();
        // The badge stays hidden once the item has been opened for this link and tag.
        final String readKey = link.hashCode() + badgeTag;
        // Read under the preference name held in tag; a link hashing to 12345 with update time "A"
        // uses key "12345A", so a new update time shows the badge again.
        boolean alreadyRead = PrefsUtil.getBooleanOr(this.context, this.tag, readKey, false);
        if (badgeCount > 0 && !alreadyRead) {
            badgeView.setVisibility(View.VISIBLE);
        }
        // A value that is not an http(s) URL is a drawable resource id.
        if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
            // Text that is neither a URL nor a number throws NumberFormatException here.
            iconView.setImageResource(Integer.parseInt(icon));
        } else {
            com.bumptech.glide.Glide.with(this.context)
                    .load(icon).placeholder(R.mipmap.ic_loading_rec).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
        }
        titleView.setText(title);
        contentItem.getId();
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Marked read before the login check, so the badge disappears even when login is
                // required and the link is not opened.
                PrefsUtil.putBoolean(HomeGridAdapter.this.context, HomeGridAdapter.this.tag, readKey, true);
                badgeView.setVisibility(View.GONE);
                if (needLogin == 1 && !UserModel.sharedInstance(HomeGridAdapter.this.context).isLogin()) {
                    ToastUtil.show(HomeGridAdapter.this.context, "\u8bf7\u5148\u8fdb\u884c\u767b\u5f55");
                    HomeGridAdapter.this.context.startActivity(new Intent(HomeGridAdapter.this.context, LoginActivity.class));
                    return;
                }
                if (link.startsWith("zhqd://")) {
                    NavHelper.openLink(link, HomeGridAdapter.this.context);
                } else {
                    // Links without the app's own scheme prefix go through buildUrl and open as a
                    // web page titled with the item title.
                    NavHelper.openWebPage(HomeGridAdapter.this.context, NavHelper.buildUrl(link, HomeGridAdapter.this.context, false),
                            openMode == 1, false, title);
                }
            }
        });
        // Cached only after the listener is attached, so a reused cell keeps its click behaviour.
        this.viewCache.put("" + position, itemView);
        return itemView;
    }

    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }
}
