package com.wellalor.jewelleryphotoeditor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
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

public class FourFragment extends Fragment{

	GridView tattooGrid;

	String path = "assets://";

	String[] tattooName;
	public ArrayList<String> ImgName;
	/**
	 * Local asset entries followed by any downloaded URLs; a tapped position is looked up here
	 * directly.
	 */
	public ArrayList<String> assetList;

	/**
	 * Name of the array in the downloaded JSON object.
	 */
	private static final String JSON_ARRAY = "name";
	/**
	 * Per-element key whose string is taken as one image URL.
	 */
	private static final String IMAGE_URL = "title";

	/**
	 * Null until a successful extractJSON; onPostExecute tests it before showImage.
	 */
	public JSONArray arrayImages = null;
	private ProgressDialog loading;
	private String imagesJSON;
	public static ArrayList<String> allImgs;

	StringBuilder sb = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment1, container, false);

		// Lifts all StrictMode thread-policy checks for the thread running onCreateView.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		AdView mAdView = v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		FindViews(v);
		try {
			// The listing holds names only, such as "x.png", not "a4/x.png", hence the folder is
			// prefixed next.
			tattooName = getImage("a4");
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();

		ImgName = new ArrayList<String>();
		for (String name : tattooName)
			ImgName.add("a4" + File.separator + name);

		ArrayList<String> prefixes;
		prefixes = new ArrayList<String>();

		prefixes.add(path);

		for (int i = 0; i < ImgName.size(); i++) {
			for (int j = 0; j < prefixes.size(); j++) {

				for (String temp : prefixes) {
					sb.append(temp + ImgName.get(i) + "" + ",");
				}
			}
		}
		// Strips the trailing comma; an empty folder leaves nothing to strip and this throws.
		sb.deleteCharAt(sb.length() - 1);
		assetList = new ArrayList<String>(Arrays.asList(sb.toString().split(
				",")));
		
		// the task is created but never started
		if(isNetworkAvailable()){
		new GetAllImages();
		}
		

		// Binds the local-only list now; GetAllImages would later bind a longer one.
		RoseAdapter tattooAdapter = new RoseAdapter(this.getActivity(),
				assetList);
		tattooGrid.setAdapter(tattooAdapter);

		tattooGrid.setOnItemClickListener(new ItemClickListener());

		return v;
	}

	/**
	 * Parses imagesJSON as an object and takes the array under "name". A JSONException is printed
	 * and leaves arrayImages as it was.
	 */
	private void extractJSON() {
		try {
			JSONObject jsonObject = new JSONObject(imagesJSON);
			arrayImages = jsonObject.getJSONArray(JSON_ARRAY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks arrayImages and writes its titles, comma-joined and split, into the static
	 * Utils.imgUrls. An element lacking "title" is skipped through the caught JSONException. Two
	 * titles give an array of two.
	 */
	private Void showImage() {
		StringBuilder sbb = new StringBuilder();
		for (int i = 0; i < arrayImages.length(); i++) {
			try {
				ArrayList<String> titles = new ArrayList<String>();
				JSONObject jo = arrayImages.getJSONObject(i);
				titles.add(jo.getString(IMAGE_URL));

				for (int j = 0; j < titles.size(); j++) {

					for (String temp : titles) {
						sbb.append(temp + ",");

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If every element was skipped the builder is empty and this call throws.
		sbb.deleteCharAt(sbb.length() - 1);
		Utils.imgUrls = sbb.toString().split(",");
		return null;
	}

	/**
	 * Downloads the JSON list and adds its URLs to the grid. The URL must be passed as the first
	 * execute argument.
	 */
	private class GetAllImages extends AsyncTask<String, Void, String> {
		int progress = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows activity dialog 0 and a ProgressDialog, both dismissed first thing in
			// onPostExecute.
			getActivity().showDialog(0);
			loading = ProgressDialog.show(getActivity(), null, null);
		}

		@Override
		protected String doInBackground(String... params) {
			URL url;
			try {
				url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				StringBuilder sb = new StringBuilder();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						con.getInputStream()));

				String json;
				while ((json = br.readLine()) != null) {
					sb.append(json + "\n");
				}

				br.close();
				con.disconnect();
				return sb.toString().trim();
			} catch (Exception e) {

				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissal comes before the null check, so the dialogs also close on failure.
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

			StringBuilder sb = new StringBuilder();
			ArrayList<String> prefixes;
			prefixes = new ArrayList<String>();
			// The titles are whole URLs, so they take an empty prefix.
			prefixes.add("");
			
			// One empty prefix means each URL becomes one list entry unchanged.
			for (String url : Utils.imgUrls) {
				for (int i = 0; i < prefixes.size(); i++) {
					for (String temp : prefixes) {
						sb.append(temp + url + "" + ",");
					}
				}

			}
			sb.deleteCharAt(sb.length() - 1);

			Utils.urllist = new ArrayList<String>(Arrays.asList(sb.toString()
					.split(",")));

			// Remote URLs go after the local entries, so local indices do not move.
			assetList.addAll(Utils.urllist);

			// Rebinds with a new adapter over the merged list, built on the application context.
			tattooGrid.setAdapter(new RoseAdapter(getActivity()
					.getApplicationContext(), assetList));

		}
	}

	private void FindViews(View v)
	{
		tattooGrid = v.findViewById(R.id.tattooGrid);
		
	}

	/**
	 * Connected only if an active network exists and says it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * A tap either shows the offline notice or completes a pick. A pick saves the pager page in
	 * MyApp.position, stores the entry in both Utils name fields, sets RESULT_OK and finishes the
	 * activity. Utils.counter goes 1, 2, 3, 4; at 4 it exceeds 3, resets to 0 and shows the
	 * interstitial.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// items past index 35 can only be picked with a network connection
			if(position > 35){
				if(!isNetworkAvailable()){
					// Offline taps at index 36 and up only open the dialog; no selection is
					// stored.
					showdilog();
					
				}else{
					MyApp.position = RoseViewAction.viewPager.getCurrentItem();

					Utils.SelectedTattooName = assetList.get(position);
					Utils.pickedTattooName = Utils.SelectedTattooName;
					getActivity().setResult(Activity.RESULT_OK);	 
					Utils.counter++;
					
					getActivity().finish();
					
					if(Utils.counter > 3){
						Utils.counter = 0;

						MyApp.getInstance().interstitialAdMobModel.showInterstitialAd();
					}
				}
			}else{
				// Positions 0 to 35 skip the network check entirely.
				MyApp.position = RoseViewAction.viewPager.getCurrentItem(); 

				Utils.SelectedTattooName = assetList.get(position);
				Utils.pickedTattooName = Utils.SelectedTattooName;
				getActivity().setResult(Activity.RESULT_OK);	 
				

				Utils.counter++;
				getActivity().finish();
				if(Utils.counter > 3){
					Utils.counter = 0;

					MyApp.getInstance().interstitialAdMobModel.showInterstitialAd();
				}
			}

		

		}
	}

	/**
	 * Lists the entries of the given asset folder as bare names; a failed listing throws
	 * IOException.
	 */
	private String[] getImage(String file) throws IOException {
		AssetManager assetManager = getActivity().getAssets();
		String[] files = assetManager.list(file);
		return files;
	}

	/**
	 * Inflates the notice layout into a new Dialog and shows it; button3 in that layout closes it.
	 */
	public void showdilog(){
	
		final Dialog dialog = new Dialog(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.edt_custome_dilog, null);
		dialog.setContentView(layout);
		dialog.show();
		
		
		View dismissButton = layout.findViewById(R.id.button3);
		dismissButton.setOnClickListener(new DismissClickListener(dialog));
		
		
	}

	/**
	 * Carries the dialog to dismiss when its view is clicked.
	 */
	class DismissClickListener implements View.OnClickListener {
		private final Dialog dialog;

		DismissClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			
		}
	}
	
	
}
