/*
 * Opens a dialog that plays the tapped wallpaper's video. Its positive button hands the list
 * position to WallpaperSelectListener, and its negative button just dismisses.
 */
package dorvevik;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solbenix.livewallpaper.MainActivity;

public final class VideoPreviewListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public VideoPreviewListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent,
            final View v,
            final int position,
            final long id
    ) {
        // The position is captured in the listener now, so confirming the dialog saves the same
        // entry whose video is previewed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.getString(2131886260))
                .setNegativeButton(activity.getString(2131886243), null)
                .setPositiveButton(activity.getString(2131886289), new WallpaperSelectListener(activity, position));
        VideoView videoView = new VideoView(builder.getContext());
        ViewGroup layout = new RelativeLayout(builder.getContext());
        layout.addView(videoView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(layout);
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/"
                + WallpaperResources.wallpaperIds[position].intValue()));
        // VideoView draws on its own surface, and placing that surface on top keeps the video from
        // being hidden behind the dialog window.
        videoView.setZOrderOnTop(true);
        videoView.setOnPreparedListener(new PreviewPlayerListener(activity));
        builder.create().show();
    }
}
