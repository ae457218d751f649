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
 * assetList is made once in onCreateView and grows only in GetAllImages.onPostExecute, so each
 * grid position is an index into it.
 */
public class ThreeFragment extends Fragment {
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
     * Key under which extractJSON reads the array of image records.
     */
    private static final String JSON_ARRAY = "name";
    /**
     * Key read from each record; its value is used as a full image URL.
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

        // Turns off every StrictMode thread check for the calling main thread, so disk and network
        // work there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FindViews(rootView);

        try {

            // Asset names are returned without the folder, hence the prefix added below; a listing
            // failure is only printed.
            tattooName = getImage("a3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();

        ImgName = new ArrayList();

        for (String name : tattooName) {
            // With Android's "/" separator an entry reads like "a3/x.png".
            ImgName.add("a3" + File.separator + name);
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(path);

        // Build "assets://a3/<file>" entries joined by commas
        for (int i = 0; i < ImgName.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                for (Object item : list) {
                    builder.append(item + ImgName.get(i) + ",");
                }
            }
        }
        // Removes the trailing comma; requires at least one asset, as an empty builder makes the
        // index -1 and deleteCharAt throws.
        builder.deleteCharAt(builder.length() - 1);
        // One entry per asset comes back from the split, except that a name containing a comma
        // splits in two; the new ArrayList lets later code append.
        assetList = new ArrayList<String>(Arrays.asList(builder.toString().split(",")));

        if (isNetworkAvailable()) {
            new GetAllImages();
        }

        isNetworkAvailable();

        // The adapter wraps assetList itself, with local assets ahead of any URLs appended later.
        tattooGrid.setAdapter(new RoseAdapter(getActivity(), assetList));

        tattooGrid.setOnItemClickListener(new ItemClickListener());

        return rootView;
    }


    /**
     * Parses imagesJSON as an object and takes its "name" array; on a JSONException the error is
     * printed and arrayImages keeps its old value, null at first.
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
     * Puts each element's "title" into Utils.imgUrls in array order, skipping, after printing, any
     * element that is not an object or has no title; always returns null.
     */
    private Void showImage(){
        StringBuilder builder1 = new StringBuilder();
        for(int i = 0; i<arrayImages.length(); i++){
            try {
                ArrayList<String> list2 = new ArrayList<>();
                list2.add(arrayImages.getJSONObject(i).getString(IMAGE_URL));

                // list2 has one element, so each title is appended once with a trailing comma.
                for(int j = 0; j < list2.size(); j++) {
                    for (Object item : list2) {
                        builder1.append(item+",");

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // At least one title must have been appended, or deleteCharAt(-1) on the empty builder
        // throws.
        builder1.deleteCharAt(builder1.length()-1);
        // Example: titles "u1" and "u2" give "u1,u2" and the array {"u1","u2"}.
        Utils.imgUrls= builder1.toString().split(",");
        return null;
    }

    private void FindViews(View rootView) {
        tattooGrid = rootView.findViewById(R.id.tattooGrid);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Offline taps on index 36 or higher open the notice dialog and pick nothing; lower
            // indices are picked regardless of network.
            if(i>35 && !isNetworkAvailable()) {
                showdilog();
                return;
            }
            // The choice is passed on through static fields; both Utils name fields receive the
            // same assetList entry.
            MyApp.position = RoseViewAction.viewPager.getCurrentItem();
            Utils.SelectedTattooName = assetList.get(i);
            Utils.pickedTattooName = Utils.SelectedTattooName;
            getActivity().setResult(Activity.RESULT_OK);
            // Utils.counter is a static shared with SixFragment, so picks in either fragment
            // count; when it passes 3, e.g. 3 to 4, it resets to 0 and an interstitial shows.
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
        // With no default network getActiveNetworkInfo is null, so false is returned, as it is for
        // a network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }


    private String[] getImage(String folderName) throws IOException {
        // Bare entry names of the asset folder; IOException if it cannot be listed.
        return getActivity().getAssets().list(folderName);
    }

    /**
     * Shows a Dialog using edt_custome_dilog, whose button3 is wired to dismiss it.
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
     * Holds the one dialog its button should close.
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
     * Given one URL string, fetches its text in the background, then on the main thread parses it
     * and appends the titles to assetList. Both progress dialogs are closed first in
     * onPostExecute, even when it returns early.
     */
    private class GetAllImages extends AsyncTask<String,Void,String> {
        int progress=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the activity-managed dialog id 0 and an untitled ProgressDialog; both are
            // dismissed in onPostExecute.
            getActivity().showDialog(0);
            loading = ProgressDialog.show(getActivity(), null, null);
        }
        @Override
        protected String doInBackground(String... params) {

            try{
                // Reads only params[0]; with no argument the throw is caught and null results.
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json;
                // Each line gets "\n" back; trim afterwards strips the final one and outer white
                // space.
                while((json = bufferedReader.readLine())!= null){
                    sb.append(json+"\n");
                }
                bufferedReader.close();
                con.disconnect();
                return sb.toString().trim();
            }catch(Exception e){
                // Every failure, whether URL, network or I/O, yields null, which onPostExecute
                // treats as no update.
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
            // Sets Utils.imgUrls, which the loop below iterates.
            showImage();

            StringBuilder builder1 = new StringBuilder();


            ArrayList<String> list2 = new ArrayList<>();
            // The titles are whole URLs, so they take an empty prefix.
            list2.add("");


            // list2 holds only the empty prefix, so each URL is appended unchanged once:
            // {"u1","u2"} gives Utils.urllist ["u1","u2"].
            for(String url : Utils.imgUrls) {

                for (int i = 0; i < list2.size(); i++) {
                    for (Object item : list2) {
                        builder1.append(item+url+",");

                    }
                }
            }
            builder1.deleteCharAt(builder1.length()-1);



            Utils.urllist=  new ArrayList<String>(Arrays.asList(builder1.toString().split(",")));

            // Downloaded URLs follow the local entries, taking indices from the local count
            // upward; every run appends again.
            assetList.addAll(Utils.urllist);

            // Replaces the onCreateView adapter with a new one over the enlarged list.
            tattooGrid.setAdapter(new RoseAdapter(getActivity().getApplicationContext(),assetList));
        }
    }
}
