/*
 * Android screen that lists keyboard dictionaries and downloads missing ones. onCreate lists the
 * .txt files already in the app's dictionaries folder as available entries, then
 * loadRemoteDictionaries posts to the dictionary server. The server's comma-separated reply goes
 * to onNamesLoaded, which appends names not yet on disk as unavailable entries. downloadDictionary
 * and onItemClick each fetch one entry's .txt file on an AsyncTask with a progress dialog, then
 * mark the entry available. The dictionaries list, its adapter and localNames are shared by these
 * steps, so localNames must be filled before onNamesLoaded runs.
 */
package torneza.Dictionary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdPreferences;
import app.ads.BannerAdManager;
import app.keyboard.ui.DictionaryItem;
import app.keyboard.ui.DictionaryListAdapter;
import app.theme.DictionaryLoadListener;
import app.theme.ThemeInfo;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKittyPrivacyPolicyActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppLinks;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import torneza.progress.CircleProgress;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class DictionaryLoad extends AppCompatActivity implements  DictionaryLoadListener, AdapterView.OnItemClickListener {
    /**
     * Static reference to the most recently created instance of this screen, assigned in onCreate.
     */
    public static DictionaryLoad instance;
    public RelativeLayout loadingLayout;
    DictionaryListAdapter adapter;
    /**
     * localNames keeps the folder's file names with their .txt suffix; remoteNames holds server
     * names with ".txt" and every space removed.
     */
    String[] localNames, remoteNames;

    ListView listView;
    /**
     * Result of the network check made when loadRemoteDictionaries starts.
     */
    boolean connected;
    /**
     * Set to this activity in loadRemoteDictionaries so the HTTP response handler can call back
     * into it.
     */
    DictionaryLoadListener listener;
    PopupWindow popupWindow;
    BannerAdManager adManager;
    FrameLayout bannerLayout;
    /**
     * Backing list of the adapter. Local entries are added first and remote entries are appended;
     * download tasks index it by the position they are given.
     */
    ArrayList<DictionaryItem> dictionaries = new ArrayList<DictionaryItem>();

    /**
     * Returns false when there is no active network (null info) or when it is not in the connected
     * state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void showToast(String text) {
        // Concatenating with "" turns a null text into the string "null" rather than passing null
        // to the toast.
        Toast.makeText(getApplicationContext(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The trailing separator stops
     * a sibling such as "dictionaries2" from matching "dictionaries". Example: a target of
     * base/../x.txt resolves outside base and gives false.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Sends the request only while a network is active; the loading layout shows until it answers or
     * fails. Offline, the offline message shows instead.
     */
    public void loadRemoteDictionaries() {
        listener = this;
        connected = isNetworkAvailable();

        loadingLayout.setVisibility(connected ? View.VISIBLE : View.GONE);
        if (connected) {
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams params = new RequestParams();
            // The server receives this app's package name under the key PName.
            params.put("PName", "" + getPackageName());

            // dictionaryServer is filled from a string resource in onCreate when no value was set
            // elsewhere.
            String path = AppSettings.dictionaryServer + "/demo/sample/KeyboardDictionary.php";
            client.post(path, params, new AsyncHttpResponseHandler() {


                @Override
                public void onSuccess(int i, Header[] headers, byte[] response) {


                    // Decodes the reply with the platform default charset.
                    String body = new String(response);


                    // Example: the body "english.txt, french.txt" splits into "english.txt" and "
                    // french.txt", and the loop below turns them into "english" and "french".
                    remoteNames = body.split(",");
                    for (int j = 0; j < remoteNames.length; j++) {
                        remoteNames[j] = remoteNames[j].replace(".txt", "").replace(" ", "");
                    }

                    if (connected)
                        listener.onNamesLoaded(remoteNames);
                    else
                        listener.onNetworkState(connected);

                    // Hides the loading layout only after the names have been handed to the
                    // listener.
                    loadingLayout.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] errorResponse, Throwable e) {
                    // On failure only the spinner is hidden; the list keeps its local entries and
                    // no message is shown.
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        } else
            listener.onNetworkState(connected);
    }

    /**
     * id is passed to the task as the index into dictionaries that is marked available on success.
     * An entry that is already available gets a toast and no download.
     */
    public void downloadDictionary(final DictionaryItem item, View view, final int id) {
        if( !item.available ){
            AsyncTask<Integer,Integer,Boolean> download = new AsyncTask<Integer, Integer, Boolean>() {
                // These fields are shared between the task's callbacks. onPreExecute creates
                // dialog and progress before doInBackground starts, and onPostExecute reads path.
                Dialog dialog;
                CircleProgress progress;
                URLConnection urlConnection;
                InputStream input;
                File path;
                OutputStream output;
                int position = 0;
                @Override
                protected Boolean doInBackground(Integer... integers) {
                    // The execute argument becomes position and must be a valid index into
                    // dictionaries when onPostExecute runs.
                    position = integers[0];
                    try {
                        String dictionaryUrl = AppSettings.dictionaryServer + "/demo/sample/dictionary/" + item.name + ".txt";
                        String dictionaryPath = AppSettings.appDirectory + "/dictionaries/" + item.name + ".txt";
                        // Rejects names whose resolved path would leave the dictionaries folder,
                        // such as "../x". path is still null at this point, so nothing is deleted
                        // afterwards.
                        if (!isInsideFolder(new File(AppSettings.appDirectory + "/dictionaries"), new File(dictionaryPath))) {
                            return false;
                        }
                        URL url = new URL(dictionaryUrl);
                        urlConnection = url.openConnection();
                        // Connecting first makes the Content-Length available; getContentLength
                        // returns -1 when the server does not send it.
                        urlConnection.connect();
                        int lengthOfFile = urlConnection.getContentLength();
                        // openStream opens a second connection to the same URL, and the body is
                        // read from that one.
                        input = new BufferedInputStream(url.openStream());
                        File file = new File(dictionaryPath);
                        if (!file.exists()) {
                            // Creates the dictionaries folder when it is missing, so the
                            // FileOutputStream below can create the file.
                            file.getParentFile().mkdirs();
                        }
                        // path is set before any bytes are written, so a failure from here on lets
                        // onPostExecute delete the partial file.
                        path = file;
                        output = new FileOutputStream(path);
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count = 0;
                        // Reads up to 1024 bytes per pass until end of stream. Example: with a
                        // length of 4096, after 2048 bytes the progress is 2048*100/4096 = 50.
                        // total is a long, so total*100 does not overflow for large files.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // An unknown or zero length skips progress updates, which avoids
                            // dividing by zero; the dialog then shows no progress.
                            if (lengthOfFile > 0)
                                publishProgress((int) ((total * 100) / lengthOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        return true;

                    } catch (MalformedURLException e) {
                        // Caught exceptions are printed and control falls through to return false.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every exit from the try block. A close failure here returns
                        // false, and a return in finally replaces a true from the try block.
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close();
                        } catch (IOException ioe) {
                            return false;
                        }
                    }
                    return false;
                }
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // Runs on the UI thread and dismisses the dialog whether or not the download
                    // succeeded. A failed download's file is removed, so it is not listed later.
                    dialog.dismiss();
                    if(aBoolean){
                        // Update UI
                        dictionaries.get(position).available = true;
                        adapter.notifyDataSetChanged();
                    } else if (path != null)
                        path.delete();
                    super.onPostExecute(aBoolean);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    // values[0] is the percentage computed in doInBackground, from 0 to 100.
                    progress.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPreExecute() {
                    // Full-screen translucent dialog. Being non-cancelable, it cannot be dismissed
                    // with back while the download runs, only by onPostExecute.
                    dialog = new Dialog(DictionaryLoad.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setCancelable(false);

                    LayoutInflater inflater = getLayoutInflater();
                    View v = inflater.inflate(R.layout.dict_loading_dialog, null);
                    progress = v.findViewById(R.id.circle_progress);

                    dialog.setContentView(v);
                    dialog.show();

                    super.onPreExecute();
                }
            };
            // With the pool flag set, several downloads can run in parallel; plain execute queues
            // the task on AsyncTask's default executor.
            if( AppSettings.useThreadPool )
                download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,id);
            else
                download.execute(id);
        } else {
            showToast(item.name + " Dictionary was already downloaded");
        }
    }


    @SuppressLint("NewApi")
    public void showPopupMenu(Context context, ImageButton anchorButton) {
        // A new popup is built on each call and stored in the field so each click handler can
        // dismiss it after acting.
        this.popupWindow = new PopupWindow(this);
        Drawable background = new BitmapDrawable();
        this.popupWindow.setBackgroundDrawable(background);
        View popupView = getLayoutInflater().inflate(R.layout.pop_window, null);
        this.popupWindow.setContentView(popupView);
        LinearLayout shareLayout = popupView.findViewById(R.id.llSetting);
        LinearLayout rateLayout = popupView.findViewById(R.id.llRate);
        LinearLayout moreLayout = popupView.findViewById(R.id.llMore);
        LinearLayout privacyLayout = popupView.findViewById(R.id.llprivacy);

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy screen, then closes the menu.
                startActivity(new Intent(getApplicationContext(), AnimeKittyPrivacyPolicyActivity.class));
                popupWindow.dismiss();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the share_message string followed directly by the package
                // name.
                String shareBody = getResources().getString(R.string.share_message) + getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "share via"));

                DictionaryLoad.this.popupWindow.dismiss();

            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating and more-apps links are delegated to AppLinks with the application
                // context.
                AppLinks.rateApp(getApplicationContext());
                DictionaryLoad.this.popupWindow.dismiss();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinks.moreApps(getApplicationContext());
                DictionaryLoad.this.popupWindow.dismiss();
            }
        });
        // Focusable and outside-touchable, so a touch outside the popup or the back key closes it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setWindowLayoutMode(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOutsideTouchable(true);
        // Shown below the settings button, shifted 20 pixels down.
        this.popupWindow.showAsDropDown(anchorButton, 0, 20);
    }


    @Override
    public void onNetworkState(boolean connectedToInternet) {
        // Shows the same message whatever value is passed.
        Toast.makeText(this,"Connect Internet to get more dictionaries Online",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_load_dictionary_green);

        instance = this;
        // Must run before loadRemoteDictionaries or any download, because both build their URLs
        // from dictionaryServer.
        if (AppSettings.dictionaryServer == null)
            AppSettings.dictionaryServer = getString(R.string.app_main_frame);

        new AdPreferences();
        adManager = new BannerAdManager(getApplicationContext(),this);
        adManager.loadAdIdFromPrefs();
        bannerLayout = (FrameLayout) findViewById(R.id.Bottom_Banner);

        // The ad id "ABC" hides the banner area instead of loading a banner.
        if (!adManager.getAdId().equals("ABC")) {
            adManager.loadBanner(this, bannerLayout, adManager.getAdId());
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        loadingLayout = findViewById(R.id.rl_load);
        // Starts hidden; loadRemoteDictionaries shows it while its request is pending.
        loadingLayout.setVisibility(View.GONE);


        listView = (ListView) findViewById(R.id.listView1);
        Typeface bookFace = Typeface.createFromAsset(getAssets(), "book.otf");
        TextView textViewHeading = (TextView) findViewById(R.id.textHeader);
        textViewHeading.setTypeface(bookFace);
        Typeface heavyFace = Typeface.createFromAsset(getAssets(), "heavy.otf");
        TextView text = (TextView) findViewById(R.id.textView1);
        text.setTypeface(heavyFace);
        View backButton = findViewById(R.id.button1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ImageButton settingsButton = findViewById(R.id.btnkeyboardSetting);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showPopupMenu(getApplicationContext(), settingsButton);

            }

        });

        // list returns bare file names such as "english.txt". They keep the suffix because
        // onNamesLoaded compares against them with ".txt" added.
        localNames = new File(AppSettings.appDirectory + "/dictionaries").list();

        for(String name: localNames ) {
            // Strips the suffix so the name matches the server's names and the download URL
            // pattern.
            name = name.replace(".txt", "");
            dictionaries.add(new DictionaryItem(name,true));
        }

        // Local entries come first. onNamesLoaded appends remote ones later, so list
        // positions stay stable for local items.
        adapter = new DictionaryListAdapter(this, dictionaries);

        listView.setAdapter(adapter);
        // Runs last, so the local entries are already in the adapter when remote names are
        // appended.
        loadRemoteDictionaries();
    }


    /**
     * Same download flow as downloadDictionary.
     * Here id is the clicked list position.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
        // The item comes from the adapter view at the clicked position, and that same position is
        // passed to the task as its index into dictionaries.
        final DictionaryItem item = (DictionaryItem) adapterView.getItemAtPosition(id);

        if( !item.available ){
            AsyncTask<Integer,Integer,Boolean> download = new AsyncTask<Integer, Integer, Boolean>() {
                Dialog dialog;
                CircleProgress progress;
                URLConnection urlConnection;
                InputStream input;
                File path;
                OutputStream output;
                int position = 0;
                @Override
                protected Boolean doInBackground(Integer... integers) {
                    position = integers[0];
                    try {
                        String dictionaryUrl = AppSettings.dictionaryServer + "/demo/sample/dictionary/" + item.name + ".txt";
                        String dictionaryPath = AppSettings.appDirectory + "/dictionaries/" + item.name + ".txt";
                        // A name that resolves outside the folder stops the task with false before
                        // any connection is opened.
                        if (!isInsideFolder(new File(AppSettings.appDirectory + "/dictionaries"), new File(dictionaryPath))) {
                            return false;
                        }
                        URL url = new URL(dictionaryUrl);
                        urlConnection = url.openConnection();
                        urlConnection.connect();
                        int lengthOfFile = urlConnection.getContentLength();
                        input = new BufferedInputStream(url.openStream());
                        File file = new File(dictionaryPath);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                        }
                        path = file;
                        output = new FileOutputStream(path);
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count = 0;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // Progress is published only when the server reported a positive
                            // length.
                            if (lengthOfFile > 0)
                                publishProgress((int) ((total * 100) / lengthOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        return true;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close();
                        } catch (IOException ioe) {
                            // A failure while closing reports the download as failed even if every
                            // byte was written.
                            return false;
                        }
                    }
                    return false;
                }
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    dialog.dismiss();
                    if(aBoolean){
                        // Update UI
                        dictionaries.get(position).available = true;
                        adapter.notifyDataSetChanged();
                    } else if (path != null)
                        path.delete();
                    super.onPostExecute(aBoolean);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    progress.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPreExecute() {
                    // The dialog is created on the UI thread before doInBackground starts, so
                    // onProgressUpdate and onPostExecute can use it.
                    dialog = new Dialog(DictionaryLoad.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setCancelable(false);

                    LayoutInflater inflater = getLayoutInflater();
                    View v = inflater.inflate(R.layout.dict_loading_dialog, null);
                    progress = v.findViewById(R.id.circle_progress);

                    dialog.setContentView(v);
                    dialog.show();

                    super.onPreExecute();
                }
            };
            if( AppSettings.useThreadPool )
                download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,id);
            else
                download.execute(id);
        } else {
            showToast(item.name + " Dictionary was already downloaded");
        }
    }

    /**
     * Required by DictionaryLoadListener; this screen loads no themes, so the callback does
     * nothing.
     */
    @Override
    public void onThemesLoaded(ArrayList<ThemeInfo> items) {

    }

    @Override
    public void onNamesLoaded(String[] remoteNames) {
        // localNames keeps the .txt suffix, so each remote name is checked with ".txt" appended.
        // Example: with local "english.txt", the remote "english" is skipped and "french" is
        // appended as unavailable. A name repeated in the reply is appended once per occurrence.
        ArrayList<String> localList = new ArrayList<String>(Arrays.asList(localNames));

        for(String item: remoteNames){
            if( !localList.contains(item+".txt") ){
                dictionaries.add(new DictionaryItem(item,false));
            }
        }
        // Refreshes the list so the appended remote entries appear after the local ones.
        adapter.notifyDataSetChanged();
    }
}
