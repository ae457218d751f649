/*
 * Lets the user type a sticker's text and pick its font from the files listed under
 * assets/tattoofont, each row drawn in its own font and the chosen one highlighted.
 * Utils.fontPosition is the single selection shared by the row renderer, the click listener and
 * the Done button. Done copies the text and the chosen file name into Utils and returns RESULT_OK,
 * so the editor builds the sticker from those static fields.
 */
package com.wellalor.jewelleryphotoeditor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

/**
 * Text for a text sticker and its font, one of assets/tattoofont/. Done hands both to the editor
 * through Utils.SelectedTattooName and Utils.fontFileName.
 */
public class AddTextActivity extends Activity {

    /**
     * Starts empty so that, if listing the assets fails, the list simply shows no rows.
     */
    String[] fonts = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText input = findViewById(R.id.text_input);
        try {
            fonts = getAssets().list("tattoofont");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Resets the selection left by an earlier visit, so the first font is highlighted and is
        // the one Done uses unless another row is tapped.
        Utils.fontPosition = 0;
        final ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Every row gets a typeface built from its own file, so each font name previews
                // itself.
                row.setTypeface(Typeface.createFromAsset(getAssets(), "tattoofont/" + fonts[position]));
                row.setBackgroundColor(position == Utils.fontPosition ? Color.parseColor("#FFE082") : Color.TRANSPARENT);
                return row;
            }
        };
        ListView fontList = findViewById(R.id.font_list);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.fontPosition = position;
                // Redraws the visible rows so the highlight moves to the tapped one.
                fontAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.SelectedTattooName = input.getText().toString();
                Utils.fontFileName = fonts[Utils.fontPosition];
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
