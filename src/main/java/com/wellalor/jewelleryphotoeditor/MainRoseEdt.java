/*
 * Activity that shows the chosen photo and lets the user lay image and text stickers over it,
 * recolor or fade a selected image sticker, crop the base photo and save the composed frame as a
 * JPEG. The sticker picker, text editor and cropper are started for a result, and onActivityResult
 * builds the new sticker view or replacement photo from what they return. Sticker state lives in
 * the static lists of Utils (views and per-sticker seek-bar progress) plus this activity's
 * BitArray of source bitmaps, read through Utils.view_id minus one, where 0 means no sticker is
 * selected. Saving captures the drawing cache of the sticker frame, trims fully transparent
 * borders, writes a JPEG to external storage, registers it with MediaStore and opens the share
 * screen. A screen-bright wake lock is held while the activity is in the foreground.
 */
package com.wellalor.jewelleryphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wellalor.jewelleryphotoeditor.mediasupport.MediaGalleryController;
import com.wellalor.jewelleryphotoeditor.mediasupport.MyApp;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerImageView;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerTextView;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

public class MainRoseEdt extends Activity {

    protected static final int RESULT_LOAD_IMAGE = 0;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Working file for cropping: onCreate places it in the external storage root when storage is
     * mounted, otherwise in the app's files dir, and the crop button copies the current picture
     * into it before handing its path to CroperView.
     */
    private File mFileTemp;
    static int rotate = 0;
    public static final int RESULT_FROM_GALLERY = 98;
    public boolean gallery_pressed = false;
    public static final int RESULT_FROM_CAMERA = 99;
    Bitmap croppedImage;
    File to;
    Uri mImageUri;
    /**
     * Static handle to the running editor, set in onCreate, so other classes can reach this
     * instance.
     */
    public static MainRoseEdt act;
    ImageView iv;
    FrameLayout flEditor;
    Bitmap icon;
    int screenWidth, screenHeight;
    static boolean portrait;
    String applicationname;
    PowerManager.WakeLock mWakeLock;
    Drawable tattooDrawable = null;
    /**
     * Unmodified source bitmaps of the image stickers, appended in the same order as
     * Utils.Stricker_list, so index view_id - 1 finds a sticker's original; recoloring always
     * starts from this copy, so picking a new color replaces the old tint instead of stacking on
     * it.
     */
    public ArrayList<Bitmap> BitArray = null;
    public ArrayList<Bitmap> BitmapArray = null;
    public Bitmap clrbit;
    View mainview;
    View slider_my_view;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values together with RESULT_FROM_GALLERY and REQ_CROP_IMAGE, so they must stay
     * distinct.
     */
    final int TATTOO_CODE = 5656;
    final int TATTOO_CODE_TEXT = 6565;
    private int REQ_CROP_IMAGE = 786;
    ImageView color_ok;
    View colorv;
    HorizontalListView color_list;
    color_adapter adpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_ediitor);
        loadMedia();
        TextView text = findViewById(R.id.main_editor_txt);
        Typeface type = Typeface.createFromAsset(getAssets(),"angrybirds_regular.ttf");
        text.setTypeface(type);

        BitmapArray = new ArrayList<Bitmap>();
        BitArray = new ArrayList<Bitmap>();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        act = this;
        applicationname = getResources().getString(R.string.app_name);
        mainview = findViewById(R.id.main);
        slider_my_view = findViewById(R.id.sliderview);
        flEditor = findViewById(R.id.fl_Editor);
        colorv = findViewById(R.id.colorView);
        color_list = findViewById(R.id.color_list);
        colorv.setVisibility(View.GONE);
        // Must run before imagesetPreview below, because it assigns iv, which imagesetPreview
        // draws into.
        FindViewByID();
        flEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeAll();

            }
        });
        // The sticker lists and progress values are static, so they are emptied here to keep views
        // from an earlier editor session out of this one.
        Utils.Stricker_list.clear();
        Utils.Stricker_text_list.clear();
        Utils.seekbar_progress.clear();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The reduced height is the bound decodeUri uses when choosing a sample size.
        screenHeight = displayMetrics.heightPixels - 44;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Acquired here and paired with the release in onPause and the acquire in onResume, so the
        // screen stays bright only while the editor is visible.
        mWakeLock.acquire();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Resetting the shared counter makes the first sticker added in this session get id 1.
        Utils.positions = 0;
        imagesetPreview();
    }

    /**
     * Runs on every focus change and replaces the add-sticker button's listener each time; the
     * chosen sticker comes back through onActivityResult under TATTOO_CODE.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageButton btnAdd = findViewById(R.id.btntatto);
        final PopupWindow popup = new PopupWindow(MainRoseEdt.this);
        popup.setBackgroundDrawable(new BitmapDrawable());
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the sticker layer to the image view so stickers are placed over the
                // photo's area.
                MainRoseEdt.this.flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(), iv.getHeight()));
                Intent intent = new Intent(MainRoseEdt.this.getApplicationContext(),RoseViewAction.class);
                startActivityForResult(intent, TATTOO_CODE);
                popup.dismiss();
            }
        });
    }

   Animation Anim;
    LinearLayout Include_sliderview;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void FindViewByID() {

        iv = findViewById(R.id.imageView1);
        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView btnSave = findViewById(R.id.btnSave);
        BtnTattoo = findViewById(R.id.btntatto);
        ImageButton Btncolor = findViewById(R.id.Btncolor);
        ImageButton btnTrans = findViewById(R.id.btnTrans);
        ImageButton bTPickImage = findViewById(R.id.BtnPickImage);
        slider_view_seek_bar = findViewById(R.id.slider_view_seek_bar);
        slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);
        // Range 0–255 matches the per-sticker values stored in Utils.seekbar_progress; new
        // stickers start at 255, the same as this initial position.
        slider_view_seek_bar.setMax(255);
        slider_view_seek_bar.setProgress(255);
        Include_sliderview = findViewById(R.id.sliderview);
        View close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainview.setVisibility(View.VISIBLE);
                slider_my_view.setVisibility(View.GONE);
            }
        });

        // Starts MainActivity afresh and finishes this editor, so the current stickers are
        // dropped.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainRoseEdt.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sticker controls are hidden before capture so the saved frame shows only the
                // photo and sticker content.
                HideAllBorder();
                flEditor.setDrawingCacheEnabled(true);
                // The bitmap is copied out before the cache is turned off, because disabling the
                // drawing cache destroys the cached bitmap.
                Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
                flEditor.setDrawingCacheEnabled(false);
                Utility_ex.bitmap = bm;
                // 100 lies outside the 0–24 positions that colorPosition takes on item click, so no
                // color counts as chosen.
                Utils.colorPosition = 100;
                Utils.fontPosition = 100;
                save();

            }
        });
        btnTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A transparency change needs at least one image sticker and more than one child
                // in the frame, then a selected sticker (view_id not 0); each failed check shows
                // its own toast.
                if (Utils.Stricker_list.size() > 0
                        && flEditor.getChildCount() > 1) {
                    if (Utils.view_id != 0) {
                        // Restores the stored level of the selected sticker; setProgress fires
                        // onProgressChanged, which writes the same value back.
                        slider_view_seek_bar.setProgress(Utils.seekbar_progress
                                .get(Utils.view_id - 1).intValue());
                        mainview.setVisibility(View.VISIBLE);
                        slider_my_view.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please Select Effect!", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Select Effect from Effect List!",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainRoseEdt.this, AddTextActivity.class), TATTOO_CODE_TEXT);
            }
        });
        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The crop works on a copy in mFileTemp, so the file at Utility_ex.pth stays
                    // untouched; if copying throws, the error is printed and the cropper does not
                    // start.
                    copy(new File(Utility_ex.pth), mFileTemp);
                    Intent i = new Intent(MainRoseEdt.this, CroperView.class);
                    i.putExtra(CroperView.IMAGE_PATH, mFileTemp.getPath());
                    startActivityForResult(i, REQ_CROP_IMAGE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        bTPickImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is started without a result code, so what it picks does not come back
                // through onActivityResult.
                gallery_pressed = true;

                Intent i = new Intent(MainRoseEdt.this, PhotoDisplayViewImage.class);
                startActivity(i);
                Utils.gallery = true;
            }
        });
        color_ok = findViewById(R.id.color_ok);
        color_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorv.setVisibility(View.GONE);
                mainview.setVisibility(View.VISIBLE);
                Utils.colorPosition = 100;
                Utils.fontPosition = 100;
            }
        });
        Btncolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both selection markers so no thumbnail shows as chosen when the color
                // strip opens.
                Utils.colorPosition = 100;
                Utils.fontPosition = 100;
                colorv.setVisibility(View.VISIBLE);
                mainview.setVisibility(View.GONE);
                // A new adapter over the 25 thumbnails is built on every open of the color strip.
                adpt = new color_adapter(getApplicationContext(),imgarr);
                color_list.setAdapter(adpt);
            }
        });

        color_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position,
                                    long id) {
                // Stored before the sticker checks, so the adapter redraws the picked thumbnail
                // even when no sticker can be recolored.
                Utils.colorPosition=position;
                adpt.notifyDataSetChanged();
                if(Utils.Stricker_list.size()>0 && flEditor.getChildCount()>1){
                    if(Utils.view_id!= 0){

                        Utils.pos=position;
                        // Position indexes colorcode, which lines up one to one with the
                        // thumbnails in imgarr.
                        int color = Color.parseColor(colorcode[Utils.pos]);
                        if(Utils.pickedTattooName.startsWith("assets://")){
                            Utils.bm = BitArray.get(Utils.view_id - 1);
                            clrbit = changeImageColor(Utils.bm,color);
                            Utils.Stricker_list.get(Utils.view_id - 1).setImageBitmap(clrbit);

                        }else if(Utils.pickedTattooName.startsWith("http://")){
                            Utils.bm1 =BitArray.get(Utils.view_id - 1);
                            clrbit = changeImageColor(Utils.bm1,color);
                            Utils.Stricker_list.get(Utils.view_id - 1).setImageBitmap(clrbit);

                        }



                    }else{
                        Toast.makeText(getApplicationContext(), "Please Select Effect!", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please Select Effect from Effect List!", Toast.LENGTH_LONG).show();
                }

            }

        });

    }


    Point point;
    public Bitmap bit,bit1;
    int counter;
    /**
     * A BitmapDrawable's own bitmap is returned directly; any other drawable is rendered once at
     * its intrinsic size into a new ARGB_8888 bitmap.
     */
    private Bitmap convertDrawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        Canvas canvas;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    Bitmap image;

    /**
     * Shows Utility_ex.bits scaled to fit inside the view with its aspect ratio kept, and records
     * a file URI for the temp crop file.
     */
    public void imagesetPreview() {
        croppedImage = MainActivity.selectedImage;
        iv.setImageBitmap(Utility_ex.bits);
        MainActivity.isFirstActivity = false;
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());
    }

    public void Strip_2_close() {
        Include_sliderview.setVisibility(View.GONE);
    }

    /**
     * Tapping the empty frame deselects every sticker: borders hidden, view_id set to 0 and the
     * transparency strip closed.
     */
    private void closeAll() {

        HideAllBorder();
        Utils.view_id = 0;
        Strip_2_close();

    }

    private void SelectTattoo() {
        openOptionsMenu();
    }

    StickerImageView sticker;

    @SuppressWarnings("resource")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent useIntent) {
        // The gallery result is resolved to a file path through the MediaStore DATA column, stored
        // in Utility_ex, and then the cropper opens as a new screen while this editor finishes.
        if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK
                && null != useIntent) {
            Uri useruri = useIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(useruri, filePathColumn,
                    null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            Utility_ex.pth = picturePath;
            Utility_ex.image = useruri;
            cursor.close();
            Intent i = new Intent(MainRoseEdt.this, CroperView.class);
            i.putExtra("isFromMain", true);
            i.putExtra("camera", "gallery");
            startActivity(i);
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQ_CROP_IMAGE) {
            final String outputImageFilePath = useIntent.getStringExtra(CroperView.IMAGE_PATH);

            if (outputImageFilePath == null) {
                return;
            }
            // The cropped result is converted to RGB_565, which drops alpha and uses two bytes per
            // pixel, before replacing the base photo.
            image = BitmapFactory.decodeFile(outputImageFilePath);
            image = image.copy(Bitmap.Config.RGB_565,false);
            iv.setImageBitmap(image);
        }
        else if(resultCode == RESULT_OK && requestCode == TATTOO_CODE)
        {
            sticker = new StickerImageView(getApplicationContext());
            counter++;
            try {
                if (counter == 2) {
                    counter = 0;
                }
            }catch (Exception e){

            }
            if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0)
            {

                if(Utils.SelectedTattooName.startsWith("assets://"))
                {
                    try {
                        if(MyApp.position == 0)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a1/"+ Utils.SelectedTattooName.replace("assets://a1/","")), null);
                        else if(MyApp.position == 1)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a2/"+ Utils.SelectedTattooName.replace("assets://a2/","")), null);
                        else if(MyApp.position == 2)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a3/"+ Utils.SelectedTattooName.replace("assets://a3/","")), null);
                        else if(MyApp.position == 3)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a4/"+ Utils.SelectedTattooName.replace("assets://a4/","")), null);
                        else if(MyApp.position == 4)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a5/"+ Utils.SelectedTattooName.replace("assets://a5/","")), null);
                        else if(MyApp.position == 5)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a6/"+ Utils.SelectedTattooName.replace("assets://a6/","")), null);
                        else if(MyApp.position == 6)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a7/"+ Utils.SelectedTattooName.replace("assets://a7/","")), null);
                        else if(MyApp.position == 7)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a8/"+ Utils.SelectedTattooName.replace("assets://a8/","")), null);
                        else if(MyApp.position == 8)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a9/"+ Utils.SelectedTattooName.replace("assets://a9/","")), null);
                        else if(MyApp.position == 9)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a10/"+ Utils.SelectedTattooName.replace("assets://a10/","")), null);
                        else if(MyApp.position == 10)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a11/"+ Utils.SelectedTattooName.replace("assets://a11/","")), null);
                        else if(MyApp.position == 11)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a12/"+ Utils.SelectedTattooName.replace("assets://a12/","")), null);
                        else if(MyApp.position == 12)
                            tattooDrawable=Drawable.createFromStream(getAssets().open("a13/"+ Utils.SelectedTattooName.replace("assets://a13/","")), null);

                        Bitmap bitmap =	convertDrawableToBitmap(tattooDrawable);
                        sticker.setImageBitmap(bitmap);

                        // Added only after a successful load, so BitArray grows together with the
                        // sticker added to Stricker_list below.
                        BitArray.add(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }else
                {
                    // A non-asset name is treated as a URL and downloaded here, scaled to 400x400;
                    // a failed download yields null.
                    bit = getBitmapFromURL(Utils.SelectedTattooName);
                    sticker.setImageBitmap(bit);
                    BitArray.add(bit);
                }

                // The source name is kept on the sticker as its owner id.
                sticker.setOwnerId(Utils.SelectedTattooName);

                // Image and text stickers share this counter, so every sticker id in a session is
                // distinct: an image added after two text stickers gets id 3.
                Utils.positions++;

                sticker.setId(Utils.positions);
                Utils.Stricker_list.add(sticker);

                // Every new sticker starts at full 255 on the transparency bar, matching the
                // slider's initial setting.
                Utils.seekbar_progress.add(255);
                flEditor.addView(sticker);
                // The new sticker is left unselected and the shared name is cleared so the next
                // result starts empty.
                Utils.view_id = 0;
                Strip_2_close();
                HideAllBorder();
                Utils.SelectedTattooName = "";

            }

        }else if(resultCode == RESULT_OK && requestCode==TATTOO_CODE_TEXT){


            final StickerTextView text = new StickerTextView(getApplicationContext());

            try {
                if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0)
                {

                    // The id is taken before the font loads; if loading throws, the counter has
                    // still moved on but no view is added.
                    Utils.positions++;
                    text.setId(Utils.positions);
                    // The font file name comes from Utils.fontFileName and is looked up under the
                    // tattoofont asset folder.
                    Typeface typeface= Typeface.createFromAsset(getAssets(), "tattoofont/"+ Utils.fontFileName);
                    text.setTypeFace(typeface);
                    text.setTextColor(Color.BLACK);

                    text.setText(Utils.SelectedTattooName);

                    Utils.Stricker_text_list.add(text);

                    // Text stickers add a progress entry but go to Stricker_text_list, not
                    // Stricker_list, and add nothing to BitArray.
                    Utils.seekbar_progress.add(255);
                    flEditor.addView(text);
                    Utils.view_id =0;
                    Strip_2_close();
                    HideAllBorder();
                    Utils.SelectedTattooName="";

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, useIntent);
    }
    SeekBar slider_view_seek_bar;
    /**
     * Applies the bar's 0–255 value to the selected image sticker and stores it in
     * seekbar_progress so the button can restore it later.
     */
    SeekBar.OnSeekBarChangeListener Seekbar_changeListner = new SeekBar.OnSeekBarChangeListener() {

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Any exception from the sticker lookup is caught and printed, so the progress value
            // is still logged below.
            try {
                if(Utils.Stricker_list.size()>0){

                    Utils.Stricker_list.get(Utils.view_id -1).setTransparency(progress);
                    Utils.seekbar_progress.set(Utils.view_id-1, progress);

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            Log.d("main", "progress:" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    ImageButton BtnTattoo;

    /**
     * Tints a sticker by multiplying each color channel by the matching channel of the chosen
     * color, keeping alpha.
     */
    private Bitmap changeImageColor(Bitmap sourceBitmap,int color)
    {
        // The source is drawn onto a new bitmap of the same size, so the stored source bitmap in
        // BitArray is left as it was.
        Bitmap resultBitmap = Bitmap.createBitmap (sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint p = new Paint();
        // Multiply is the chosen color and add is 1, which adds one to the blue channel: a white
        // pixel comes out as the chosen color, a black one stays black.
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);

        Canvas canvasResult = new Canvas(resultBitmap);
        canvasResult.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }
    /**
     * Blocks the calling thread until the whole response is read and decoded.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // Output is always 400x400; an IOException anywhere, or an answer that is no image,
            // returns null instead.
            if (myBitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(myBitmap,400, 400, false);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hides the button and border on every image and text sticker; used before saving and whenever
     * a new sticker is added.
     */
    private void HideAllBorder() {
        if(Utils.Stricker_list.size()>0){
            for (StickerImageView sticker : Utils.Stricker_list) {
                sticker.hideButtonAndBorder();
            }
        }
        for (StickerTextView text : Utils.Stricker_text_list) {
            text.hideButtonAndBorder();
        }
    }

    /**
     * Writes the frame as Image-N.jpg, with N random in 0–9999, into a folder named by
     * R.string.save_name under external storage; an older file with the same name is deleted
     * first.
     */
    private void save() {
        File display_folder = new File(Environment.getExternalStorageDirectory().toString() + "/"
                + getResources().getString(R.string.save_name));
        display_folder.mkdirs();
        Random genarator = new Random();
        int x = genarator.nextInt(10000);
        String fname = "Image-" + x + ".jpg";
        File file = new File(display_folder, fname);
        if (file.exists()) {
            file.delete();
        }
        try {
            // The previous capture's pixels are freed before a new one is taken, since each save
            // overwrites icon.
            if (icon != null) {
                icon.recycle();
                icon = null;
            }
            MainRoseEdt.this.flEditor.setDrawingCacheEnabled(true);
            MainRoseEdt.this.flEditor.refreshDrawableState();
            // The cache is rebuilt so the capture shows the current sticker state rather than an
            // older cached frame.
            MainRoseEdt.this.flEditor.buildDrawingCache();
            icon = Bitmap.createBitmap(flEditor.getDrawingCache());

            // Trimming to the non-transparent box means the JPEG covers only the area holding
            // visible content.
            icon = CropBitmapTransparency(icon);
            //============saving
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; any exception from here to the MediaStore
            // insert is caught and printed, and the steps after it are skipped.
            icon.compress(Bitmap.CompressFormat.JPEG,100, out);
            Toast.makeText(
                    getApplicationContext(),
                    "Your Image:" + fname + " is stored in "
                            + getResources().getString(R.string.save_name)
                            + " Folder", Toast.LENGTH_LONG).show();
            out.flush();
            out.close();
            MainRoseEdt.this.flEditor.setDrawingCacheEnabled(false);
            isPhotosave = true;
            // The file is also registered in MediaStore so gallery apps list it.
            addImageGallery(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Broadcasts a media-mounted intent for the save folder; any failure here is ignored.
            MainRoseEdt.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + display_folder.getAbsolutePath())));
        } catch (Exception e) {

        }

        // Started after both try blocks, so the share screen opens with the path whether or not
        // writing succeeded.
        Intent i = new Intent(MainRoseEdt.this, SaveandshareFragment.class);
        i.putExtra("path", file.getAbsolutePath());

        startActivity(i);


    }
    boolean isPhotosave = false;
    /**
     * Adds a MediaStore image row pointing at the file path with a JPEG MIME type; exceptions are
     * ignored.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    /**
     * Finds the bounding box of pixels with alpha above zero and returns that region. Example: in
     * a 100x80 bitmap whose visible pixels span x 10–49 and y 5–19, the box starts at (10,5) and
     * the result is 40x15.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Shifting the ARGB int right by 24 and masking with 255 leaves only the 0–255
                // alpha byte.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        // The bounds start inverted (min at the size, max at -1), so they stay inverted only when
        // no pixel was visible, and null is returned.
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    /**
     * Twenty-five color strings, one per thumbnail in imgarr at the same index; the item click
     * parses the entry at the clicked position.
     */
    String colorcode[] = { "#f44336", "#e91e63", "#363f45", "#9b23af",
            "#6639b6", "#2095f2", "#00bbd3", "#009587", "#00bbd3",
            "#4bae4f", "#8ac249", "#ccdb38", "#fec006", "#fe9700",
            "#aa5747", "#5f7c8a", "#03a9f4", "#673ab7", "#28324e",
            "#571c56", "#2a7980", "#382514", "#fd7400", "#be1103",
            "#fcae88" };
    /**
     * Thumbnails shown by color_adapter; order must match colorcode, since one position indexes
     * both.
     */
    int imgarr[] = {R.drawable.thumb_1, R.drawable.thumb_2,
            R.drawable.thumb_3, R.drawable.thumb_4, R.drawable.thumb_5,
            R.drawable.thumb_6, R.drawable.thumb_7, R.drawable.thumb_8,
            R.drawable.thumb_9, R.drawable.thumb_10, R.drawable.thumb_11,
            R.drawable.thumb_12, R.drawable.thumb_13, R.drawable.thumb_14,
            R.drawable.thumb_15, R.drawable.thumb_16, R.drawable.thumb_17,
            R.drawable.thumb_18, R.drawable.thumb_19, R.drawable.thumb_20,
            R.drawable.thumb_21, R.drawable.thumb_22, R.drawable.thumb_23,
            R.drawable.thumb_24, R.drawable.thumb_25};

    /**
     * Reads the MediaStore DATA column for a content URI; returns null when the query yields no
     * row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null,
                null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Copies the whole source into dst in one channel transfer, replacing any earlier contents of
     * dst.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * Decodes a file with a power-of-two sample size so it does not greatly exceed the screen, and
     * records in portrait whether the image is at least as tall as it is wide.
     */
    private Bitmap decodeUri(String orgImag) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only the width and height are read into the options; no
        // pixels are loaded.
        BitmapFactory.decodeFile(orgImag, o);

        int height = o.outHeight;
        int width = o.outWidth;
        portrait = height >= width;
        int inSampleSize = 1;

        if (height > screenHeight || width > screenWidth) {
            // Example with a 1080x1876 screen area and an 8000x4500 image: halves are 4000 and
            // 2250; size 1 passes, 2 passes (2000>1876, 1125>1080), 4 fails (1000), so 4 is used
            // and about 2000x1125 is decoded.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > screenHeight
                    && (halfWidth / inSampleSize) > screenWidth) {
                inSampleSize *= 2;
            }
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(orgImag, opt);
    }


    /**
     * Starts the gallery controller's album load with the application context as soon as the
     * layout is set.
     */
    void loadMedia(){
        mediaController = new MediaGalleryController();
        mediaController.loadGalleryPhotosAlbums(getApplicationContext());
    }
    MediaGalleryController mediaController;

    /**
     * Releases the wake lock before the activity is torn down.
     */
    public void onDestroy() {
        mWakeLock.release();
        super.onDestroy();
        System.gc();
    }

    /**
     * Releasing in onPause lets the screen dim while another screen is shown on top of the editor.
     */
    public void onPause() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onPause();
    }

    /**
     * Reacquired each time the editor returns to the foreground, matching the release in onPause.
     */
    public void onResume() {

        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        super.onResume();
    }
}
