package dorvevik;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solbenix.livewallpaper.MainActivity;

/**
 * Opens a web page when mode is 0 and the store listing for any other mode. The dialog's button
 * index is not used.
 * If no app handles the market scheme, the listing opens as a web page instead.
 */
public final class StoreLinkListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public StoreLinkListener(MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://apps.example/dotacja.html")));
                break;
            default:
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.example.livewallpaper")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.livewallpaper")));
                }
                break;
        }
    }
}
