/*
 * Feeds a grid of theme thumbnails from a list of ThemeItem. Each cell is sized from
 * AppSettings.getThemeWidth, with its height set to width divided by 1.65. Each thumbnail is
 * loaded through Picasso. The item whose path matches selectedPath is marked with an overlay and a
 * check mark. Bundled asset paths are compared whole, while other paths are cut to their parent
 * folder for the comparison and then restored. Cells are recycled through a ThemeViewHolder kept
 * as the view's tag.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.io.File;
import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ThemeAdapter extends BaseAdapter {
    /**
     * Static, so every adapter shares it; each new adapter's constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    String selectedPath;
    RelativeLayout.LayoutParams cellParams;
    private Activity activity;
    private ArrayList<ThemeItem> themes;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> themes, String selectedTheme) {
        this.selectedPath = selectedTheme;

        this.activity = activity;

        this.themes = themes;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new ImageLoader(this.activity.getApplicationContext(), this.activity.getPackageName());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // For example, a theme width of 330 gives a height of about 200, with the int cast
        // dropping any fraction. One params object is shared by every cell.
        cellParams = new RelativeLayout.LayoutParams(AppSettings.getThemeWidth(this.activity), (int) (AppSettings.getThemeWidth(this.activity) / 1.65));
    }

    public int getCount() {
        return themes.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the ThemeItem.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ThemeViewHolder holder;
        ThemeItem item = themes.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.raw_item_themes, null);
            holder = new ThemeViewHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.themeIts);
            holder.itemLayout.setLayoutParams(this.cellParams);
            holder.thumbnail = (ImageView) view.findViewById(R.id.btnAlbum);
            holder.overlay = (ImageView) view.findViewById(R.id.iv_trans);
            holder.checkBox = (ImageView) view.findViewById(R.id.checkbox);
            holder.frameLayout = (FrameLayout) view.findViewById(R.id.frame);
            view.setTag(holder);
        } else {
            holder = (ThemeViewHolder) view.getTag();
        }

        // Keeps the full path, because item.path is changed below and put back after loading.
        final String fileName = item.path;
        // For paths outside the bundled assets, item.path is cut to its parent folder for the
        // comparison below.
        if (!item.path.contains("file:///android_asset/albums")) {
            item.path = item.path.substring(0, item.path.lastIndexOf("/"));
        }
        if (item.path.equals(selectedPath)) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        }

        String title;
        RequestCreator request;

        if (!item.bundled) {
            // Takes the name between the last slash and the last dot, so "/x/Blue/Blue.png" gives
            // "Blue". A name with no dot makes lastIndexOf return -1 and substring throw.
            title = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
            request = Picasso.with(activity)
                    .load(new File(fileName));
        } else {
            // Skips one extra character after the slash, so "albums/0kitty1.png" gives "kitty1".
            title = fileName.substring(fileName.lastIndexOf("/") + 2, fileName.lastIndexOf("."));
            request = Picasso.with(activity)
                    .load(fileName);
        }

        // Bundled paths are loaded as a String, downloaded ones as a File.
        request.into(holder.thumbnail);


        // Restores the full path, so later getView calls and clicks see the unshortened value.
        item.path = fileName;
        // Two spaces in a row or a leading space give an empty word, which is skipped.
        if (title.contains(" ")) {
            String[] split = title.split(" ");
            String trimmedString = "";
            for (String st : split) {
                if (st.isEmpty()) continue;
                // For example, "dark blue" builds "Dark Blue ", with a trailing space after the
                // last word.
                trimmedString = trimmedString + st.substring(0, 1).toUpperCase() + st.substring(1, st.length());
                trimmedString += " ";
            }

        } else {
            title.substring(0, 1).toUpperCase();
            title.substring(1, title.length());
        }

        return view;

    }

    /**
     * Caches the child views found once per inflated cell, so a recycled cell skips findViewById.
     */
    public static class ThemeViewHolder {
        ImageView checkBox;
        FrameLayout frameLayout;
        ImageView overlay;
        ImageView thumbnail;
        RelativeLayout itemLayout;
    }
}
