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

/**
 * assetList is built once in onCreateView and grows only in GetAllImages.onPostExecute, so a grid
 * position is always an index into assetList.
 */
public class SixFragment extends Fragment {
    GridView tattooGrid;
    String[] tattooName;
    String path = "assets://";
    public ArrayList<String> assetList;
    public ArrayList<String> ImgName;
    public static ArrayList<String> allImgs;
    private ProgressDialog loading;
    private String imagesJSON;
    public JSONArray arrayImages = null;
    /**
     * Key under which extractJSON looks for the array of image records.
     */
    private static final String JSON_ARRAY = "name";
    /**
     * Key read from each array element; its value is kept as a complete image URL.
     */
    private static final String IMAGE_URL = "title";
    StringBuilder sb = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment1, container, false);

        // Lifts every StrictMode thread check for the calling thread, here the main thread, so
        // disk and network work on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FindViews(rootView);
        try {

            // Asset names come back without the folder, which is why they are prefixed below; a
            // listing failure is only printed.
            tattooName = getImage("a6");
        } catch (IOException e) {
            e.printStackTrace();
        }


        StringBuilder builder = new StringBuilder();


        ImgName = new ArrayList();

        for (String name : tattooName) {
            // File.separator is "/" on Android, so an entry reads like "a6/x.png".
            ImgName.add("a6" + File.separator + name);
        }


        ArrayList<String> list = new ArrayList<>();
        list.add(path);

        // Build "assets://a6/<file>" entries joined by commas
        for (int i = 0; i < ImgName.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                for (Object item : list) {
                    builder.append(item + ImgName.get(i) + ",");
                }
            }
        }
        // Drops the trailing comma; needs at least one asset name, since on an empty builder the
        // index is -1 and deleteCharAt throws.
        builder.deleteCharAt(builder.length() - 1);
        // Splitting on commas yields one entry per asset, so a file name holding a comma becomes
        // two entries; the copy into a new ArrayList keeps assetList growable for later appends.
        assetList = new ArrayList<String>(Arrays.asList(builder.toString().split(",")));

        if (isNetworkAvailable()) {
            new GetAllImages();
        }


        isNetworkAvailable();

        // The adapter is given the list itself, so local assets come first, before any URLs
        // appended later.
        tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));
        tattooGrid.setOnItemClickListener(new ItemClickListener());
        return rootView;
    }


    /**
     * Parses imagesJSON as one object and takes its "name" array; input that is not such an object
     * only prints the error and leaves arrayImages as it was, null if never set.
     */
    private void extractJSON(){
        try {
            JSONObject jsonObject = new JSONObject(imagesJSON);
            arrayImages = jsonObject.getJSONArray(JSON_ARRAY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the "title" of every array element, in array order, into Utils.imgUrls; an element
     * that is not an object or lacks a title is skipped after printing. The Void return is always
     * null.
     */
    private Void showImage(){
        StringBuilder builder1 = new StringBuilder();
        for(int i = 0; i<arrayImages.length(); i++){
            try {
                ArrayList<String> list2 = new ArrayList<>();
                list2.add(arrayImages.getJSONObject(i).getString(IMAGE_URL));

                // list2 has a single element, so each title is appended once, followed by a comma.
                for(int j = 0; j < list2.size(); j++) {
                    for (Object item : list2) {
                        builder1.append(item+",");

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Needs at least one title appended; with none the builder is empty and deleteCharAt(-1)
        // throws.
        builder1.deleteCharAt(builder1.length()-1);
        // Example: titles "u1" and "u2" give "u1,u2" and then {"u1","u2"}; a title containing a
        // comma splits into two URLs.
        Utils.imgUrls= builder1.toString().split(",");
        return null;
    }

    private void FindViews(View rootView) {
        tattooGrid = rootView.findViewById(R.id.tattooGrid);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Indices 36 and up, tapped while offline, open the notice dialog instead of being
            // picked; lower indices are picked either way.
            if(i>35 && !isNetworkAvailable()) {
                showdilog();
                return;
            }
            // The pick is handed on through static fields, and both Utils fields get the same
            // assetList entry.
            MyApp.position = RoseViewAction.viewPager.getCurrentItem();
            Utils.SelectedTattooName = assetList.get(i);
            Utils.pickedTattooName = Utils.SelectedTattooName;
            getActivity().setResult(Activity.RESULT_OK);
            // Utils.counter is static and shared with ThreeFragment, so picks in both add up;
            // going from 3 to 4 resets it to 0 and shows an interstitial.
            Utils.counter++;
            getActivity().finish();
            if(Utils.counter>3){
                Utils.counter=0;
                MyApp.getInstance().interstitialAdMobModel.showInterstitialAd();
            }
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the result is false
        // then, and also for a network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }


    private String[] getImage(String folderName) throws IOException
    {
        // Returns bare entry names of the asset folder; throws IOException if the asset manager
        // cannot list it.
        return getActivity().getAssets().list(folderName);
    }

    /**
     * Shows a Dialog with the edt_custome_dilog layout and wires its button3 to close that same
     * dialog.
     */
    public void showdilog(){
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.edt_custome_dilog, null);
        dialog.setContentView(promptsView);


        dialog.show();

        View dismissButton = promptsView.findViewById(R.id.button3);
        dismissButton.setOnClickListener(new DialogClickListener(dialog));

    }

    /**
     * Holds the dialog it was made for, so each button dismisses only its own dialog.
     */
    class DialogClickListener implements View.OnClickListener {
        private final Dialog dialog;
        DialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }


    }

    /**
     * Takes one URL string, downloads its text off the main thread, then on the main thread parses
     * it and appends the titles to assetList. Both progress dialogs from onPreExecute are closed
     * first in onPostExecute, before any early return.
     */
    private class GetAllImages extends AsyncTask<String,Void,String> {
        int progress=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the activity-managed dialog with id 0 plus a ProgressDialog with no title or
            // message; onPostExecute dismisses both.
            getActivity().showDialog(0);
            loading = ProgressDialog.show(getActivity(), null, null);
        }
        @Override
        protected String doInBackground(String... params) {

            try{
                // Only params[0] is used; running with no argument throws inside the try and so
                // yields null.
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json;
                // Re-adds "\n" after each line read; trim then removes the last one and any
                // surrounding white space.
                while((json = bufferedReader.readLine())!= null){
                    sb.append(json+"\n");
                }
                bufferedReader.close();
                con.disconnect();
                return sb.toString().trim();
            }catch(Exception e){
                // Any failure (bad URL, network or I/O) gives null, which onPostExecute treats as
                // no update.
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
            imagesJSON=result;
            extractJSON();
            if (arrayImages == null || arrayImages.length() == 0) {
                return;
            }
            // Fills Utils.imgUrls, which the loop below reads.
            showImage();

            StringBuilder builder1 = new StringBuilder();



            ArrayList<String> list2 = new ArrayList<>();
            // The titles are whole URLs, so they take an empty prefix.
            list2.add("");


            // With only the empty prefix in list2, each URL is appended once: {"u1","u2"} gives
            // "u1,u2" and Utils.urllist ["u1","u2"].
            for(String url : Utils.imgUrls) {

                for (int i = 0; i < list2.size(); i++) {
                    for (Object item : list2) {
                        builder1.append(item+url+",");

                    }
                }
            }
            builder1.deleteCharAt(builder1.length()-1);



            Utils.urllist=  new ArrayList<String>(Arrays.asList(builder1.toString().split(",")));

            // Downloaded entries follow the local ones, so their indices start at the local count;
            // each run appends again.
            assetList.addAll(Utils.urllist);


            // A new adapter over the grown list replaces the one set in onCreateView.
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(),assetList));
        }
    }
}
