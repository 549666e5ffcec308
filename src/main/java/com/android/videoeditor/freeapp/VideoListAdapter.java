/*
 * Binds VideoItem rows into a grid and gives each row play, share and delete controls. getView
 * reuses rows through a ViewHolder stored as the view tag, sets the three click listeners again
 * for the current position on every call, and loads the cover with Glide from the item's path.
 * Play and share hand the file over as a FileProvider content Uri, while delete asks for
 * confirmation and then removes the file and the row. The adapter keeps its own reference to the
 * list it was given, which ArrayAdapter also uses, so removals show up in getItem and getCount.
 */
package com.android.videoeditor.freeapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.videoeditor.freeapp.file.FileUtils;
import com.androihd.videoeditor.freeapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {

    final Context context;
    final int layoutResId;
    final LayoutInflater inflater;
    Typeface typeface;
    String outputDir = "";

    /**
     * The same list object passed to the constructor. The cast requires an ArrayList, so a caller
     * passing another List type gets a ClassCastException.
     */
    private ArrayList<VideoItem> videos;

    public VideoListAdapter(Context context, int resource, List<VideoItem> list) {
        super(context, resource, list);
        this.context = context;
        this.layoutResId = resource;
        this.inflater = LayoutInflater.from(context);
        videos = (ArrayList<VideoItem>) list;
    }

    /**
     * Removes the row by position and redraws; an index out of range throws
     * IndexOutOfBoundsException from the list.
     */
    public void removeItem(int index) {
        videos.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Deletes the file behind the row through FileUtils.deleteIfExists, then drops the row without
     * checking the delete result.
     */
    public void deleteVideo(int index, Context context) {

        File file = new File(outputDir);

        if (!file.exists()) {
            file.mkdirs();
        }

        File video = new File(file, videos.get(index).getPath());
        FileUtils.deleteIfExists(video);

        removeItem(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoItem videoItem = getItem(position);

        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. The holder caches the row's
        // child views so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myvideo, parent, false);

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_item_my_video_cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_my_video_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.tv_item_my_video_duration);

            holder.playButton = (LinearLayout) convertView.findViewById(R.id.Play);
            holder.shareButton = (LinearLayout) convertView.findViewById(R.id.Share);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.Delete);

            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.Main);
            holder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.Empty);

            convertView.setTag(holder);
            // The font file is read from assets again for each newly inflated row and applied only
            // to the name text.
            typeface = Typeface.createFromAsset(context.getAssets(), "CircularStd-Book.otf");
            holder.nameView.setTypeface(typeface);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners are replaced on every bind, so a recycled row never keeps a listener for
        // its old position.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.androihd.videoeditor.freeapp.provider", new File(videos.get(position).getPath())), "video/*");
                // NEW_TASK lets startActivity work even when the context is not an Activity; the
                // player gets read access to the content Uri.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser always shows the picker titled "Select App", even when a default
                // player is set.
                getContext().startActivity(Intent.createChooser(intent, "Select App"));
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri videoURI;
                Intent shareIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    videoURI = FileProvider.getUriForFile(context, "com.androihd.videoeditor.freeapp.provider", new File(videos.get(position).getPath()));
                    shareIntent = new Intent();
                } else {
                    videoURI = FileProvider.getUriForFile(context, "com.androihd.videoeditor.freeapp.provider", new File(videos.get(position).getPath()));
                    shareIntent = new Intent();
                }

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                shareIntent.setType("video/*");

                // Unlike play, the share intent is started directly, with no chooser wrapper.
                context.startActivity(shareIntent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are Sure To Delete This Video ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletion runs only after Yes; position is the row index from the
                            // last bind.
                            deleteVideo(position, context);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are Sure To Delete This Video ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteVideo(position, context);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        if (videoItem != null) {
            // Glide loads a cover image from the local video path. The duration is shown in
            // minutes and seconds through VideoUtils.formatDuration.
            Glide.with(context).load(videoItem.getPath()).into(holder.cover);
            holder.nameView.setText(videoItem.getTitle());
            holder.durationView.setText(VideoUtils.formatDuration(videoItem.getDuration()));
        }

        return convertView;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    class ViewHolder {

        ImageView cover;
        TextView nameView;
        TextView durationView;
        LinearLayout playButton;
        LinearLayout shareButton;
        LinearLayout deleteButton;
        LinearLayout mainLayout;
        LinearLayout emptyLayout;

    }

}
