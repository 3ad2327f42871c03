package sections;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

/**
 * A section title row in a channel list; the number is the section's category (a news category
 * such as 48/49/50, or a block number).
 */
public class SectionTitleItem implements ItemDelegate {
    private Context context;
    private String title;
    private int category;

    public SectionTitleItem(Context context, String title, int category) {
        this.context = context;
        this.title = title;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_title_item;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.section_title);
        titleView.setText(title);
        holder.itemView.setTag(category);
    }
}
