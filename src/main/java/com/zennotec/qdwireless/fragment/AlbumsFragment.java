/*
 * Lists the device's photo albums in a two-column grid and reports a tapped album to the host
 * activity. A background AlbumLoader task runs getAlbums, which walks the external images newest
 * first and groups them into an all-photos album plus one album per bucket, collecting them in
 * loadingData and albumMap. When the task finishes on the main thread, the result is copied into
 * listData, which AlbumsAdapter renders. listData is also saved to and restored from the instance
 * state, so a recreated fragment skips the query. The host activity must implement
 * FragmentInteractionListener, which onAttach enforces.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.AlbumEntry;
import com.zennotec.qdwireless.entity.ImageEntry;
import com.wq.wq_lib.S;

import java.util.ArrayList;
import java.util.List;

public class AlbumsFragment extends Fragment {
    private RecyclerView recycler_view;
    private AlbumsAdapter adapter;
    private FragmentInteractionListener mListener;
    /**
     * Rows the adapter shows; it is changed only on the main thread, and it is replaced outright
     * when state is restored.
     */
    private ArrayList<AlbumEntry> listData = new ArrayList<>();
    /**
     * Filled by getAlbums on the background thread and copied into listData only once the task
     * ends, so the grid never reads a half-built list.
     */
    private ArrayList<AlbumEntry> loadingData = new ArrayList<>();
    /**
     * Maps a bucket id to its album during one scan, so each bucket gets a single entry however
     * many photos it holds.
     */
    private SparseArray<AlbumEntry> albumMap = new SparseArray<>();
    final String[] projectionPhotos = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    public static final String TAG = "AlbumsFragment";

    public AlbumsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        //设置垂直布局：
        GridLayoutManager gl = new GridLayoutManager(getActivity(), 2);
        gl.setOrientation(OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(gl);
        adapter = new AlbumsAdapter();

        recycler_view.setAdapter(adapter);

        // A restored list is used as it is and no query runs; a fresh start loads the albums in
        // the background.
        if (savedInstanceState != null) {
            listData = savedInstanceState.getParcelableArrayList("listData");
            S.i("");
        } else {
            new AlbumLoader().execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the built list lets a recreated fragment show the albums again without rescanning
        // MediaStore.
        outState.putParcelableArrayList("listData", listData);
    }

    class AlbumLoader extends AsyncTask<String, Integer, List<AlbumEntry>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both collections are cleared on the main thread before the scan starts, so a second
            // run rebuilds from empty rather than appending to old albums.
            loadingData.clear();
            albumMap.clear();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<AlbumEntry> doInBackground(String... params) {
            getAlbums();
            // The result is not used. getAlbums fills loadingData and albumMap in place, and
            // onPostExecute copies loadingData into listData and tells the adapter to redraw.
            return null;
        }

        @Override
        protected void onPostExecute(List<AlbumEntry> albumEntries) {
            super.onPostExecute(albumEntries);
            listData.clear();
            listData.addAll(loadingData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Because the query sorts by DATE_TAKEN descending, the first photo seen for any album is its
     * newest, and its path becomes the cover path. Each photo with a non-empty path is added
     * twice: once to the all-photos album and once to its bucket's album. Any exception, including
     * a failed query, is only printed, and whatever albums were built so far are kept.
     */
    private void getAlbums() {
        // A bucket whose newest photo lies under DCIM/Camera/ is moved to the top, just after the
        // all-photos album.
        String cameraPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/Camera/";

        Cursor cursor = null;
        Integer cameraBucketId = null;
        // All photos
        AlbumEntry allPhotosAlbum = null;
        int bucketId;
        int albumColumnIndex;
        int idColumnIndex;
        String albumName;
        String trySelectString = "";
        try {
            cursor = MediaStore.Images.Media.query(
                    getActivity().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionPhotos, trySelectString, null,
                    android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            if (cursor != null) {
                albumColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                idColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                while (cursor.moveToNext()) {
                    bucketId = cursor.getInt(idColumnIndex);
                    albumName = cursor.getString(albumColumnIndex);
                    ImageEntry imageItem = ImageEntry.from(cursor);
                    // Rows without a file path are skipped entirely and counted in no album.
                    if (TextUtils.isEmpty(imageItem.path)) {
                        continue;
                    }

                    // The all-photos album is created on the first usable row, so it always sits
                    // at index 0 of loadingData; if no image has a path, no album is added at all.
                    if (allPhotosAlbum == null) {
                        allPhotosAlbum = new AlbumEntry(0, "全部照片", imageItem.path);
                        loadingData.add(allPhotosAlbum);
                    }

                    allPhotosAlbum.addPhoto(imageItem);

                    AlbumEntry albumEntry = albumMap.get(bucketId);
                    if (albumEntry == null) {
                        albumEntry = new AlbumEntry(bucketId, albumName, imageItem.path);
                        albumMap.put(bucketId, albumEntry);
                        loadingData.add(albumEntry);
                        //将相机按置顶
                        if (cameraBucketId == null && cameraPath != null && imageItem.path != null && imageItem.path.startsWith(cameraPath)) {
                            // Reached only for the first new album whose newest photo lies under
                            // cameraPath. Example: a photo from bucket 5 arrives first, then one
                            // from DCIM/Camera/ in bucket 9. loadingData goes from [all, 5] to
                            // [all, 5, 9], and the remove and insert then give [all, 9, 5].
                            cameraBucketId = bucketId;
                            loadingData.remove(albumEntry);
                            loadingData.add(1, albumEntry);
                        }
                    }

                    albumEntry.addPhoto(imageItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether the scan finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumViewHolder> {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_picker_album, parent, false);
            AlbumViewHolder avh = new AlbumViewHolder(parentView);
            return avh;
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            // The AlbumEntry is stored as the cell's tag so the click listener can hand the tapped
            // album to the host without keeping the position.
            AlbumEntry image = listData.get(position);
            holder.parentView.setTag(image);
            Glide.with(getActivity())
                    .load(image.coverImagePath)
                    .into(holder.thumbnail);
            holder.tv_count.setText(image.imageList.size() + "");
            holder.tv_name.setText(image.name);
            holder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is set in onAttach and cleared in onDetach; the payload is the
                    // AlbumEntry tagged during binding.
                    mListener.onFragmentInteraction(TAG, v.getTag());
                }
            });
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            protected View parentView;
            protected ImageView thumbnail;
            protected TextView tv_name;
            protected TextView tv_count;
            public AlbumViewHolder(View parentView) {
                super(parentView);
                this.parentView = parentView;
                thumbnail = (ImageView) parentView.findViewById(R.id.iv);
                tv_name = (TextView) parentView.findViewById(R.id.tv_album_name);
                tv_count = (TextView) parentView.findViewById(R.id.tv_count);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FragmentInteractionListener fails here at attach time
            // rather than on the first album tap.
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity.
        mListener = null;
    }
}
