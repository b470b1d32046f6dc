/*
 * Builds single-choice list rows, each with a label, an icon and a radio button. Each row takes
 * the string and drawable resource IDs at its position in the two arrays. Only the row at the
 * selected position shows a checked radio button.
 */
package dorvevik;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solbenix.livewallpaper.R;

public final class ThemeChoiceAdapter extends ArrayAdapter {
    public final Activity activity;
    public final Integer[] labels;
    public final Integer[] icons;
    public final int selected;
    public ThemeChoiceAdapter(Activity context, Integer[] labels, Integer[] icons, int selected) {
        // The String array is empty and only sets the item count to labels.length; getView draws
        // the rows from the resource ID arrays instead.
        super(context, 2131492991, new String[labels.length]);
        this.activity = context;
        this.labels = labels;
        this.icons = icons;
        this.selected = selected;
    }
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final Activity thisActivity = activity;
        LayoutInflater inflater = thisActivity.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so the radio
        // button starts unchecked and needs no explicit clearing.
        final View rowView = inflater.inflate(2131492991, null, true);
        View textView = rowView.findViewById(R.id.text);
        TextView label = (TextView) textView;
        View iconView = rowView.findViewById(R.id.icon);
        ImageView icon = (ImageView) iconView;
        View radioView = rowView.findViewById(R.id.radioButton);
        RadioButton radioButton = (RadioButton) radioView;
        label.setText(thisActivity.getString(labels[position]));
        // icons must have at least labels.length entries, or this lookup throws for the last
        // positions.
        icon.setImageResource(icons[position]);
        if (position == selected) {
            radioButton.setChecked(true);
        }
        return rowView;
    }
}
