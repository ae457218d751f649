package com.wellalor.jewelleryphotoeditor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wellalor.jewelleryphotoeditor.R;
import com.wellalor.jewelleryphotoeditor.RoseAdapter;
import com.wellalor.jewelleryphotoeditor.RoseViewAction;
import com.wellalor.jewelleryphotoeditor.Utils;
import com.wellalor.jewelleryphotoeditor.mediasupport.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends Fragment {
    private ProgressDialog loading;

    /**
     * Keys into the downloaded JSON: NAME_KEY selects the top-level array and TITLE_KEY the field
     * read from each of its objects.
     */
    private static final String TITLE_KEY = "title";
    private static final String NAME_KEY = "name";
    String path = "assets://";
    /**
     * Raw reply text from GetAllImages, which extractJSON parses.
     */
    private String imagesJSON;
    String[] tattooName;
    public ArrayList<String> ImgName;
    /**
     * Grid data: local asset paths first, then any downloaded URLs appended in onPostExecute, so
     * one position indexes the same entry in the adapter and in the click handler.
     */
    public ArrayList<String> assetList;
    /**
     * Stays null until extractJSON parses a reply; a parse failure keeps whatever it held before.
     */
    public JSONArray arrayImages = null;
    ArrayList<String> urls;
    StringBuilder sb = null;
    public static ArrayList<String> allImgs;
    GridView tattooGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        // permitAll removes every StrictMode check for the calling main thread, so disk or network
        // work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        FindViews(rootView);
        try {
            tattooName = getImage("a2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A local builder, separate from the sb field.
        StringBuilder sb = new StringBuilder();
        ImgName = new ArrayList<String>();
        for (String s : tattooName) {
            ImgName.add("a2" + File.separator + s);
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        for (int i = 0; i < ImgName.size(); i++) {
            for (int k = 0; k < list.size(); k++) {
                for (Object prefix : list) {
                    sb.append(prefix + "" + ImgName.get(i) + ",");
                }
            }
        }
        // Drops the trailing comma before splitting; this needs at least one asset in a2, since an
        // empty builder has no last character to delete.
        sb.deleteCharAt(sb.length() - 1);
        assetList = new ArrayList<String>(Arrays.asList(sb.toString().split(",")));
        if (isNetworkAvailable()) {
            new GetAllImages();
        }
        isNetworkAvailable();
        tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));
        tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Positions 0 to 35, the first 36 cells, are picked without a network check;
                // position 36 and beyond need an active connection.
                if (position > 35) {
                    if (!isNetworkAvailable())
                        showdilog();
                    else {
                        // The pager page is stored with the pick, and the result is set before
                        // finish so the caller receives RESULT_OK.
                        MyApp.position = RoseViewAction.viewPager.getCurrentItem();
                        Utils.SelectedTattooName = assetList.get(position);
                        Utils.pickedTattooName = Utils.SelectedTattooName;
                        getActivity().setResult(Activity.RESULT_OK);
                        // finish does not stop this method, so the ad check still runs; starting
                        // from 0, the fourth pick takes the counter to 4, which passes 3, resets
                        // it and shows the interstitial.
                        Utils.counter++;
                        getActivity().finish();
                        if (Utils.counter > 3) {
                            Utils.counter = 0;
                            MyApp.getInstance().interstitialAdMobModel.showInterstitialAd();
                        }
                    }
                } else {
                    MyApp.position = RoseViewAction.viewPager.getCurrentItem();
                    Utils.SelectedTattooName = assetList.get(position);
                    Utils.pickedTattooName = Utils.SelectedTattooName;
                    getActivity().setResult(Activity.RESULT_OK);
                    Utils.counter++;
                    getActivity().finish();
                    if (Utils.counter > 3) {
                        Utils.counter = 0;
                        MyApp.getInstance().interstitialAdMobModel.showInterstitialAd();
                    }
                }
            }
        });
        return rootView;

    }

    /**
     * Background fetch of the remote list: onPreExecute shows activity dialog 0 and a
     * ProgressDialog, doInBackground reads the reply from strings[0], and onPostExecute dismisses
     * both dialogs before merging the result into the grid.
     */
    private class GetAllImages extends AsyncTask<String, Void, String> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().showDialog(0);
            loading = ProgressDialog.show(getActivity(), null, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // strings[0] must hold the address; any exception, including a missing argument or
                // a bad URL, ends in the catch and yields null.
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with "\n" and trim then removes the final one, so the
                    // text matches the body apart from line endings and outer whitespace.
                    stringBuilder.append(line).append("\n");
                }
                reader.close();
                connection.disconnect();
                return stringBuilder.toString().trim();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            getActivity().dismissDialog(0);
            loading.dismiss();
            // A failed fetch gives null, and a reply with no list adds nothing: the grid keeps the
            // local stickers.
            if (result == null) {
                return;
            }
            imagesJSON = result;
            extractJSON();
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }
            showImage();
            // arrayList holds one empty prefix, so each URL in Utils.imgUrls is copied once and
            // Utils.urllist ends up with the same entries.
            StringBuilder stringBuilder = new StringBuilder();

            ArrayList<String> arrayList = new ArrayList<>();
            // The titles are whole URLs, so they take an empty prefix.
            arrayList.add("");
            for (String url : Utils.imgUrls) {
                for (int k = 0; k < arrayList.size(); k++) {
                    for (Object prefix : arrayList) {
                        stringBuilder.append(prefix + "" + url + ",");
                    }
                }
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            Utils.urllist = new ArrayList<String>(Arrays.asList(stringBuilder.toString().split(",")));
            // Remote entries go after the local ones, so their positions start right after the
            // last asset.
            assetList.addAll(Utils.urllist);
            // A new adapter is set so the grid shows the longer list; it is given the application
            // context.
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(), assetList));
        }
    }

    /**
     * Parses imagesJSON as an object and takes its "name" array; a JSONException is logged and
     * arrayImages is left unchanged.
     */
    private void extractJSON() {
        try {
            JSONObject jsonQueryResults = new JSONObject(imagesJSON);
            arrayImages = jsonQueryResults.getJSONArray(NAME_KEY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the TITLE_KEY field of every object in arrayImages with commas and splits the result
     * into Utils.imgUrls; an object without a title is logged and skipped. For titles t1 and t2
     * the builder holds "t1,t2," and then "t1,t2", giving two entries. At least one title must be
     * read, because removing the trailing comma needs a non-empty builder.
     */
    private Void showImage() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayImages.length(); i++) {
            try {
                JSONObject jsonObject = arrayImages.getJSONObject(i);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(jsonObject.getString(TITLE_KEY));
                for (int k = 0; k < arrayList.size(); k++) {
                    for (Object title : arrayList) {
                        stringBuilder.append(title + "" + ",");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String str = stringBuilder.toString();  // all image urls from the JSON, comma separated
        Utils.imgUrls = str.split(",");
        return null;
    }

    private void FindViews(View rootView) {
        tattooGrid = rootView.findViewById(R.id.tattooGrid);
    }

    /**
     * True only when an active network exists and reports itself connected; having no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the bare file names inside the asset folder, without the folder prefix, which
     * onCreateView adds.
     */
    private String[] getImage(String folderName) throws IOException {
        return getActivity().getAssets().list(folderName);
    }
    /**
     * Shows the offline dialog from edt_custome_dilog; its button3 closes it.
     */
    public void showdilog(){
        final Dialog dialog=new Dialog(getActivity());
        LayoutInflater layoutInflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.edt_custome_dilog,null);
        dialog.setContentView(view);
        dialog.show();
        View button =view.findViewById(R.id.button3);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
