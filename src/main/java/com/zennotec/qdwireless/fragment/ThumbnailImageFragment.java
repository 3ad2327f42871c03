package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.AlbumEntry;
import com.zennotec.qdwireless.entity.ImageEntry;

/**
 * The images of one album in a three-column grid. A tap checks or unchecks an image, as long as the
 * images held before plus the checked ones stay within MAX; each change reports the whole
 * selection (a SparseArray keyed by position) to the host with TAG.
 */
public class ThumbnailImageFragment extends Fragment {
    public static final String TAG = "ThumbnailImageFragment";
    public static final int MAX = 6;

    private AlbumEntry album;
    private int pickedCount;
    private final SparseArray<ImageEntry> checked = new SparseArray<>();
    private FragmentInteractionListener mListener;

    public static ThumbnailImageFragment newInstance(AlbumEntry album, int pickedCount) {
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        args.putInt("picked_count", pickedCount);
        ThumbnailImageFragment fragment = new ThumbnailImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (FragmentInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        album = getArguments().getParcelable("album");
        pickedCount = getArguments().getInt("picked_count");
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv.setAdapter(new ThumbAdapter());
    }

    class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_picker_thumbnail, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            Glide.with(ThumbnailImageFragment.this).load(album.imageList.get(position).path).into(holder.iv);
            holder.cb.setChecked(checked.get(position) != null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (checked.get(pos) != null) {
                        checked.remove(pos);
                    } else if (pickedCount + checked.size() < MAX) {
                        checked.put(pos, album.imageList.get(pos));
                    } else {
                        Toast.makeText(getActivity(), "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    holder.cb.setChecked(checked.get(pos) != null);
                    mListener.onFragmentInteraction(TAG, checked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return album.imageList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView iv;
            CheckBox cb;

            Holder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }
    }
}
