/*
 * Lists keyboard dictionaries and downloads a missing one when its row is tapped. It merges the
 * .txt files already in the app directory's dictionaries folder with names fetched over the
 * network. onCreate builds the list from disk first, marking those items available, then starts a
 * NetworkLoadTask that reports back to this activity through its listener callbacks. onNamesLoaded
 * appends only names that have no local file, so dictionaryFiles must be filled before that
 * callback arrives. A tap on an unavailable item streams the file to disk behind a full-screen
 * progress dialog; on success it marks the item available and refreshes the shared adapter.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdPreferences;
import app.ads.BannerAdManager;
import app.keyboard.ui.DictionaryItem;
import app.keyboard.ui.DictionaryListAdapter;
import app.theme.DictionaryLoadListener;
import app.theme.NetworkLoadTask;
import app.theme.ThemeInfo;
import torneza.progress.CircleProgress;

public class AnimeDictionaryLoadActivity extends Activity implements DictionaryLoadListener, AdapterView.OnItemClickListener {

    /**
     * Backing list for the adapter. Local entries come first, in the order File.list returned
     * them, and network-only entries are appended after them, so a row's position in the ListView
     * is its index here.
     */
    ArrayList<DictionaryItem> dictionaryItems = new ArrayList<DictionaryItem>();
    /**
     * Snapshot of the dictionaries folder (names still ending in .txt) taken once in onCreate.
     * onNamesLoaded compares against it, so files downloaded later are not in it.
     */
    String[] dictionaryFiles;
    ListView listView;

    DictionaryListAdapter adapter;

    /**
     * Static, so it holds whichever instance's loading layout was set by the most recent onCreate.
     */
    public static RelativeLayout loadingLayout;

    BannerAdManager bannerManager;
    FrameLayout bottomBanner;
    PopupWindow popupWindow;

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg + "", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Builds a new PopupWindow on every call and anchors it 20 pixels below the given button. Each
     * row launches its action and then dismisses the popup.
     */
    @SuppressLint("NewApi")
    public void showPopupMenu(Context context,ImageButton imageButton) {
        // initialize a popup window
        popupWindow = new PopupWindow(this);

        // set background drawable to the popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // inflate the pop_window layout
        View layout = getLayoutInflater()
                .inflate(R.layout.pop_window, null);

        // set content view to the PopupWindow
        popupWindow.setContentView(layout);

        LinearLayout llPrivacy = (LinearLayout) layout.findViewById(R.id.llprivacy);
        LinearLayout llShare = (LinearLayout) layout.findViewById(R.id.llSetting);
        LinearLayout llRate = (LinearLayout) layout.findViewById(R.id.llRate);
        LinearLayout llMore = (LinearLayout) layout.findViewById(R.id.llMore);

        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacypolicy = new Intent(getApplicationContext(), AnimeKittyPrivacyPolicyActivity.class);
                startActivity(privacypolicy);
                popupWindow.dismiss();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The package name is appended straight after the share_message text, with no
                // separator added here.
                String shareBody = getResources().getString(R.string.share_message)+ getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "share via"));

                popupWindow.dismiss();
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLinks.rateApp(getApplicationContext());

                popupWindow.dismiss();
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLinks.moreApps(getApplicationContext());

                popupWindow.dismiss();
            }
        });
        // Focusable lets the popup take key events, so the back key closes the popup before it
        // reaches the activity.
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // make it outside touchable to dismiss the popup window
        popupWindow.setOutsideTouchable(true);

        // show the pop-up below the button
        popupWindow.showAsDropDown(imageButton, 0, 20);
    }

    @Override
    public void onThemesLoaded(ArrayList<ThemeInfo> themes) {
    }

    @Override
    public void onNamesLoaded(String[] names) {

        // Copied into a list for contains(). For example, with english.txt on disk and names
        // {english, french}, only french is added, as unavailable. Matching is exact and
        // case-sensitive.
        List<String> asList = new ArrayList<String>(Arrays.asList(dictionaryFiles));

        for (String str : names) {
            if (!asList.contains(str + ".txt")) {
                dictionaryItems.add(new DictionaryItem(str, false));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkState(boolean isOnline) {

        Toast.makeText(this, "Connect Internet to get more dictionaries Online", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_load_dictionary_green);
        new AdPreferences();
        bannerManager = new BannerAdManager(getApplicationContext(), this);
        bannerManager.loadAdIdFromPrefs();
        // banner
        bottomBanner = (FrameLayout) findViewById(R.id.Bottom_Banner);
        // The banner loads only when the stored ad id differs from the literal "ABC"; otherwise
        // the container is set to GONE so it takes no space.
        if (!bannerManager.getAdId().equals("ABC")) {
            bannerManager.loadBanner(this, bottomBanner,
                    bannerManager.getAdId());
        } else {
            bottomBanner.setVisibility(View.GONE);
        }
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_load);
        Typeface headerFont = Typeface.createFromAsset(getAssets(),
                "myriad_pro_regular.ttf");
        TextView tvtitle = (TextView) findViewById(R.id.textHeader);
        tvtitle.setTypeface(headerFont);
        Typeface titleFont = Typeface.createFromAsset(
                this.getAssets(),
                "heavy.otf");
        TextView title = (TextView) findViewById(R.id.textView1);
        title.setTypeface(titleFont);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ImageButton settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(getApplicationContext(),settingsButton);
            }
        });

        listView = (ListView) findViewById(R.id.listView1);
        // The app_main_frame string is used only when no server has been set yet, so a value set
        // earlier is kept.
        if (AppSettings.dictionaryServer == null)
            AppSettings.dictionaryServer = getString(R.string.app_main_frame);
        dictionaryFiles = new File(AppSettings.appDirectory + "/dictionaries").list();
        for (String str : dictionaryFiles) {
            // replace strips every ".txt" in the name, not only a trailing one; english.txt
            // becomes "english" and is marked available.
            String substring = str.replace(".txt", "");
            DictionaryItem item = new DictionaryItem(substring, true);
            dictionaryItems.add(item);
        }
        adapter = new DictionaryListAdapter(this, dictionaryItems);
        listView.setAdapter(adapter);
        // The same task runs either on the shared thread pool, in parallel with other AsyncTasks,
        // or on the default serial executor.
        if (AppSettings.useThreadPool) {
            new NetworkLoadTask(this, getPackageName(),
                    "dictionary")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new NetworkLoadTask(this, getPackageName(),
                    "dictionary").execute();
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        final DictionaryItem item = (DictionaryItem) parent.getItemAtPosition(position);
        if (!item.available) {
            AsyncTask<Integer, Integer, Boolean> asyncTask = new AsyncTask<Integer, Integer, Boolean>() {
                Dialog progressDialog;
                CircleProgress progressView;
                // Shadows the click parameter. It is set from params in doInBackground and read in
                // onPostExecute to find the row to update.
                int position = 0;

                @Override
                protected Boolean doInBackground(Integer... params) {
                    position = params[0];
                    int count;
                    HttpURLConnection connection = null;
                    InputStream input = null;
                    FileOutputStream output = null;
                    File targetFile = null;
                    try {
                        File dictionaryDir = new File(AppSettings.appDirectory + "/dictionaries");
                        targetFile = new File(dictionaryDir, item.name + ".txt");
                        // Both paths are resolved canonically, and the target must lie under the
                        // dictionaries folder followed by a separator. A name containing ../
                        // resolves elsewhere, and the task returns false before any request is
                        // made.
                        if (!targetFile.getCanonicalPath().startsWith(
                                dictionaryDir.getCanonicalPath() + File.separator)) {
                            return false;
                        }
                        // For example, server S, package P and name english give
                        // S/admin/apps/P/dictionary/english.txt.
                        URL url = new URL(AppSettings.dictionaryServer + "/admin/apps/"
                                + getPackageName() + "/dictionary/" + item.name
                                + ".txt");
                        connection = (HttpURLConnection) url.openConnection();
                        // Asks for an uncompressed body so that Content-Length matches the bytes
                        // read, which the percentage below relies on.
                        connection.setRequestProperty("Accept-Encoding",
                                "identity");
                        connection.connect();

                        // Any status other than 200 returns false before the output file is
                        // opened, so nothing is written.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return false;
                        }

                        // This is -1 when the server sends no length; then no progress is
                        // published and the circle keeps its initial value.
                        int fileLength = connection.getContentLength();

                        input = connection.getInputStream();
                        // Opened with append set to false, so an existing file of the same name is
                        // overwritten.
                        output = new FileOutputStream(targetFile, false);

                        byte data[] = new byte[4096];
                        long total = 0;
                        while ((count = input.read(data)) != -1) {
                            // Checked once per 4096-byte chunk. Cancelling closes the input and
                            // deletes the partial file.
                            if (isCancelled()) {
                                Log.i("DownloadTask", "Cancelled");
                                input.close();
                                targetFile.delete();
                                return false;
                            }
                            total += count;
                            if (fileLength > 0) {
                                // Because total is a long, total*100 cannot overflow int. For
                                // example, 2048 of 8192 bytes gives 25.
                                publishProgress((int) (total * 100 / fileLength));
                            }
                            output.write(data, 0, count);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is deleted only if the output stream was opened; a
                        // failure before that point leaves no file.
                        if (output != null)
                            targetFile.delete();
                        return false;
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException ignored) {
                            // An error while closing makes the result false even after a complete
                            // download, and the file is kept.
                            return false;
                        }
                        // The connection is disconnected after the streams close, on early returns
                        // as well.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The dialog closes on both outcomes. On failure the item stays unavailable
                    // and no message is shown.
                    progressDialog.dismiss();
                    if (result) {
                        // Indexes dictionaryItems by the tapped position. This stays valid because
                        // onNamesLoaded only appends to the list.
                        dictionaryItems.get(position).available = true;
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    progressView.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPreExecute() {
                    progressDialog = new Dialog(AnimeDictionaryLoadActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // Not cancelable, so the user cannot dismiss it or tap other rows while the
                    // download runs.
                    progressDialog.setCancelable(false);
                    View inflate = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
                    progressView = (CircleProgress) inflate.findViewById(R.id.circle_progress);
                    progressDialog.setContentView(inflate);
                    progressDialog.show();
                    super.onPreExecute();
                }
            };
            if (AppSettings.useThreadPool) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
            } else {
                asyncTask.execute(position);
            }
        } else {
            // Rows that are already available only show this toast; no download starts.
            showToast(item.name + " Dictionary was already downloaded");
        }
    }
}
