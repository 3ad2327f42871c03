/*
 * A RecyclerView adapter in which each position is one ItemDelegate, with an optional footer after
 * the last one. Every position gets its own view type, made from viewTypeOffset plus the position.
 * onCreateViewHolder maps a view type back to a delegate for its layout and holder, and
 * onBindViewHolder passes each holder to the delegate at that position. The footer state is stored
 * here and forwarded to a LoadMoreDelegate footer, both right away and when its holder is created.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ItemDelegate> delegates;
    private ItemDelegate footer;

    /**
     * Delegate view types must stay below this value, or a delegate would be taken for the footer.
     */
    private int footerViewType=1000000;
    /**
     * The starting state 1 is the "loading" state in LoadMoreDelegate.
     */
    private int footerState=1;
    /**
     * Raising the offset gives the same positions new view types, so the RecyclerView does not
     * reuse holders made for earlier delegates.
     */
    private int viewTypeOffset=0;


    public DelegateAdapter(Context context, ArrayList<ItemDelegate> delegates) {
        this.context=context;
        this.delegates=delegates;
    }

    /**
     * The value is kept for footer holders created later, and pushed to a LoadMoreDelegate footer
     * at once.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        if(this.footer!=null && this.footer instanceof LoadMoreDelegate)
            ((LoadMoreDelegate)this.footer).setState(footerState);
    }

    @Override
    public int getItemCount() {

        int typeCount=delegates.size();

        // The footer takes one extra position only when it has been set.
        if(this.footer!=null) typeCount+=1;

        return typeCount;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they do not identify a delegate once the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the footer can sit past the last delegate, since getItemCount adds that one
        // position.
        if(position>=delegates.size()){
            return footerViewType;
        }

        // Every delegate gets its own view type
        return viewTypeOffset+position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position >= delegates.size()) {
            if (this.footer != null){
                this.footer.bindViewHolder(holder, position);
            }

        }else if(position<delegates.size()){
            ItemDelegate delegate=delegates.get(position);
            delegate.bindViewHolder(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == this.footerViewType) {
            // This branch is reached only when a footer is set, because the footer position exists
            // only then.
            View view = inflater.inflate(this.footer.getLayoutId(), parent, false);

            // The stored state is applied before the holder exists; LoadMoreDelegate then shows it
            // on bind.
            if(this.footer!=null && this.footer instanceof LoadMoreDelegate)
                ((LoadMoreDelegate)this.footer).setState(this.footerState);

            viewHolder = this.footer.createViewHolder(view);

        } else {

            // Worked example: with offset 1000, position 3 has view type 1003, and 1003 − 1000
            // picks delegates.get(3) again.
            ItemDelegate delegate=delegates.get(viewType-viewTypeOffset);

            View view = inflater.inflate(delegate.getLayoutId(), parent, false);
            viewHolder = delegate.createViewHolder(view);
        }
        return viewHolder;
    }


    public void reserveCurrentViewTypes(){

        // Worked example: with 5 delegates and offset 0, the offset becomes 5, so positions 0–4
        // now map to types 5–9.
        viewTypeOffset+=delegates.size();
    }

    public void reserveNextViewTypes(){
        notifyDataSetChanged();
        // Each call moves the types up by 1000, so 1000 calls from offset 0 would reach
        // footerViewType.
        viewTypeOffset+=1000;
    }

    public void setFooter(ItemDelegate footer) {
        this.footer = footer;
    }

    public void useDefaultFooter() {
        // The default footer starts in state 1 until setFooterState changes it.
        this.setFooter(new LoadMoreDelegate());
    }
}
