/*
 * Shows the theme grid. onCreateView reads the selected theme from shared preferences; each
 * onResume rereads it, clears the list and starts a ThemeLoadTask. That task lists the entries of
 * the "albums" asset folder, then each subfolder of AppSettings.downloadedThemesDir, with bundled
 * items placed first. On the UI thread it installs a new ThemeAdapter and makes itself the grid's
 * click listener. AnimeListThemeActivity.instance supplies the package manager, assets and
 * preferences, so it must be set before this fragment is created.
 */
package app.theme;

import prefs.PreferenceKeys;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeApplyDownloadedSingleThemeActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeApplySingleThemeActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import torneza.online.AnimeListThemeActivity;

@TargetApi(11)
public class ThemeListFragment extends Fragment {
    String[] albumNames;
    GridView gridView;
    boolean onlineSelected;
    private String prefsName = PreferenceKeys.PREFS_NAME;
    SharedPreferences prefs;
    String selectedTheme;
    ThemeAdapter themeAdapter;
    ArrayList<ThemeItem> themeItems = new ArrayList<>();
    View v;

    /**
     * Also serves as the click listener, so clicks read the themeItems and albumNames that this
     * task filled.
     */
    private class ThemeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeItem>> implements AdapterView.OnItemClickListener {
        private ThemeLoadTask() {
        }

        /**
         * Each subfolder "Blue" yields "<dir>/Blue/Blue.png", without checking that the file
         * exists. A missing folder gives an empty list.
         */
        private ArrayList<String> listDownloadedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            File dir = new File(AppSettings.downloadedThemesDir);
            if (dir.exists() && dir.isDirectory()) {
                for (File f : dir.listFiles()) {
                    if (f.isDirectory()) {
                        paths.add(dir.getAbsolutePath() + "/" + f.getName() + "/" + f.getName() + ".png");
                    }
                }
            }
            return paths;
        }

        /**
         * Counts subfolders with the same test as listDownloadedPaths and returns 0 when the
         * folder is missing.
         */
        public int countDownloaded() {
            File dir = new File(AppSettings.downloadedThemesDir);
            if (dir.exists() && dir.isDirectory()) {
                int i = 0;
                for (File f : dir.listFiles()) {
                    if (f.isDirectory()) {
                        i++;
                    }
                }
                return i;
            }
            return 0;
        }

        protected ArrayList<ThemeItem> doInBackground(String... arg0) {
            try {
                AnimeListThemeActivity.instance.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                AnimeListThemeActivity.instance.getPackageName();
            } catch (Exception e) {
            }
            try {
                // An IOException is only logged, and albumNames then keeps whatever an earlier run
                // left in it.
                albumNames = listAlbums(ThemeListFragment.this, "albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            ArrayList<ThemeItem> items = new ArrayList<>();
            for (int i = 0; i < albumNames.length; i++) {
                items.add(new ThemeItem("file:///android_asset/albums/" + albumNames[i], true));
            }
            if (countDownloaded() > 0) {
                ArrayList<String> paths = listDownloadedPaths();
                for (int i = 0; i < paths.size(); i++) {
                    items.add(new ThemeItem(paths.get(i), false));
                }
            }
            // A list of its own: the shown list is replaced in onPostExecute, on the UI thread.
            return items;
        }

        protected void onPostExecute(ArrayList<ThemeItem> items) {
            themeItems = items;
            // With a static theme, the saved selection is replaced by a fixed label, and the
            // adapter compares every item against that label instead.
            if (AppSettings.staticTheme) {
                selectedTheme = "Static Selected";
            }
            ThemeListFragment.this.themeAdapter = new ThemeAdapter(AnimeListThemeActivity.instance, ThemeListFragment.this.themeItems, ThemeListFragment.this.selectedTheme);
            ThemeListFragment.this.gridView.setAdapter(ThemeListFragment.this.themeAdapter);
            ThemeListFragment.this.gridView.setEnabled(true);
            ThemeListFragment.this.gridView.setOnItemClickListener(this);
            super.onPostExecute(items);
        }

        protected void onPreExecute() {
            // Clearing runs on the UI thread; the background fill builds a new list.
            if (!themeItems.isEmpty()) {
                themeItems.removeAll(themeItems);
            }
            // Kept disabled until onPostExecute installs the new adapter and enables it again.
            gridView.setEnabled(false);
            super.onPreExecute();
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                ThemeItem item = themeItems.get(position);
                if (item.bundled) {
                    Intent intent = new Intent(getActivity(), AnimeApplySingleThemeActivity.class);
                    // Bundled items come first and in albumNames order, so a bundled item's
                    // position is also its index in albumNames.
                    intent.putExtra("folderName", albumNames[position]);
                    intent.putExtra("folderPosition", position);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), AnimeApplyDownloadedSingleThemeActivity.class);
                // A downloaded item passes its full image path, not its folder, as packName.
                intent.putExtra("packName", item.path);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to the asset listing, which throws IOException when the asset folder cannot be
     * read.
     */
    static String[] listAlbums(ThemeListFragment fragment, String path) throws IOException {
        return fragment.listAssetDir(path);
    }

    private String[] listAssetDir(String path) throws IOException {
        return AnimeListThemeActivity.instance.getAssets().list(path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.offlline_freg_green, container, false);
        prefs = AnimeListThemeActivity.instance.getSharedPreferences(prefsName, 0);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        selectedTheme = prefs.getString("selectedTheme", "0kitty1");
        this.onlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        if (!this.onlineSelected) {
            this.selectedTheme = "file:///android_asset/albums/" + prefs.getString("folderName", "0kitty1") + ".png";
        } else {
            this.selectedTheme = prefs.getString("packName", AnimeListThemeActivity.instance.getPackageName());
        }
        gridView = (GridView) v.findViewById(R.id.gridView1);
        return v;
    }

    public void onResume() {
        if (themeItems != null) {
            themeItems.clear();
        }
        // prefs is set in onCreateView, which the fragment lifecycle runs before onResume. The
        // null check covers a resume with no view created.
        if (prefs != null) {
            selectedTheme = prefs.getString("selectedTheme", "0kitty1");
            this.onlineSelected = this.prefs.getBoolean("onlineThemeSelected", false);
            if (!this.onlineSelected) {
                this.selectedTheme = "file:///android_asset/albums/" + this.prefs.getString("folderName", "0kitty1") + ".png";
            } else {
                this.selectedTheme = this.prefs.getString("packName", AnimeListThemeActivity.instance.getPackageName());
            }
            // Copied into AppSettings so that the task's onPostExecute can read it.
            AppSettings.staticTheme = this.prefs.getBoolean("staticTheme", false);
        }
        // A new task is needed on each resume, because an AsyncTask runs only once.
        new ThemeLoadTask().execute(new String[0]);
        super.onResume();
    }
}
